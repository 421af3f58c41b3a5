/*
 * Paints an oval in the figure's bounds, filled with fillColor only in opaque mode and then
 * outlined when a stroke is set.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;

import net.sf.jasperreports.engine.JRElement;

import org.eclipse.draw2d.geometry.Rectangle;

public final class CircleFigure extends StrokedFigure {    
    public CircleFigure() {
        super();        
    }

    /**
     * @see com.elsanex.designer.PenUtil#paintContent(java.awt.Graphics2D)
     */
    @Override
    protected final void paintContent(Graphics2D g) {       
        Rectangle bounds = getBounds();
        
        if (mode == JRElement.MODE_OPAQUE) {
        	Color sc = g.getColor();
        	g.setColor(fillColor);
        	// One pixel less in each size keeps the oval inside the bounds, because Java2D draws
        	// an outline width+1 pixels wide.
        	g.fillOval(
        			bounds.x,
        			bounds.y,
        			bounds.width - 1,
        			bounds.height - 1);
        	g.setColor(sc);
        }
        
        if (stroke != null) {
            g.drawOval(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
        }
    }
    
}
