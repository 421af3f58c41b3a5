package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Adds a crosstab row group to the crosstab
 */
public final class AddRowGroupAction extends ElementAction {

	/** ID of this action */
	private static String CREATE_ROW_GROUP_ID = "com.elsanex.designer" + ".createCrosstabRowGroup";


	/**
	 * Public constructor
	 */
	public AddRowGroupAction(IWorkbenchPart part) {
		super(part);
		// The id joins the plugin prefix with ".createCrosstabRowGroup"; the action registry looks
		// the action up by it.
		setId(CREATE_ROW_GROUP_ID);
		setText("Add RowGroup");
		setImageDescriptor(DesignerImages.crosstabRowGroupIcon);
	}


	/**
	 * True for the crosstab row groups element
	 */
	@Override
	protected final boolean isApplicable(Object object) {
		// Enabled only for the row groups container itself, not for a single row group or the
		// crosstab.
		return (object instanceof CrosstabRowGroups);
	}


	/**
	 * Returns the part class for the target
	 */
	@Override
	protected final Class getModelType() {
		return CrosstabRowGroupPart.class;
	}


}
