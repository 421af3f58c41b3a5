package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Disabled draw2d layer whose preferred size is the size of the union of its children's bounds. It
 * ignores the width and height hints, and with no children it reports 0 by 0.
 */
final class PreferredSizeLayer extends Layer
{
    private DesignerRootEditPart owner;

    PreferredSizeLayer(DesignerRootEditPart theOwner)
    {
        this.setEnabled(false);
    }

    public final Dimension getPreferredSize(int wHint, int hHint)
    {
        Rectangle result = new Rectangle();
        for (int i = 0; i < this.getChildren().size(); i++)
        {
            IFigure child = (IFigure) this.getChildren().get(i);
            result.union(child.getBounds());
        }
        return result.getSize();
    }
}
