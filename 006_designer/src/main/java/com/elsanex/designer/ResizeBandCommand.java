package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * A command to give a band a new size.
 */

public final class ResizeBandCommand extends Command
{
    private BandNode band;
    private int originalHeight;
    private int newHeight;


    /**
     * The height before the change is captured here, so undo() is only valid after execute() has
     * run.
     */
    public void execute()
    {
        originalHeight = band.getHeight();
        band.setHeight(newHeight);
    }


    public void redo()
    {
        band.setHeight(newHeight);
    }


    public void undo()
    {
        band.setHeight(originalHeight);
    }


    /**
     * Clamped to the band minimum; e.g. height 40, delta -30, minimum 20 gives 20, not 10. Must be
     * called after setBand().
     */
    public void adjustBy(int delta)
    {
        newHeight = band.getHeight() + delta;

        // Prevent a band from being shrunk below its minimum height

        int minimum = band.getMinHeight();

        if (newHeight < minimum)
        {
            newHeight = minimum;
        }
    }


    public void setBand(BandNode band)
    {
        this.band = band;
    }


    public String getLabel()
    {
        return "Resize " + band.getQualifiedName() + " band";
    }
}
