/*
 * Base visitor in which every type-specific visit method except the ElementGroupPart one casts the
 * model to ReportElement and forwards to visit(ReportElement), which does nothing. Subclasses
 * override that one method to treat all forwarded types alike, or override a single overload for
 * one type.
 */
package com.elsanex.designer;

public abstract class ElementVisitor2 implements ElementVisitor{

	public void visit(ReportElement model) {
	}

	public void visit(EllipseElement model) {
		visit((ReportElement)model);
	}

	public void visit(ImageElement model) {
		visit((ReportElement)model);
	}

	public void visit(LineElement model) {
		visit((ReportElement)model);
	}

	public void visit(RectangleElement model) {
		visit((ReportElement)model);
	}

	public void visit(StaticTextElement model) {
		visit((ReportElement)model);
	}

	public void visit(TextFieldElement model) {
		visit((ReportElement)model);
	}

	public void visit(SubreportElement model) {
		visit((ReportElement)model);
	}

	public void visit(ChartElement model) {
		visit((ReportElement)model);
	}

	/**
	 * Does not forward, so overriding visit(ReportElement) has no effect for element groups.
	 */
	public void visit(ElementGroupPart model) {
	}

	public void visit(FrameEditPart model) {
		visit((ReportElement)model);
	}

	public void visit(CrosstabElement model) {
		visit((ReportElement)model);
	}

	public void visit(BreakElement model) {
		visit((ReportElement)model);
	}

}
