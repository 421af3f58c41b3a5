/*
 * Maps report model objects to GEF edit parts by testing the model's type against a fixed chain of
 * instanceof checks. The first matching branch creates the part, and the model is then attached to
 * it. A model that matches no branch yields null.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public abstract class EditPartFactoryBase implements EditPartFactory {

	public EditPartFactoryBase() {
	}

	/** Create an edit part for the given model object. */
	public EditPart createEditPart(EditPart context, Object model) {

		// Stays null for any model not named below, and the caller receives that null.
		EditPart part = null;

		// Dispatch based on the class of model.

		if (model instanceof RectangleElement) {
			part = new ShapeEditPart();
		} else if (model instanceof EllipseElement) {
			part = new FigureEditPart();
		} else if (model instanceof LineElement) {
			part = new ElementEditPart4();
		} else if (model instanceof ImageElement) {
			part = new ImageExpressionEditPart();
		} else if (model instanceof TextFieldElement) {
			part = new TextFieldEditPart();
		} else if (model instanceof StaticTextElement) {
			part = new StaticTextEditPart();
		} else if (model instanceof SubreportElement) {
			part = new JasperReportEditPart();
		} else if (model instanceof ChartElement) {
			part = new FeedbackEditPart();
		} else if (model instanceof FrameEditPart) {
			part = new ReportContainerEditPart2();
		} else if (model instanceof BreakElement) {
			part = new LayerEditPart();
		}

		// The model is attached only when a part was created, so the null path needs no extra
		// handling.
		if (part != null)
			part.setModel(model);

		return part;
	}

}
