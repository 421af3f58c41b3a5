/*
 * Root edit part of the design page, backed by a DesignerSession whose ordered bands become its
 * children. Its figure holds a content pane sized from the session's page size, margins and
 * columns, plus a grid figure and a guideline figure that sit on separate named layers and follow
 * the content pane. It listens to the viewer for grid and margin-visibility properties, and to the
 * element container and each of its groups for child changes. The group listeners are re-hooked
 * whenever the container's children change. Viewer listening is set in register and model
 * listening in activate, and each is removed in the matching reverse step.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.tools.DeselectAllTracker;
import org.eclipse.gef.tools.MarqueeDragTracker;

/**
 * GEF edit part for a report.
 */
public class ReportPageEditPart extends ElementEditPart
{

   private RectangleInsetsFigure contentPane;
   private GridOverlayFigure pageLayer;
   private AncestorTrackingFigure guidelineLayer;
   /** Elements that currently have this edit part registered as a child listener */
   private List listenedChildren = new ArrayList();

   /**
    * Creates the root figure that houses the content pane and page layer.
    */
   public IFigure createFigure()
   {
      Figure f = new Figure();
      f.setOpaque(false);
      FlowLayout layout = new FlowLayout();
      f.setLayoutManager(layout);
      f.setBorder(new MarginBorder(0, 0, 10, 0));
      // The content pane must exist before the two layers are added, since both are built around
      // it.
      contentPane = new RectangleInsetsFigure();
      f.add(contentPane);
      
      addPageLayer(contentPane);
      addGuidelineLayer(contentPane);
      
      return f;
   }
   
   /**
    * Adds grid page layer figure.
    */
   private void addPageLayer(RectangleInsetsFigure contentPane)
   {
      pageLayer = new GridOverlayFigure(contentPane);
      pageLayer.setOpaque(true);
      pageLayer.setBackgroundColor(ColorConstants.white);
      // The grid figure is added to the named page layer rather than to this part's own figure.
      getLayer("Designer Page Layer").add(pageLayer);
   }
   
   /**
    * Adds guideline layer figure.
    */
   private void addGuidelineLayer(RectangleInsetsFigure contentPane)
   {
      guidelineLayer = new AncestorTrackingFigure(contentPane);
      getLayer("Designer Guideline Layer").add(guidelineLayer);
   }
   
   /**
    * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getContentPane()
    */
   public IFigure getContentPane()
   {
      return contentPane;
   }
   
   /**
    * Returns the guideline layer figure.
    */
   public IFigure getGuidelineFigure()
   {
       return guidelineLayer;
   }

   /*
    * (non-Javadoc)
    * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getDragTracker(org.eclipse.gef.Request)
    */
   public DragTracker getDragTracker(Request request)
   {
      // A selection made with mouse button 3 gets a tracker that clears the selection; every other
      // request starts a marquee drag.
      if (request instanceof SelectionRequest)
         if (((SelectionRequest) request).getLastButtonPressed() == 3)
            return new DeselectAllTracker(this);
      return new MarqueeDragTracker();
   }

