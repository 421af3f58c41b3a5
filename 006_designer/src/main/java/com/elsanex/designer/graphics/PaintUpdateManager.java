package com.elsanex.designer.graphics;

import org.eclipse.draw2d.DeferredUpdateManager;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/**
 * Update manager that paints through an AWT-backed {@link CanvasGraphicsSource}, also when the
 * canvas asks to be painted (paint events), so every figure receives a {@link ScaledGraphics}.
 * Queued updates run through {@link UpdateRunnable} on the display thread.
 */
public class PaintUpdateManager extends DeferredUpdateManager {

    private IFigure root;

    public void setRoot(IFigure figure) {
        root = figure;
        super.setRoot(figure);
    }

    /** Paints the figures in the GC's clip area (a paint event of the canvas). */
    public void paint(GC gc) {
        if (root == null) {
            return;
        }
        performValidation();
        org.eclipse.swt.graphics.Rectangle clip = gc.getClipping();
        Rectangle area = new Rectangle(clip.x, clip.y, clip.width, clip.height);
        CanvasGraphicsSource source = new CanvasGraphicsSource(gc);
        Graphics graphics = source.getGraphics(area);
        if (graphics != null) {
            root.paint(graphics);
            graphics.dispose();
            source.flushGraphics(area);
        }
    }

    protected void sendUpdateRequest() {
        Display display = Display.getCurrent();
        (display == null ? Display.getDefault() : display).asyncExec(new UpdateRunnable(this));
    }
}
