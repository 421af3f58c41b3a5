package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SharedCursors;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * <p>Edit policy for axises. When active this policy handles drags
 * that attempt to "drag" the axis clear of it's container,
 * removing it from the container. Otherwise, as a graphical
 * edit policy the axis can return a command for moving
 * the guide. 
 */
public final class AxisMoveEditPolicy extends GraphicalEditPolicy {

	/**
	 * Set by the first showSourceFeedback of a drag and reset in eraseSourceFeedback, so the setup
	 * runs once per drag.
	 */
	private boolean feedbackShown = false;
	private IFigure feedbackFigure;

	private IFigure createFeedbackFigure() {
		return new LineFigure(this.getHostPart().isHorizontal());
	}

	/**
	 * @see AbstractEditPolicy#deactivate()
	 */
	@Override
	public void deactivate() {
		this.removeFeedback();
		super.deactivate();
	}

	/**
	 * Erases the feedback when the source of the drag.<br>
	 * 
	 * @param request the request being executed
	 */
	public void eraseSourceFeedback(Request request) {
		this.getHostPart().setFigurePosition(this.getHostPart().getPosition());
		this.getHostFigure().setVisible(true);
		this.getHostPart().getGuideFigure().setVisible(true);
		this.removeFeedback();
		this.getHostPart().setDragCursor(null);
		this.feedbackShown = false;
		this.clearStatus();
	}

	/**
	 * Returns a command to either delete the guide or change it's
	 * position. Whether it does one thing or the other depends
	 * on the position of the guide with respect to it's container.
	 * @param request the request for the operation
	 * @return a command object
	 */
	public Command getCommand(Request request) {
		ChangeBoundsRequest changeBoundsRequest = (ChangeBoundsRequest)request;
		Command command = null;
		// A drop outside the widened host bounds deletes the guide. Otherwise the guide moves
		// along the axis across its orientation.
		if (this.isOutsideHost(changeBoundsRequest))
			command = new DeleteGuideCommand(
					(GuideContainer)((ZoomAwareEditPart)this.getHostPart().getParent())
						.getModel(),
					(ChangeNotifier)this.getHostPart().getModel());
		else {
			int delta;
			if (this.getHostPart().isHorizontal())
				delta = changeBoundsRequest.getMoveDelta().y;
			else
				delta = changeBoundsRequest.getMoveDelta().x;
			// Validity is checked on the on-screen position. Delta is then scaled to model units,
			// e.g. zoom 2.0 and delta 15 give round(7.5) = 8.
			if (this.isValidPosition(this.getHostPart().getPosition() + delta)) {
				ZoomManager zoomManager = this.getHostPart().getZoomManager();
				if (zoomManager != null)
					delta = (int)Math.round(delta / zoomManager.getZoom());
				command = new MoveGuideCommand(
						(GuideContainer)((ZoomAwareEditPart)this.getHostPart().getParent())
							.getModel(),
						(ChangeNotifier)this.getHostPart().getModel(),
						delta);
			}
			else
				command = UnexecutableCommand.INSTANCE;
		}
		return command;
	}

	private IFigure getFeedbackFigure() {
		if (this.feedbackFigure == null)
			this.feedbackFigure = this.createFeedbackFigure();
		return this.feedbackFigure;
	}
	
	private ChangeListener getHostPart() {
		return (ChangeListener)this.getHost();
	}

	/**
	 * The bounds widen by 20 on each side along the ruler only, with both ends inclusive. For
	 * example, x = 0 and width 30 accept 20 through 50 less or more, i.e. -20..50.
	 */
	private boolean isOutsideHost(ChangeBoundsRequest changeBoundsRequest) {
		int minExtent, maxExtent, extent;
		if (this.getHostPart().isHorizontal()) {
			extent = changeBoundsRequest.getLocation().x;
			Rectangle r = this.getHostFigure().getBounds()
					.getExpanded(20, 0);
			minExtent = r.x;
			maxExtent = minExtent + r.width;
		}
		else {
			extent = changeBoundsRequest.getLocation().y;
			Rectangle r = this.getHostFigure().getBounds()
					.getExpanded(0, 20);
			minExtent = r.y;
			maxExtent = minExtent + r.height;
		}
		return (extent < minExtent || extent > maxExtent);
	}

	/**
	 * Valid model positions run from 0 up to, but not including, the container length.
	 */
	private boolean isValidPosition(int position) {
		boolean valid = true;
		ZoomManager zoomManager = this.getHostPart().getZoomManager();
		if (zoomManager != null)
			position = (int)Math.round(position / zoomManager.getZoom());
		GuideContainer guideContainer = (GuideContainer)((ZoomAwareEditPart)this
				.getHostPart().getParent()).getModel();
		if (position < 0 || position >= guideContainer.getLength())
			valid = false;
		return valid;
	}

