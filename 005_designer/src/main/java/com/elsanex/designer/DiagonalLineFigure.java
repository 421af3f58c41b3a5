/*
 * Figure that paints a report line as a single diagonal across its bounds, with the slant taken
 * from the line element when it is initialized.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Rectangle;

public class DiagonalLineFigure extends StrokedElement {
    private byte direction;  

    public void paintContent(java.awt.Graphics2D graphics) {              
        Rectangle b = getBounds();      
        // Direction 1 runs from top-left to bottom-right, and any other value from bottom-left to
        // top-right. The -1 keeps each end point inside the bounds, since right() and bottom() lie
        // one past the last pixel.
        if (direction == 1) {
            graphics.drawLine(b.x, b.y, b.right() - 1, b.bottom() - 1);
        } else {
            graphics.drawLine(b.x, b.bottom() - 1, b.right() - 1, b.y);            
        }
    }
    
    public void initFrom(JasperReportDesigner designer, ReportElement2 element) {
        this.direction = ((LineElement) element).getDirection();
        super.initFrom(designer, element);
    }
    
}
