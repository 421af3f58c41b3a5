/*
 * Base figure that paints its content in the line color and turns JasperReports pens into AWT
 * strokes. updateStyle takes the line color, fill color and mode from an element and repaints.
 * paintShape sets the line color around the subclass's paintContent and restores the previous
 * color afterwards. The static helpers build a BasicStroke from a pen's width and style, with
 * square caps for normal strokes and butt caps for thin ones.
 */
package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import net.sf.jasperreports.engine.JRPen;

public abstract class PenUtil extends CellFigureBase {

    private Color lineColor;

    protected Color fillColor;

    protected byte mode;

    @Override
    protected void paintShape(Graphics2D graphics) {

        Color oldColor = graphics.getColor();
        // The color is restored after paintContent, so subclasses may draw without cleaning up the
        // graphics color.
        graphics.setColor(lineColor);

        paintContent(graphics);

        graphics.setColor(oldColor);

    }

    protected abstract void paintContent(Graphics2D graphics);

    public void updateStyle(ReportDesign design, ElementPart element) {
        // Design elements that supply their own line color use it; all others fall back to the
        // element's forecolor.
        if (element instanceof BaseElementDesigner) {
            lineColor = ((BaseElementDesigner) element).getLineColor();
        } else {
            lineColor = element.getElementForecolor();
        }
        fillColor = element.getElementBackcolor();
        mode = element.getElementMode();
        repaint();
    }

    protected static Stroke createStroke(JRPen pen) {
        return createStyledStroke(pen, BasicStroke.CAP_SQUARE);
    }

    /**
     * Returns null when the width is 0 or less. Dash lengths scale with the width: at width 2 with
     * square caps, dotted gives 0 on and 4 off (the square caps draw each zero-length dash as a
     * dot) and dashed gives 8 on and 8 off. With butt caps, dotted gives 2 on and 2 off and dashed
     * gives 10 on and 6 off. Double draws one line a third as wide, and other styles get a solid
     * stroke.
     */
    private static Stroke createStyledStroke(JRPen pen, int endCap) {
        float width = pen.getLineWidth();
        if (width > 0) {
            float dashScale = width;
            switch (pen.getLineStyle()) {
                case JRPen.LINE_STYLE_DOTTED:
                    // dotted
                    switch (endCap) {
                        case BasicStroke.CAP_BUTT:
                            return new BasicStroke(width, endCap, BasicStroke.JOIN_MITER,
                                    10.0f, new float[] { dashScale, dashScale }, 0.0f);
                        case BasicStroke.CAP_SQUARE:
                            return new BasicStroke(width, endCap, BasicStroke.JOIN_MITER,
                                    10.0f, new float[] { 0.0f, dashScale * 2 }, 0.0f);
                    }
                    // other caps use the dashed pattern
                case JRPen.LINE_STYLE_DASHED:
                    // dashed
                    switch (endCap) {
                        case BasicStroke.CAP_BUTT:
                            float[] dashArray = new float[] { dashScale * 5, dashScale * 3 };
                            return new BasicStroke(width, endCap, BasicStroke.JOIN_MITER,
                                    10.0f, dashArray, 0.0f);
                        case BasicStroke.CAP_SQUARE:
                            return new BasicStroke(width, endCap, BasicStroke.JOIN_MITER,
                                    10.0f, new float[] { dashScale * 4, dashScale * 4 }, 0.0f);
                    }
                    // Reached only for caps other than butt and square, which then get the solid
                    // stroke below.
                    break;
                case JRPen.LINE_STYLE_DOUBLE:
                    return new BasicStroke(width / 3, endCap, BasicStroke.JOIN_MITER);
            }

            return new BasicStroke(width, endCap, BasicStroke.JOIN_MITER);
        }
        return null;
    }

    protected static Stroke createThinStroke(JRPen pen) {
        return createStyledStroke(pen, BasicStroke.CAP_BUTT);
    }

    protected static boolean isThin(Stroke stroke) {
        // Strokes narrower than 0.6 count as thin; the argument must be a BasicStroke.
        if (((BasicStroke) stroke).getLineWidth() < 0.6f) {
            return true;
        }
        return false;
    }

}