	/**
	 * Does nothing when the feedback figure is not in a layer, so it may run before any feedback
	 * was shown.
	 */
	private void removeFeedback() {
		if (this.getFeedbackFigure().getParent() != null)
			this.getFeedbackFigure().getParent()
				.remove(this.getFeedbackFigure());
	}
	
	/**
	 * Shows the source feedback.<br>
	 * 
	 * @param request request being executed
	 */
	public void showSourceFeedback(Request request) {
		// Only done once per drag
		if (!this.feedbackShown) {
			this.feedbackShown = true;
			// Put a feedback figure into the drawing to show where the
			// guide was before the drag...
			this.getHostPart().getFeedbackLayer().add(this.getFeedbackFigure(), 0);
			this.getFeedbackFigure().setBounds(
					this.getHostPart().getGuideFigure().getBounds());
			
			// Bring the host figure up to the top of its siblings so that the
			// dummy feedback object appears below it...
			List list = this.getHostFigure().getParent().getChildren();
			// Moving the host figure to the end of its parent's children makes it paint last,
			// above the placeholder.
			list.remove(this.getHostFigure());
			list.add(this.getHostFigure());
		}
		ChangeBoundsRequest changeBoundsRequest =
				(ChangeBoundsRequest)request;
		
		// Outside the host, both figures are hidden and the arrow cursor signals that a drop
		// removes the guide.
		if (this.isOutsideHost(changeBoundsRequest)) {
			this.getHostFigure().setVisible(false);
			this.getHostPart().getGuideFigure().setVisible(false);
			this.getHostPart().setDragCursor(SharedCursors.ARROW);
		}
		else {
			int delta;
			if (this.getHostPart().isHorizontal())
				delta = changeBoundsRequest.getMoveDelta().y;
			else
				delta = changeBoundsRequest.getMoveDelta().x;
			int position = this.getHostPart().getPosition() + delta;
			// Visibility is restored in case the drag came back inside after leaving.
			this.getHostFigure().setVisible(true);
			this.getHostPart().getGuideFigure().setVisible(true);
			if (this.isValidPosition(position)) {
				this.getHostPart().setDragCursor(null);
				this.getHostPart().setFigurePosition(position);
				// The status text is built from the model count plus the zoom-scaled delta, not
				// from the on-screen position.
				int newPosition = ((ChangeNotifier)this.getHostPart().getModel())
						.getCount();
				ZoomManager zoomManager = this.getHostPart().getZoomManager();
				if (zoomManager != null)
					newPosition += (int)Math
							.round(delta / zoomManager.getZoom());
				else
					newPosition += delta;
				LabelSource units = ((ZoomAwareEditPart)this.getHostPart().getParent())
						.getParentModel().getRoot();
				String message = "Position: " + units.getLabelAt(newPosition)
						+ ' ' + units.getSubtitle();
				this.showStatus(message);
			}
			else {
				// An out-of-range position snaps the figure back to its original place and clears
				// the status.
				this.getHostPart().setDragCursor(SharedCursors.NO);
				this.getHostPart().setFigurePosition(this.getHostPart().getPosition());
				this.clearStatus();
			}
		}
	}

	/**
	 * Returns <code>true</code> if the request is a move request. In other
	 * words, requests to create and so on are not understood.
	 * @see org.eclipse.gef.EditPolicy#understandsRequest(org.eclipse.gef.Request)
	 */
	public boolean understandsRequest(Request request) {
		// getCommand casts to ChangeBoundsRequest, so only move requests may reach it.
		return request.getType().equals(RequestConstants.REQ_MOVE);
	}

	private void showStatus(String s) {
		IStatusLineManager mgr = getStatusLineManager();
		if (mgr != null)
			mgr.setMessage(s);
	}

	private void clearStatus() {
		IStatusLineManager mgr = getStatusLineManager();
		if (mgr != null)
			mgr.setMessage(null);
	}
	
	/**
	 * Returns null when the designer editor's site is not an editor site. The status helpers then
	 * skip the update.
	 */
	private static IStatusLineManager getStatusLineManager() {
		IWorkbenchPartSite site = DesignerPlugin.getDesignerEditor().getSite();
		if (site instanceof IEditorSite) {
			return ((IEditorSite)site).getActionBars()
					.getStatusLineManager();
		}
		else return null;
	}

}
