package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * A undoable/redoable command for creating Guides.
 */
public final class AddGuideCommand extends Command
{
    private ChangeNotifier guide;
    private GuideContainer guides;
    private int position;

    /**
     * Create an AddGuideCommand allowing Guides to be added to the specified container.
     * The Guide will be placed at the position specified.
     * @param guides the GuideContainer that will hold the guide; must not be null
     * @param position the position where the guide will be placed within the container
     */
    public AddGuideCommand(GuideContainer guides, int position)
    {
        this.guides = guides;
        this.position = position;
    }

    /**
     * Create a guide with the required settings.
     */
    public final void execute()
    {
        // A new Guide is built on each execute. Redo re-adds that same instance, so undo and redo
        // always act on one object.
        guide = new ChangeNotifier(position);
        guides.addGuide(guide);
    }

    /**
     * Remove the guide.
     */
    public final void undo()
    {
        // Requires execute to have run first; before that, guide is still null.
        guides.removeGuide(guide);
    }

    /**
     * Add the same guide again.
     * @see org.eclipse.gef.commands.Command#redo()
     */
    public final void redo()
    {
        guides.addGuide(guide);
    }

    /**
     * Returns the label for this command, "Add Guide".
     * @see org.eclipse.gef.commands.Command#getLabel()
     */
    public final String getLabel()
    {
        return "Add Guide";
    }
}
