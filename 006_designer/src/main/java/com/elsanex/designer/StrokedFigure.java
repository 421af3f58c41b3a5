package com.elsanex.designer;

import java.awt.Graphics2D;
import java.awt.Stroke;

public abstract class StrokedFigure extends PenUtil
{
    private byte flags;
    protected Stroke stroke;

    /**
     * Paints using this figure's stroke, if one is set.
     * @param g2 the graphics to use
     */
    protected final void paintShape(Graphics2D g2)
    {
        // The previous stroke is saved only when a custom one is set. It is restored after
        // painting so later drawing keeps the original.
        Stroke stroked = null;

        if (stroke != null)
        {
            stroked = g2.getStroke();
            g2.setStroke(stroke);
        }

        super.paintShape(g2);

        if (stroked != null)
            g2.setStroke(stroked);
    }

    public void updateStyle(ReportDesign design, ElementPart part)
    {
        BaseElementDesigner designer = (BaseElementDesigner) part;

        // The element's fill is read before its pen's stroke. The part must be a BaseElementDesigner.
        flags = designer.getFill();

        stroke = createStroke(designer.getLinePen());

        super.updateStyle(design, part);
    }
}
