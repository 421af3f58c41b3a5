package com.elsanex.designer;

/** Visits the report elements of a band, frame or element group, one method per element kind. */
public interface ElementVisitor {

    void visit(EllipseElement ellipse);

    void visit(ImageDesigner image);

    void visit(LineElement line);

    void visit(RectangleElement rectangle);

    void visit(StaticTextElement staticText);

    void visit(ExpressionHolder2 textField);

    void visit(SubreportElement subreport);

    void visit(ElementGroupNode elementGroup);

    void visit(ChartElement chart);

    void visit(FrameElement frame);

    void visit(CrosstabNode crosstab);

    void visit(BreakPart breakElement);

    /** Called by crosstabs: the same as {@link #visit(CrosstabNode)}. */
    default void visitCrosstab(CrosstabNode crosstab) {
        visit(crosstab);
    }

    /** Called by frames: the same as {@link #visit(FrameElement)}. */
    default void accept(FrameElement frame) {
        visit(frame);
    }
}