   /** @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies() */   
   public void createEditPolicies()
   {
      installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
      installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerEditPolicy2());
   }

   /** @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren() */
   public List getModelChildren()
   {
      return ((DesignerSession) getModel()).getOrderedBands();
   }

   /** @see org.eclipse.gef.editparts.AbstractEditPart#refreshVisuals() */
   public void refreshVisuals()
   {
      DesignerSession session = (DesignerSession) getModel();
      contentPane.setPageWidth(session.getPageWidth2());
      contentPane.setPageHeight(session.getPageHeight2());
      contentPane.setLeftMargin(session.getLeftMargin2());
      contentPane.setRightMargin(session.getRightMargin2());
      contentPane.setTopMargin(session.getTopMargin2());
      contentPane.setBottomMargin(session.getBottomMargin2());
      contentPane.setColumnCount(session.getColumnCount2());
      contentPane.setColumnSpacing(session.getColumnSpacing2());
      contentPane.setColumnWidth(session.getColumnWidth2());
      // The grid is marked dirty before revalidation, so it is redrawn for the new page geometry.
      pageLayer.setDirty(true); // mark the grid as dirty for redraw
      contentPane.revalidate();
      pageLayer.revalidate();
      pageLayer.repaint(); 
      guidelineLayer.revalidate();
      guidelineLayer.repaint();
   }
   
   public void propertyChange(PropertyChangeEvent evt)
   {
      // Viewer events only update the grid or margin display; other viewer properties are ignored.
      if (evt.getSource() == getViewer())
      {
         String propertyName = evt.getPropertyName();
         if (propertyName.equals("SnapToGrid.GridSpacing")
          || propertyName.equals("SnapToGrid.isVisible"))
         {
            refreshGridSnap();
         }
         else if (propertyName.equals("com.elsanex.designer.marginsVisible"))
         {
            refreshMarginsVisible();
         }
      }
      else if (evt.getPropertyName() == "children")
      {
         // When the element container's children change, the group listeners are re-hooked before
         // the superclass refreshes the children. A children event from any other source goes
         // straight to the superclass.
         if (evt.getSource() == ((DesignerSession) getModel()).getElementContainer())
         {
            removeChildListeners();
            addChildListeners();
         }
         super.propertyChange(evt);
      }
      else if (evt.getPropertyName() == "report.defaultFont" || evt.getPropertyName() == "report.font")
      {
         // A font change refreshes all visuals, not only the element visuals that a style change
         // refreshes.
         VisualRefresher.refreshAllVisuals(this);
      }
      else if (evt.getPropertyName() == "report.defaultStyle" || evt.getPropertyName() == "report.style")
      {
         VisualRefresher.refreshElementVisuals(this);
      }
      else
      {
         super.propertyChange(evt);
      }
   }

   public void register()
   {
      super.register();
      // After the viewer listener is added, the current grid and margin state is read once, since
      // values already set may never produce a change event.
      getViewer().addPropertyChangeListener(this);
      refreshGridSnap();
      refreshMarginsVisible();
   }
   
   public void unregister()
   {
      getViewer().removePropertyChangeListener(this);
      super.unregister();
   }

   /** @see org.eclipse.gef.EditPart#activate() */
   public void activate()
   {
      super.activate();
      ((DesignerSession) getModel()).getElementContainer().addListener(this);
      // The container listener is added before the group listeners, and deactivate removes them in
      // the opposite order.
      addChildListeners();
   }
   
   /** @see org.eclipse.gef.EditPart#deactivate() */
   public void deactivate()
   {
      removeChildListeners();
      ((DesignerSession) getModel()).getElementContainer().removeListener(this);
      super.deactivate();
   }

   /**
    * Add child listeners
    */
   private void addChildListeners()
   {
      List children = ((DesignerSession) getModel()).getElementContainer().getElements();
      for (int i = 0; i < children.size(); i++)
      {
         GroupNode child = (GroupNode) children.get(i);
         child.addChildListener(this);
      }
      // A copy is kept so that removal later unhooks exactly the groups hooked here, even after
      // the container's list has changed.
      listenedChildren = new ArrayList(children);
   }

   /**
    * Remove child listeners
    */
   private void removeChildListeners()
   {
      List children = listenedChildren;
      for (int i = 0; i < children.size(); i++)
      {
         GroupNode child = (GroupNode) children.get(i);
         child.removeChildListener(this);
      }
      listenedChildren = new ArrayList();
   }
   
   /**
    * Refresh grid snap properties.
    */
   private void refreshGridSnap()
   {
      boolean visible = false;
      Boolean visibleS = (Boolean) getViewer().getProperty("SnapToGrid.isVisible");
      // A missing visibility property leaves the grid hidden. The spacing property is read without
      // a null check, so it must be set on the viewer.
      if (visibleS != null)
         visible = visibleS.booleanValue();
      Dimension gridOffsets = (Dimension) getViewer().getProperty("SnapToGrid.GridSpacing");
      pageLayer.setGrid(visible, gridOffsets.width, gridOffsets.height);
   }
   
   /**
    * Refresh margins visible property.
    */
   private void refreshMarginsVisible()
   {
      // Unlike the grid, margins default to visible when the viewer has no value.
      boolean visible = true;
      Boolean visibleS = (Boolean) getViewer().getProperty("com.elsanex.designer.marginsVisible");
      if (visibleS != null)
         visible = visibleS.booleanValue();
      contentPane.setMarginsVisible(visible);
   }
}
