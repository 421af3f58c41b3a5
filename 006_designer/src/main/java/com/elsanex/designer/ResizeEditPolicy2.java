/*
 * Lets a band be resized vertically by dragging a handle on its north side. Activation adds the
 * handle to the handle layer. During a drag the policy shows a line figure in the feedback layer
 * spanning the parent's width. On drop it turns a north-south resize request into a
 * ResizeBandCommand on the host's BandNode. The feedback figure is created on the first feedback
 * update and dropped when feedback is erased or the policy deactivates. The host model must be a
 * BandNode.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public final class ResizeEditPolicy2 extends GraphicalEditPolicy {

    private IFigure handleFigure;
    /**
     * Null outside a drag. getFeedbackFigure creates it and clearFeedback nulls it, so each drag
     * starts with a fresh figure.
     */
    private IFigure feedbackFigure;

    @Override
    public void activate() {
        super.activate();

        handleFigure = new ResizeHandle((GraphicalEditPart) getHost(), PositionConstants.NORTH, true);
        getLayer(LayerConstants.HANDLE_LAYER).add(handleFigure);
    }
    
    @Override
    public void deactivate() {
        // Both figures live in shared layers, so they must be taken out here or they would stay on
        // screen after the host is gone.
        if (handleFigure != null) {
            getLayer(LayerConstants.HANDLE_LAYER).remove(handleFigure);
            handleFigure = null;
        }

        if (feedbackFigure != null) {
            removeFeedback(feedbackFigure);
            feedbackFigure = null;
        }

        super.deactivate();
    }

    // Creates the feedback figure and adds it to the feedback layer
    private IFigure createFeedbackFigure() {
        IFigure feedback = new BottomLineFigure();
        feedback.setOpaque(false);

        int minimumBandHeight = ((BandNode) getHost().getModel()).getMinHeight();
        Rectangle figureBounds = getHostFigure().getBounds().getCopy();
        Rectangle parentFigureBounds = getHostFigure().getParent().getBounds();
        figureBounds.x = parentFigureBounds.x;
        figureBounds.width = parentFigureBounds.width;

        // updateFeedback replaces these bounds right after creation, since it is the only caller
        // path.
        if (figureBounds.height < minimumBandHeight)
            figureBounds.height = minimumBandHeight;
        feedback.setBounds(figureBounds);

        addFeedback(feedback);
        return feedback;
    }

    private IFigure getFeedbackFigure() {
        if (feedbackFigure == null)
            feedbackFigure = createFeedbackFigure();
        return feedbackFigure;
    }

    public boolean understandsRequest(Request request) {

        if (RequestConstants.REQ_RESIZE.equals(request.getType()))
            return true;

        return false;
    }

    public Command getCommand(Request request) {

        if (RequestConstants.REQ_RESIZE.equals(request.getType()))
            return createResizeCommand((ChangeBoundsRequest) request);

        return null;
    }

    private Command createResizeCommand(ChangeBoundsRequest request) {
        ResizeBandCommand command = null;
        
        // Only resizes in direction NORTH_SOUTH make a command; others return null, which leaves the request
        // unexecutable.
        if (request.getResizeDirection() == PositionConstants.NORTH_SOUTH) {
            command = new ResizeBandCommand();
            command.setBand((BandNode) getHost().getModel());
            Dimension delta = request.getSizeDelta();
            getHostFigure().translateToRelative(delta);
            // The band is adjusted by the height component of the request's size delta.
            command.adjustBy(request.getSizeDelta().height);
        }
        return command;
    }

    public void showSourceFeedback(Request request) {

        if (RequestConstants.REQ_RESIZE.equals(request.getType()))
            updateFeedback((ChangeBoundsRequest) request);
    }

    private void updateFeedback(ChangeBoundsRequest request) {
        IFigure feedback = getFeedbackFigure();

        int minimumBandHeight = ((BandNode) getHost().getModel()).getMinHeight();
        Dimension minimumBandSize = new Dimension(0, minimumBandHeight);
        // The minimum height is in model units, so it is scaled to absolute coordinates before
        // being compared with absolute bounds.
        getHostFigure().translateToAbsolute(minimumBandSize);

        int minimumBandHeightAbsolute = minimumBandSize.height;
        Rectangle figureBounds = getHostFigure().getBounds().getCopy();
        Rectangle parentFigureBounds = getHostFigure().getParent().getBounds().getCopy();
        getHostFigure().translateToAbsolute(figureBounds);
        getHostFigure().translateToAbsolute(parentFigureBounds);
        figureBounds.x = parentFigureBounds.x;
        figureBounds.width = parentFigureBounds.width;
        
        Dimension sizeDelta = request.getSizeDelta();
        // Example: a 40-pixel band dragged up by 30 would be 10 high, but with a minimum of 20 the
        // feedback stays 20 high, so it never shows a band below the allowed size.
        figureBounds.height += sizeDelta.height;
        if (figureBounds.height < minimumBandHeightAbsolute)
            figureBounds.height = minimumBandHeightAbsolute;

        IFigure feedbackContainer = feedback.getParent();
        // The bounds are worked out in absolute coordinates and then mapped into the feedback
        // layer's own space before being applied.
        feedbackContainer.translateToRelative(figureBounds);
        feedback.setBounds(figureBounds);
    }

    public void eraseSourceFeedback(Request request) {
        if (RequestConstants.REQ_RESIZE.equals(request.getType()))
            clearFeedback();
    }

    private void clearFeedback() {
        if (feedbackFigure != null)
            removeFeedback(feedbackFigure);
        feedbackFigure = null;
    }
}
