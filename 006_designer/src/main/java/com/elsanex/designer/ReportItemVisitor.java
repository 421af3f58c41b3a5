package com.elsanex.designer;

/**
 * Default implementation of an element visitor.
 */
public abstract class ReportItemVisitor implements ElementVisitor {
    
    /**
     * Visits an element. The default implementation does nothing.
     */
    protected void visitElement(ElementPart part) {
    }
    
    /**
     * Visit an ellipse
     */
    public final void visit(EllipseElement part) {
        // Final visit methods always route to visitElement, so subclasses change them only through
        // visitElement. Image, static text, expression holder, chart and crosstab can be
        // overridden one by one. Element groups are never passed to visitElement.
        visitElement(part);
    }
    
    /**
     * Visit an image
     */
    public void visit(ImageDesigner part) {
        visitElement(part);
    }
    
    /**
     * Visit a line
     */
    public final void visit(LineElement part) {
        visitElement(part);
    }
    
    /**
     * Visit a rectangle
     */
    public final void visit(RectangleElement part) {
        visitElement(part);
    }
    
    /**
     * Visit a static text element
     */
    public void visit(StaticTextElement part) {
        visitElement(part);
    }
    
    /**
     * Visit an expression holder
     */
    public void visit(ExpressionHolder2 part) {
        visitElement(part);
    }
    
    /**
     * Visit a subreport
     */
    public final void visit(SubreportElement part) {
        visitElement(part);
    }
    
    /**
     * Visit a chart
     */
    public void visit(ChartElement part) {
        visitElement(part);
    }
    
    /**
     * Visit a group of elements
     */
    public final void visit(ElementGroupNode part) {}
    
    /**
     * Visit a frame
     */
    public final void visit(FrameElement part) {
        visitElement(part);
    }
    
    /**
     * Visit a crosstab
     */
    public void visit(CrosstabNode part) {
        visitElement(part);
    }
    
    /**
     * Visit a report break
     */
    public final void visit(BreakPart part) {
        visitElement(part);
    }
}
