package com.elsanex.designer;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Copies elements into a target node, each at the bounds recorded for it.
 */
public final class CloneCommand extends Command
{
    private DesignNode target;
    private ArrayList elements;
    private ArrayList bounds;
    private ElementPart[] clones;

    public CloneCommand()
    {
        // With no size given, the lists start with room for 10 entries.
        this(10);
    }
    
    public CloneCommand(int size)
    {
        elements = new ArrayList(size);
        bounds = new ArrayList(size);
    }

    public final void execute() 
    {
        // The copies are made once here. Redo reuses them, so undo and redo always act on the same
        // instances.
        clones = new ElementPart[elements.size()];
        for (int i = 0; i < elements.size(); i++)
        {
            ElementPart e = (ElementPart)elements.get(i);
            ElementPart clone = (ElementPart)e.copy();
            clones[i] = clone;
            // Each element's bounds are at the same position in the bounds list as the element
            // itself.
            Rectangle b = (Rectangle)bounds.get(i);
            // Place the clone at the requested bounds
            clone.setLocation(b.getLocation());
            clone.setSize(b.getSize());
        }
        redo();
    }
    
    public final void redo() 
    {
        for (int r = 0; r < clones.length; r++)
        {
            ElementPart clone = clones[r];
            clone.setParent(target);
            
            // The parent is set before replaceChild adds the copy to the target.
            target.replaceChild(clone);
        }
    }

    public final void undo() 
    {
        for (int r = 0; r < clones.length; r++)
        {
            ElementPart clone = clones[r];
            target.removeChild(clone);
        }
    }

    /**
     * Element to which clones should be attached.
     * @param section a DesignNode
     */
    public final void setTarget(DesignNode section)
    {
        this.target = section;
    }

    /**
     * Adds an ElementPart plus the bounds for its clone.
     * @param element An element to clone when this command is executed
     * @param bounds The bounds 
     */
    public final void addElement(ElementPart element, Rectangle bounds)
    {
        // Both lists must stay the same length, so they are always added to together.
        this.elements.add(element);
        this.bounds.add(bounds);
    }
    
    /** 
     * @see org.eclipse.gef.commands.Command#getLabel()
     */
    public final String getLabel()
    {
        // The label names the type when there is a single element, and is generic otherwise.
        if (this.elements.size() == 1)
        {
            return "Clone " + ((ElementPart)this.elements.get(0)).getTypeName();
        }
        else
        {
            return "Clone Elements";
        }
    }
    
}
