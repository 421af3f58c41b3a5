/*
 * Tree edit part that shows a DesignNode in an outline tree. Its label text comes from the node's
 * name, its icon from the node's type name, and its children from the node's child list. Between
 * activate and deactivate it listens to the node for property changes and refreshes its visuals or
 * children in response. A part whose parent is the root edit part also gets a root component edit
 * policy.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.tools.SelectEditPartTracker;
import org.eclipse.swt.graphics.Image;

public class BaseEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

  public BaseEditPart(Object model) {
    super(model);
  }

  protected List getModelChildren() {
    DesignNode node = (DesignNode) getModel();
    return node.getChildren3();
  }

  /**
   * A node with no type name gets no icon; otherwise the icon is looked up by that type name.
   */
  protected Image getImage() {
    DesignNode node = (DesignNode) getModel();
    String s = node.getTypeName();
    if (s == null)
      return null;
    else
      return DesignerImages.getImage(s);
  }

  protected String getText() {
    DesignNode node = (DesignNode) getModel();
    return node.getName6();
  }

  /**
   * Adds me as a PropertyChangeListener.
   */
  @Override
  public void activate() {
    super.activate();
    ((DesignNode) getModel()).addPropertyChangeListener(this);
  }

  /**
   * Removes me as a PropertyChangeListener.
   */
  @Override
  public void deactivate() {
    ((DesignNode) getModel()).removePropertyChangeListener(this);
    super.deactivate();
  }

  /**
   * Upon a modification being done to the model, this method will be called allowing me to reflect those changes in
   * the view.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    String property = evt.getPropertyName();
    if (property == "name")
      refreshVisuals();
    else if (property == "children")
      refreshChildren();
  }

  @Override
  protected void createEditPolicies() {
    super.createEditPolicies();
    // Only a top-level part, one directly under the root edit part, gets the root component
    // policy.
    if (getParent() instanceof RootEditPart) {
      installEditPolicy("ComponentEditPolicy", new RootComponentEditPolicy());
    }
  }

  /**
   * Every drag on a tree item only selects it; no drag-to-move tracker is returned.
   */
  public DragTracker getDragTracker(Request req) {
    return new SelectEditPartTracker(this);
  }
}
