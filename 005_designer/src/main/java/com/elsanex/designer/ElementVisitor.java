package com.elsanex.designer;

/**
 * Visitor with one visit overload for each of twelve element and part types, so every
 * implementation must handle each of them.
 */
public interface ElementVisitor {
	
	void visit(ElementGroupPart part);
	
	void visit(EllipseElement part);

	void visit(ImageElement part);

	void visit(LineElement part);

	void visit(RectangleElement part);

	void visit(StaticTextElement part);
	
	void visit(TextFieldElement part);
	
	void visit(SubreportElement part);

	void visit(ChartElement part);
	
	void visit(FrameEditPart part);

	void visit(CrosstabElement part);
	
	void visit(BreakElement part);
	
}
