package com.elsanex.designer;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.swt.graphics.Cursor;

/**
 * Edit part whose size is its model's child count scaled by the container's zoom. Its resize
 * handle sits on the container's root figure.
 */
public class ReportElementPart
	extends AbstractGraphicalEditPart
	implements ChildPart, ZoomListener
{
	/**
	 * Default size of a band when fully zoomed in.
	 */
	public static final int DEFAULT_SIZE = 20;

	/**
	 * Figure used to resize the band.
	 */
	private RulerGuideFigure resizeHandle;
	
	/**
	 * When null, the drag cursor falls back to the figure's own cursor.
	 */
	private Cursor cursor = null;
	
	
	/**
	 * Creates a new instance of this class.
	 */
	public ReportElementPart(ChildContainer model)
	{
		// The model must be a ChildContainer, because getElementModel casts to it.
		setModel(model);
	}

	/**
	 * @see org.eclipse.gef.EditPart#activate()
	 */
	public void activate()
	{
		super.activate();
		// Registers with the model while active. The zoom listener is only added when the
		// container has a zoom manager.
		getElementModel().addChild(this);
		if (getZoomManager() != null)
		{
			getZoomManager().addZoomListener(this);
		}
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	public void createEditPolicies()
	{
		// Allow band to be dragged and dropped.
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new MarginDragPolicy());
	}
	
	/**
	 * @return A new instance of the figure used to represent this report
	 *         region.
	 */
	public IFigure createFigure()
	{
		SelectableFigure figure;

		// Create a null rectangle and apply. The part will get refreshed later.
		Rectangle.SINGLETON.setLocation(-1, -1);
		// Location (-1, -1) with size 0 keeps both figures empty until refreshVisuals applies the
		// real size.
		Rectangle.SINGLETON.setSize(0, 0);
		
		// The root must be a ReportRoot. Visibility is read once, when the figure is created.
		figure = new SelectableFigure(isVisibleInRoot());
		figure.setBounds(Rectangle.SINGLETON);
		resizeHandle = new RulerGuideFigure(figure);
		resizeHandle.setBounds(Rectangle.SINGLETON);
		// The handle lives on the container's root figure, not on this figure, so deactivate
		// removes it separately.
		getLayer().add(resizeHandle);
		
		return figure;
	}
	
	/**
	 * Deactivates the part and removes its handle figure.
	 */
	public void deactivate()
	{
		if (getZoomManager() != null)
		{
			getZoomManager().removeZoomListener(this);
		}
		
		getElementModel().removeChild(this);
		
		// Removed only if it is still attached to a parent.
		if (getHandle().getParent() != null)
		{
			getHandle().getParent().remove(getHandle());
		}
		super.deactivate();
	}
	
	/**
	 * @return Returns the cursor.
	 */
	public Cursor getDragCursor()
	{
		if (cursor == null)
		{
			return getFigure().getCursor();
		}
		return cursor;
	}

	public DragTracker getDragTracker(Request req)
	{
		return new DragEditPartsTracker(ReportElementPart.this) {

			public boolean isMove()
			{
				// Every drag is treated as a move.
				return true;
			}
			
			/**
			 * @see org.eclipse.gef.tools.AbstractTool#calculateCursor()
			 */
			public Cursor calculateCursor()
			{
				// Shows the NO cursor while the drop target is invalid.
				if (isInState(STATE_INVALID))
				{
					return Cursors.NO;
				}
				else
				{
					return getDragCursor();
				}
			}

		};
	}
	
	/**
	 * @return The layer to place constraint figures on.
	 */
	public IFigure getLayer()
	{
		return getContainerPart().getRootFigure();
	}
	
	/**
	 * @return the resizeHandle
	 */
	public IFigure getHandle()
	{
		return resizeHandle;
	}
	
	public SectionEditPart getContainerPart()
	{
		// The parent must be a SectionEditPart.
		return (SectionEditPart) getParent();
	}

	/**
	 * 
	 * @return The model size scaled by the current zoom, if any.
	 */
	public int getZoomedSize()
	{
		int size;

		size = getElementModel().getChildCount();
		
		if (getZoomManager() != null)
		{
			// For example, 3 children at zoom 1.5 give round(4.5) = 5.
			size = (int) Math.round(getZoomManager().getZoom() * size);
		}

		return size;
	}
	
	/**
	 * 
	 * @return The zoom manager used by the containing section.
	 */
	public ZoomManager getZoomManager()
	{
		return getContainerPart().getZoomManager();
	}
	
	/**
	 * Called when a property is change in the band.
	 */
	public void refreshOnUpdate()
	{
		// Refresh the part.
		refreshVisuals();
	}
	
	/**
	 * Called when the root zoom changes.
	 */
	public void refreshOnZoom()
	{
		refreshVisuals();
	}
	
	/**
	 * @return True if the band is visible in the root, false otherwise.
	 */
	public boolean isVisibleInRoot()
	{
		// The root must be a ReportRoot.
		return !((ReportRoot) getRoot()).isHidden();
	}
	
	public void refreshVisuals()
	{
		applySize(getZoomedSize());
	}
	
	public void setDragCursor(Cursor cursor)
	{
		this.cursor = cursor;
	}
	
	/**
	 * Applies a size specified in pixels to the band visual.
	 * 
	 * @param size The size in pixels.
	 */
	public void applySize(int size)
	{
		// The size is passed to the container as an Integer layout constraint.
		getContainerPart().setLayoutConstraint(this, getFigure(), new Integer(size));
	}
	
	/**
	 * @param container The model that changed.
	 */
	public void modelChanged(ChildContainer container)
	{
		refreshVisuals();
	}
	
	public void zoomChanged(double newValue)
	{
		// The refresh reads the zoom from the manager again.
		refreshOnZoom();
	}

	public ChildContainer getElementModel()
	{
		return (ChildContainer) getModel();
	}
}
