package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;

/**
 * EditPart for a container element, with a selection border shown in the
 * feedback layer.
 *
 */
public class ReportContainerEditPart2 extends AbstractLayerEditPart {
  private com.elsanex.designer.SelectionBorderFigure feedbackHelper;
  

  public IFigure createFigure() {
    ReportElementFigure result = new ReportElementFigure();
    // Kept for activate and deactivate, which add it to and remove it from the feedback layer, so
    // the figure must exist before activation.
    this.feedbackHelper = new SelectionBorderFigure(result);
    return result;
  }

  public void createEditPolicies() {
    super.createEditPolicies();
    installEditPolicy(EditPolicy.LAYOUT_ROLE, new ReportLayoutEditPolicy());
    installEditPolicy(EditPolicy.CONTAINER_ROLE,
        new ElementContainerEditPolicy2());
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentDeletePolicy2());
  }

  /**
   * Overridden to add the selection border to the feedback layer.
   * @see org.eclipse.gef.EditPart#activate()
   */
  public void activate() {
    super.activate();
    // Added after base activation and removed before base deactivation, keeping the border on the
    // layer only while the part is active.
    getLayer(LayerConstants.FEEDBACK_LAYER).add(feedbackHelper);
  }

  /* @see org.eclipse.gef.EditPart#deactivate() */
  public void deactivate() {
    getLayer(LayerConstants.FEEDBACK_LAYER).remove(feedbackHelper);
    super.deactivate();
  }

  
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
   */
  public List getModelChildren() {
    return ((FrameEditPart) getModel()).getChildModels();
  }

  /**
   * Overrides getAdapter to delegate the SnapToHelper lookup to the nearest
   * PageEditPart ancestor.
   */
  public Object getAdapter(Class adapter) {
    if (adapter == (snapToHelperClass != null ? snapToHelperClass :
      (snapToHelperClass = loadClass("org.eclipse.gef.SnapToHelper")))) {
      // Snapping follows the enclosing page, not this container.
      return findContainerPart(this).getAdapter(adapter);
    }
    return super.getAdapter(adapter);
  }

  /**
   * Walks up the EditPart hierarchy to find the nearest PageEditPart.
   * 
   * @param ep
   *            the starting EditPart
   * @return the nearest PageEditPart ancestor
   */
  private PageEditPart findContainerPart(EditPart ep) {
    // Starts at the parent; a PageEditPart ancestor must exist, or the walk runs past the root and
    // fails on null.
    EditPart container = ep.getParent();
    while (! (container instanceof PageEditPart)) {
      container = container.getParent();
    }
    return (PageEditPart) container;
  }

  public static Class snapToHelperClass;
  
  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
