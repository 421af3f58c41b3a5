/*
 * A tree edit part for report element nodes. Its children, icon and label all come from the
 * ReportElementNode model. While active, it listens to that model: a name change refreshes the
 * label and a children change rebuilds the child parts. A part placed directly under the root edit
 * part also gets a root component policy.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.tools.SelectEditPartTracker;
import org.eclipse.swt.graphics.Image;

public class ReportEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

	public ReportEditPart(Object model) {
		super(model);
	}

	// @see org.eclipse.gef.editparts.AbstractTreeEditPart#getModelChildren()
	public List getModelChildren() {
		return ((ReportElementNode) getModel()).getChildren();
	}

	// @see org.eclipse.gef.editparts.AbstractTreeEditPart#getImage()
	public Image getImage() {
		String name = ((ReportElementNode) getModel()).getTypeName();
		// A node without a type name shows no icon.
		return (name == null ? null : DesignerImages.getImage(name));
	}

	// @see org.eclipse.gef.editparts.AbstractTreeEditPart#getText()
	public String getText() {
		return ((ReportElementNode) getModel()).getDescription2();
	}

    public void activate() {
        // Listening begins after activation and stops before deactivation, so an inactive part
        // receives no model events.
        super.activate();
        ((ReportElementNode) getModel()).addPropertyChangeListener(this);
    }

    public void deactivate() {
        ((ReportElementNode) getModel()).removePropertyChangeListener(this);
        super.deactivate();
    }

    public void propertyChange(PropertyChangeEvent event) {
    	if (event.getPropertyName() == "name") {
        	// A name change affects only the label, so only the visuals are refreshed; a children
        	// change rebuilds the child parts.
        	refreshVisuals();
    	} else if (event.getPropertyName() == "children") {
			refreshChildren();
    	}
    }
    
    public void createEditPolicies() {
        super.createEditPolicies();
		if (getParent() instanceof RootEditPart) {
	        // GEF's root component policy refuses deletion of the top-level element.
	        installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());	    	
		}
	}
    
    /**
     * Return a Tracker appropriate for handling a Mouse Drag event indicating
     * Selection.
     */
    public DragTracker getDragTracker(Request request) {
        // Dragging in the tree selects parts but does not move them.
        return new SelectEditPartTracker(this);
    }

}
