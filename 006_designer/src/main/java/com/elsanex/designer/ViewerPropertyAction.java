/*
 * Keeps a check box action and one boolean viewer property in step: the constructor sets the
 * checked state from the property, and run writes the checked state back.
 */
package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.Action;

/**
 * Check box action that toggles a boolean property on a GraphicalViewer.
 */
public class ViewerPropertyAction extends Action
{
	private GraphicalViewer	viewer;

	private String			propertyName;

	public ViewerPropertyAction(GraphicalViewer viewer, String text, String property)
	{
		super(text, AS_CHECK_BOX);

		this.viewer = viewer;
		propertyName = property;
		setChecked(readProperty());
	}

	public boolean readProperty()
	{
		Boolean val = (Boolean)viewer.getProperty(propertyName);
		// A missing or null property reads as unchecked.
		return (val != null) ? val.booleanValue() : false;
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		applyChecked(isChecked());
	}

	/**
	 * Subclasses can override this to react to the new checked state; by default it only stores
	 * that state in the viewer.
	 */
	protected void applyChecked(boolean checked)
	{
		setViewerProperty(viewer, checked);
	}

	protected final void setViewerProperty(GraphicalViewer viewer, boolean checked)
	{
		viewer.setProperty(propertyName, checked ? Boolean.TRUE : Boolean.FALSE);
	}
}
