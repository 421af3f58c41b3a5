/*
 * Draws one report section as a RulerFigure sized to the section model and scaled by the viewer's
 * zoom, and refreshes when the model, its layout or the zoom changes. setParent caches the
 * graphical viewer that getZoomManager and getRootFigure read, so the part needs a parent before
 * activate. activate then subscribes to the zoom manager, the element container and the layout,
 * and deactivate removes all three.
 */
package com.elsanex.designer;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.requests.SelectionRequest;

/**
 * A section editpart that listens to its element container, its layout
 * and the zoom manager.
 */
public class SectionEditPart extends AbstractGraphicalEditPart
	implements ChangeListener, ZoomListener, LayoutListener
{
	/**
	 * Null until setParent runs with a non-null parent; later setParent calls keep the first
	 * viewer.
	 */
	public GraphicalViewer viewer; 	// the graphical viewer

	public static Class zoomManagerClass;
	public static Class graphicalViewerClass;
	
	public SectionEditPart(Object model)
	{
		super();
		setModel(model);
	}
	
	public void activate()
	{
		// On activation this part subscribes to zoom changes, adds its listener to the
		// section model and adds itself to the section layout; deactivate does the reverse.
		getZoomManager().addZoomListener(this);
		getSectionModel().addListener(this);
		getSectionLayout().addChild(this);
		super.activate();
	}
		
	public void createEditPolicies()
	{
	}

	public IFigure createFigure()
	{
		// The read-only and empty flags are read once, when the figure is created; later layout
		// changes reach the figure only through setModel in layoutChanged.
		return new RulerFigure(isReadOnly(), getSectionLayout().getModel(), getSectionModel().isEmpty());
	}

	public boolean isReadOnly()
	{
        return ((ReportRoot)getRoot()).isReadOnly();
	}

	public void deactivate()
	{
		// Listener removal runs after super.deactivate, which reverses activate, where
		// super.activate runs last.
		super.deactivate();

		getZoomManager().removeZoomListener(this);
		getSectionModel().removeListener(this);
		getSectionLayout().removeChild(this);
	}
		
	public RulerFigure getSectionFigure()
	{
		return (RulerFigure)getFigure();
	}

	public ZoomManager getZoomManager()
	{
		// The zoom manager is looked up as a viewer property keyed by the class's toString form,
		// the word class followed by the qualified name.
		return (ZoomManager)viewer.getProperty((zoomManagerClass==null?
				zoomManagerClass=loadClass("org.eclipse.gef.editparts.ZoomManager")
				:zoomManagerClass).toString());
	}

	/**
	 * Caches the graphical viewer once this editpart has a parent.
	 * @see org.eclipse.gef.editparts.AbstractEditPart#setParent(org.eclipse.gef.EditPart)
	 */
	public void setParent(EditPart parent)
	{
		super.setParent(parent);

		if (getParent() != null && viewer == null)
		{
			viewer = (GraphicalViewer)getViewer().getProperty(
					(graphicalViewerClass==null?
					graphicalViewerClass=loadClass("org.eclipse.gef.GraphicalViewer")
					:graphicalViewerClass).toString());
		}
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#refreshVisuals()
	 */
	public void refreshVisuals()
	{
		// The layout constraint is the section size times the zoom, as a Double; for example, size
		// 50 at zoom 1.5 gives 75.0. The parent must be a GraphicalEditPart whose layout accepts
		// that constraint.
		double zoom = getZoomManager().getZoom();
		getSectionFigure().setZoom(zoom);
		((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(), new Double(getSectionModel().size()*zoom));
	}

	public void containerChanged(ElementContainer container)
	{
		refreshVisuals();
		refreshChildren();
	}

    public void zoomChanged(double zoom)
	{
		refreshVisuals();
	}

	public SectionEditPart2 getSectionPart()
	{
		return (SectionEditPart2)getParent();
	}

	public ContainerModel getSectionLayout()
	{
		return getSectionPart().getReportModel();
	}

	public void layoutChanging(ContainerModel container)
	{
	}

	public void layoutChanged(ContainerModel container)
	{
		getSectionFigure().setModel(getSectionLayout().getModel());
	}
	
	public void childrenChanged(ElementContainer container)
	{
		refreshChildren();
	}

	public IFigure getRootFigure()
	{
		ReportEditPart editPart = (ReportEditPart)viewer.getRootEditPart().getContents();
		return editPart.getRootFigure();
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
	 */
	public List getModelChildren()
	{
		// An empty section falls back to the inherited children list, so no child parts are
		// created; otherwise the elements array is wrapped as a fixed-size list.
		if (getSectionModel().isEmpty()) return super.getModelChildren();
		return Arrays.asList(getSectionModel().getElements());
	}

	public ElementContainer getSectionModel()
	{
		return (ElementContainer)getModel();
	}

	public DragTracker getDragTracker(Request request)
	{
		// Empty sections get no drag tracker, and selection requests from any button other than
		// the first get none either, so only a first-button press starts a SelectionDragTracker.
		if (getSectionModel().isEmpty()) return null;
		if (request.getType().equals(RequestConstants.REQ_SELECTION))
		{
			SelectionRequest selectionRequest = (SelectionRequest)request;
			if (selectionRequest.getLastButtonPressed() != 1) return null;
		}

		return new SelectionDragTracker(this);
	}

	  /**
	   * Converts ClassNotFoundException into NoClassDefFoundError, so the property lookups above
	   * can load their key classes inline.
	   */
	  public static Class loadClass(String className)
		{
	        try {
			    return Class.forName(className);
	        }
	        catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
		}
}
