/*
 * Base edit part that keeps its figure and children in step with a PasteableModel by listening for
 * property changes while it is active. It reaches the session and the editor through the root and
 * the edit domain.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Base class for editparts which listen to their model.
 *
 */
public abstract class ElementEditPart extends AbstractGraphicalEditPart
      implements PropertyChangeListener {

   public com.elsanex.designer.DesignerSession getReport() {
    // Assumes the root's first child has a DesignNode2 model; any other first child throws
    // ClassCastException.
    return ((DesignNode2) ((EditPart) getRoot().getChildren().get(0)).getModel()).getReport();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#activate()
   */
  public void activate() {
    super.activate();
    ((PasteableModel) getModel()).addPropertyChangeListener(this);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#deactivate()
   */
  public void deactivate() {
    ((PasteableModel) getModel()).removePropertyChangeListener(this);
    // The listener is removed before the base deactivation, in the reverse order of activate, so
    // no event reaches a part that is being torn down.
    super.deactivate();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent event) {
    // A "children" event rebuilds the child edit parts; any other name, including null, only
    // redraws this part's figure.
    if (event.getPropertyName() == "children") {
      refreshChildren();
    } else {
      refreshVisuals();
    }
  }

  /**
   * @return the ReportEditor of the viewer's edit domain
   */
  public ReportEditor getReportEditor() {
    return (ReportEditor) ((GuardedEditDomain) getViewer().getEditDomain())
        .getEditorPart();
  }
}
