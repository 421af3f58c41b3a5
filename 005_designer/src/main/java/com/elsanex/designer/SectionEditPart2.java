/*
 * Non-editable edit part whose model is a ContainerModel and whose figure is a SeparatorFigure
 * using the root's margin. Its children are the model's element containers: all of them when the
 * viewer's marginsVisible property is true, otherwise only those that are not empty. While active
 * it registers itself with the model and as a viewer property listener, and both a model change
 * and a change of that property re-run refreshChildren.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class SectionEditPart2 extends AbstractGraphicalEditPart
	implements LayoutListener, PropertyChangeListener
{
	private GraphicalViewer viewer;
	
	public SectionEditPart2(Object model,GraphicalViewer viewer)
	{
		setModel(model);
		this.viewer = viewer;
	}

	public IFigure createFigure()
	{
		// The root edit part must be a ReportRoot for the cast to succeed.
		ReportRoot root = (ReportRoot)getRoot();
		return new SeparatorFigure(root.getRootMargin());
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	public void createEditPolicies()
	{
		// no editing
	}

	public void setParent(EditPart parent)
	{
		super.setParent(parent);
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
	 */
	public List getModelChildren()
	{
		ElementContainer[] containers = getReportModel().getElements();
		
		// The viewer must hold this property as a Boolean; if it is unset, unboxing it throws.
		Boolean marginsVisible = (Boolean)viewer.getProperty("com.elsanex.designer.marginsVisible");
		if (marginsVisible.booleanValue())
		{
			return Arrays.asList(containers);
		}
		else
		{
			List list = new ArrayList(containers.length);
			for (int i = 0; i < containers.length; ++i)
			{
				if (!containers[i].isEmpty())
				{
					list.add(containers[i]);
				}
			}
			
			return list;
		}
	}
	
	/**
	 * @see org.eclipse.gef.EditPart#activate()
	 */
	public void activate()
	{
		super.activate();
		// Registering with the model is how onModelChanged gets called; deactivate removes the
		// same registration.
		getReportModel().addChild(this);
		viewer.addPropertyChangeListener(this);
	}

	/**
	 * @see org.eclipse.gef.EditPart#deactivate()
	 */
	public void deactivate()
	{
		getReportModel().removeChild(this);
		viewer.removePropertyChangeListener(this);
		super.deactivate();
	}
	
	public void onModelChanged(ContainerModel report)
	{
		refreshChildren();
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		if (event.getPropertyName().equals("com.elsanex.designer.marginsVisible"))
		{
			refreshChildren();
		}
	}
	
	public void onModelReset(ContainerModel report)
	{
	}

	public ContainerModel getReportModel()
	{
		return (ContainerModel)getModel();
	}
}
