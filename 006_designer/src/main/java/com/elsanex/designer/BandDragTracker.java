package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.tools.SimpleDragTracker;

/** Clicking on a ruler section adds a guide there (undoable). */
public class BandDragTracker extends SimpleDragTracker {

    private final ZoomAwareEditPart section;

    public BandDragTracker(ZoomAwareEditPart section) {
        this.section = section;
    }

    protected String getCommandName() {
        return REQ_CREATE;
    }

    protected Command getCommand() {
        GuideContainer guides = (GuideContainer) section.getModel();
        int position = getPosition();
        if (position < 0 || position >= guides.getLength()) {
            return UnexecutableCommand.INSTANCE;
        }
        return new AddGuideCommand(guides, position);
    }

    /** The clicked place in report pixels from the start of the section. */
    private int getPosition() {
        IFigure figure = section.getFigure();
        Point p = getLocation().getCopy();
        figure.translateToRelative(p);
        // Along x on the ruler above the page, along y on the one beside it.
        int offset = ((BandFigure) figure).isVertical() ? p.x - figure.getBounds().x : p.y - figure.getBounds().y;
        ZoomManager zoom = section.getZoomManager();
        return zoom == null ? offset : (int) Math.round(offset / zoom.getZoom());
    }
}
