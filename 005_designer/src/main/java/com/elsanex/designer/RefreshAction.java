/*
 * Toolbar action that asks its ZoomController to run the preview again, passing true; its labels
 * and both icons are set in the constructor.
 */
package com.elsanex.designer;

import org.eclipse.jface.action.Action;

/**
 * RefreshAction
 * 
 */
public class RefreshAction  extends Action
{
	
	/**
	 * Constructs a new RefreshAction.
	 */
	public RefreshAction(ZoomController owner){
		this.owner = owner;
		setText("Refresh");
		setToolTipText("Refresh");
		setImageDescriptor(DesignerImages.refreshIcon);
		setDisabledImageDescriptor(DesignerImages.refreshDisabledIcon);
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run(){ owner.runPreview(true); }

	private ZoomController owner;

}
