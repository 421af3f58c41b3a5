package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Layout manager for band figures.
 *
 * Each child is centered on the offset given by its constraint and
 * stretched across the client area.
 */
public final class BandLayout extends XYLayout
{
    
    /**
     * Calculate a minimal preferred size.
     */
    protected final Dimension calculatePreferredSize(IFigure container, 
        int wHint, int hHint)
    {
        // The preferred size is 1x1, so the band's size must come from elsewhere rather than from
        // its children.
        return new Dimension(1,1);
    }

    /**
     * Get the constraint for the indicated figure.
     * 
     * @param child The child figure.
     */
    public final Object getConstraint(IFigure child)
    {
        return constraints.get(child);
    }
    
    /**
     * Position each of the band children.
     * 
     * @param container The band figure.
     */
    public final void layout(IFigure container)
    {
        // Get the child figures
        List children = container.getChildren();
        
        // Get the client area of the band figure
        Rectangle containerBounds = container.getClientArea();

        // Position the children
        for (int i = 0; i < children.size(); i++)
        {
            IFigure child = (IFigure) children.get(i);
            Dimension preferredSize = child.getPreferredSize();
            int constraint = ((Integer) getConstraint(child)).intValue();
            if (((BandFigure) container).isVertical())
            {
                // In a vertical band each child spans the height minus 1 and is centred
                // horizontally on its constraint offset. Example: x=0, constraint 100, width 10
                // gives x=95.
                preferredSize.height = containerBounds.height - 1;
                Rectangle.SINGLETON.setLocation(containerBounds.x + constraint - 
                    preferredSize.width / 2, containerBounds.y);
            }
            else
            {
                preferredSize.width = containerBounds.width - 1;
                Rectangle.SINGLETON.setLocation(containerBounds.x, 
                    containerBounds.y + constraint - preferredSize.height / 2);
            }
            // Rectangle.SINGLETON is shared scratch space, so this layout must run on the UI
            // thread and setBounds must copy it.
            Rectangle.SINGLETON.setSize(preferredSize);
            child.setBounds(Rectangle.SINGLETON);
        }
    }
}
