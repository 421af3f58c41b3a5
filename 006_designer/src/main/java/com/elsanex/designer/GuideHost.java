package com.elsanex.designer;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

/** A figure whose top edge a guide line follows (see GuideLineFigure). */
public interface GuideHost {

    void setGuideFigure(GuideLineFigure guideFigure);

    Rectangle getBounds();

    void translateToAbsolute(Translatable t);

    void addAncestorListener(AncestorListener listener);

    void removeAncestorListener(AncestorListener listener);
}
