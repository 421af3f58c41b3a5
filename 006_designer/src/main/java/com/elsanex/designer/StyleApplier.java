/*
 * Gives visited report elements default names drawn from the name sources of one ReportDesign.
 * Each visit overload asks the source that matches the element type for its next name. Most
 * overloads set that name as the label, while element groups receive it as their group name.
 */
package com.elsanex.designer;

final class StyleApplier implements ElementVisitor
{
    /**
     * Every name source comes from this one design, so each visit reads from the same design's
     * sources.
     */
    private ReportDesign context;

    StyleApplier(ReportDesign design)
    {
        context = design;
    }

    /*** ElementVisitor Members ***/

    public final void visit(EllipseElement ellipse)
    {
        ellipse.setLabel(context.ellipseNames.nextName());
    }

    public final void visit(ImageDesigner image)
    {
        image.setLabel(context.imageNames.nextName());
    }

    public final void visit(LineElement line)
    {
        line.setLabel(context.lineNames.nextName());
    }

    public final void visit(RectangleElement rectangle)
    {
        rectangle.setLabel(context.rectangleNames.nextName());
    }

    public final void visit(StaticTextElement staticText)
    {
        staticText.setLabel(context.staticTextNames.nextName());
    }

    /**
     * Expression holders draw their names from the text field names.
     */
    public final void visit(ExpressionHolder2 textField)
    {
        textField.setLabel(context.textFieldNames.nextName());
    }

    public final void visit(SubreportElement subreport)
    {
        subreport.setLabel(context.subreportNames.nextName());
    }

    public final void visit(ElementGroupNode elementGroup)
    {
        // Element groups take a group name rather than a label.
        elementGroup.setGroupName(context.elementGroupNames.nextName());
    }

    public final void visit(ChartElement chart)
    {
        chart.setLabel(context.chartNames.nextName());
    }

    public final void visit(FrameElement frame)
    {
        frame.setLabel(context.frameNames.nextName());
    }

    public final void visit(CrosstabNode crosstab)
    {
        crosstab.setLabel(context.crosstabNames.nextName());
    }

    public final void visit(BreakPart breakElement)
    {
        breakElement.setLabel(context.breakNames.nextName());
    }
}
