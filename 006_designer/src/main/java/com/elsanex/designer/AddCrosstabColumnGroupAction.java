package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Offered only when a crosstab's column groups folder has focus. It creates a column group in it.
 */
public final class AddCrosstabColumnGroupAction extends AddNodeAction {

	private static String ACTION_ID = "com.elsanex.designer.createCrosstabColumnGroup"; //$NON-NLS-1$
	
	public AddCrosstabColumnGroupAction(IWorkbenchPart part) {
		super(part);
		this.setId(ACTION_ID);
		this.setText("Add ColumnGroup"); //$NON-NLS-1$
		this.setImageDescriptor(DesignerImages.crosstabColumnGroupIcon); 
	}
	
	@Override
	protected final boolean isTarget(Object focusNode) {
		return focusNode instanceof CrosstabColumnGroupsFolder;
	}
	
	@Override
	protected final Class getNodeClass() {
		return ColumnGroupNode.class;
	}
}
