package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Provides the action to create a new measure in a crosstab element.
 */
public final class CreateCrosstabMeasureAction extends ElementAction {

	/**
	 * Action identifier.
	 */
	private static String actionId =
		"com.elsanex.designer.createCrosstabMeasure";

	/**
	 * Creates the action.
	 * 
	 * @param part the workbench part
	 */
	public CreateCrosstabMeasureAction(IWorkbenchPart part) {
		super(part);
		setId(actionId);
		setText("Add Measure");
		setImageDescriptor(DesignerImages.variableIcon);
	}

	@Override
	protected final boolean isApplicable(Object node) {
		// Enabled only when the node is a measures folder, so measures are added only beneath that
		// folder.
		return node instanceof MeasuresFolder;
	}

	@Override
	protected final Class getModelType() {
		// The model class tells the base action what kind of node to create.
		return CrosstabMeasureElement.class;
	}
}
