package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.SimpleRootEditPart;

/**
 * Root part of a ruler viewer: a viewport that scrolls with the design (along the ruler only).
 * It knows whether it is the horizontal ruler and which report the main viewer shows.
 */
public class DesignRoot extends SimpleRootEditPart {

    private final boolean horizontal;

    public DesignRoot(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /** True for the ruler above the page (its guides are vertical lines). */
    public boolean isEditable() {
        return horizontal;
    }

    /** The report shown by the design viewer this ruler belongs to, or null. */
    public ReportDesign getDesign() {
        GraphicalViewer main = (GraphicalViewer) getViewer().getProperty(GraphicalViewer.class.toString());
        if (main == null || main.getContents() == null) {
            return null;
        }
        return (ReportDesign) main.getContents().getModel();
    }

    protected IFigure createFigure() {
        Viewport viewport = new Viewport(true);
        viewport.setContentsTracksWidth(!horizontal);
        viewport.setContentsTracksHeight(horizontal);
        return viewport;
    }

    public IFigure getContentPane() {
        return getFigure();
    }

    /** The ruler part's figure is the viewport's contents, which the viewport sizes and scrolls. */
    protected void addChildVisual(EditPart child, int index) {
        ((Viewport) getFigure()).setContents(((GraphicalEditPart) child).getFigure());
    }

    protected void removeChildVisual(EditPart child) {
        ((Viewport) getFigure()).setContents(null);
    }
}
