package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;

/**
 * The graphical part of a crosstab element in a band: the crosstab icon in the element's frame,
 * with corner marks on the feedback layer while the part is active. The crosstab itself is
 * edited on its own editor page, which opening the part (double click) shows.
 */
public class CrosstabElementEditPart extends ElementEditPart {

    private FeedbackHandle feedbackHandle;

    protected IFigure createFigure() {
        IFigure figure = new ImageStampFigure();
        feedbackHandle = new FeedbackHandle(figure);
        return figure;
    }

    public void activate() {
        super.activate();
        getLayer(LayerConstants.FEEDBACK_LAYER).add(feedbackHandle);
    }

    public void performRequest(Request request) {
        if (RequestConstants.REQ_OPEN.equals(request.getType())) {
            DesignerPlugin.getDesignerEditor().showCrosstabPage((CrosstabNode) getModel());
        }
    }

    /** A crosstab deleted from its band (no parent any more) takes its editor page with it. */
    public void deactivate() {
        if (((DesignNode) getModel()).getParent() == null) {
            ((ReportEditor) ((DefaultEditDomain) getViewer().getEditDomain()).getEditorPart())
                    .hideCrosstabPage((CrosstabNode) getModel());
        }
        getLayer(LayerConstants.FEEDBACK_LAYER).remove(feedbackHandle);
        super.deactivate();
    }
}
