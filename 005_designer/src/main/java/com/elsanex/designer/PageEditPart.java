/*
 * Graphical edit part that shows a BandPart as a BandSection figure. refreshVisuals copies the
 * band's height, qualified name and repeatable flag onto the figure, and then reapplies the part's
 * layout constraint in its parent. The child parts come from the band's child elements. A
 * repeatable band registers with the design context while it is active, and getAdapter assembles
 * snap helpers from the viewer's snap properties.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.tools.MarqueeDragTracker;

public class PageEditPart extends ElementEditPart {

  public IFigure createFigure() {
    IFigure panel = new BandSection();
    return panel;
  }

  public DragTracker getDragTracker(Request request) {
    // A selection made with mouse button 3 gets the context-menu tracker; every other request
    // starts marquee selection.
    if (request instanceof SelectionRequest &&
        ((SelectionRequest) request).getLastButtonPressed() == 3) {
      return new ContextMenuDragTracker(this);
    }
    return new MarqueeDragTracker();
  }

  public void createEditPolicies() {
    installEditPolicy(EditPolicy.LAYOUT_ROLE, new ReportLayoutEditPolicy());
    installEditPolicy(EditPolicy.CONTAINER_ROLE, new BandContainerEditPolicy());
    installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new BandSelectionFeedbackEditPolicy());
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new BandComponentEditPolicy());
  }

  public void refreshVisuals() {
    BandPart band = (BandPart) getModel();
    BandSection section = (BandSection) getFigure();
    section.setBandHeight(band.getHeight3());
    section.setBandName(band.getQualifiedName());
    section.setRepeatable(band.getRepeatable());
    ((GraphicalEditPart) getParent()).setLayoutConstraint(this, section, null);
  }

  public List getModelChildren() {
    return ((BandPart) getModel()).getChildElements();
  }

  public void activate() {
    super.activate();
    // Only repeatable bands are registered; deactivate reads the same flag to unregister them.
    if (((BandPart) getModel()).getRepeatable()) {
      getDesignContext().registerContainer(this);
    }
  }

  public void deactivate() {
    super.deactivate();
    if (((BandPart) getModel()).getRepeatable()) {
      getDesignContext().unregisterContainer(this);
    }
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // A "children" event rebuilds the child parts. Any other event is forwarded only if it comes
    // from this band's model or concerns the report column width.
    if (evt.getPropertyName() == "children") {
      refreshChildren();
    } else if (evt.getSource() == getModel() ||
        evt.getPropertyName().equals("report.columnWidth")) {
      super.propertyChange(evt);
    }
  }

  public Object getAdapter(Class key) {
    if (key == SnapToHelper.class) {
      // Helpers are added in the order content edge, guides, grid, and a compound helper consults
      // them in that order. For example, grid on and guides off gives two helpers wrapped in a
      // compound. Guides only gives BandSnapToGuidesHelper on its own, and both off gives null,
      // which means no snapping.
      List list = new ArrayList(3);
      Boolean snapToGrid = (Boolean) getViewer().getProperty("SnapToGrid.isEnabled");
      if (snapToGrid != null && snapToGrid.booleanValue()) {
        list.add(new ContentEdgeSnapHelper(this));
      }
      Boolean snapToGuides = (Boolean) getViewer().getProperty("BandSnapToGuidesHelper.isEnabled");
      if (snapToGuides != null && snapToGuides.booleanValue()) {
        list.add(new BandSnapToGuidesHelper(this));
      }

      if (snapToGrid != null && snapToGrid.booleanValue()) {
        list.add(new CrystalSnapToGrid(this));
      }

      if (list.isEmpty()) {
        return null;
      }
      if (list.size() == 1) {
        return list.get(0);
      }
      /* use a wrapper if more that one SnapHelper is needed */
      return new CompoundSnapToHelper((SnapToHelper[]) list.toArray(new SnapToHelper[list.size()]));
    }
    return super.getAdapter(key);
  }

  public BandPart getModelNode() {
    return (BandPart) getModel();
  }

  /**
   * The parent layout is the design context's font support data, and the part's own layout is the
   * band's guides.
   */
  public ElementContainer getParentLayout() {
    return getDesignContext().getFontSupportData();
  }

  public ElementContainer getLayout() {
    return getModelNode().getGuides();
  }

}
