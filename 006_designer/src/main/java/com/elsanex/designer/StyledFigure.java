/*
 * Figure that draws no content of its own. After each style update it refreshes the
 * GuideLineFigure set through setGuideFigure, if there is one, so that the guide follows style
 * changes.
 */
package com.elsanex.designer;

import java.awt.Graphics2D;

public final class StyledFigure extends PenUtil implements GuideHost {

    private GuideLineFigure listener;

    public final void setGuideFigure(GuideLineFigure listener) {
        this.listener = listener;
    }

    @Override
    protected final void paintContent(Graphics2D graphics) {
        // do nothing
    }

    @Override
    public final void updateStyle(ReportDesign design, ElementPart element) {
        // The inherited update runs first, so the guide refreshes against the new colors and mode.
        super.updateStyle(design, element);
        if (listener != null) {
            listener.refresh();
        }
    }

}
