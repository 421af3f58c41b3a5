/*
 * Undoable GEF command that replaces a LineBoxHolder's line box. execute first stores a
 * LineBoxSettings.cloneBox copy of the current box, which undo later restores. redo sets the new
 * box again without taking a fresh snapshot. execute must run before undo, because oldBox is empty
 * until then.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.gef.commands.Command;

/**
 * Command to set a line box.
 */
public final class SetLineBoxCommand extends Command
{
    private LineBoxHolder target;
    private JRLineBox newBox;
    private JRLineBox oldBox;

    public SetLineBoxCommand(LineBoxHolder lineBoxableItem, JRLineBox lineBox)
    {
        this.target = lineBoxableItem;
        this.newBox = lineBox;
    }

    public final void execute()
    {
        oldBox = LineBoxSettings.cloneBox(target.getLineBox());
        target.setLineBox(newBox);
    }

    public final void undo()
    {
        target.setLineBox(oldBox);
    }

    public final void redo()
    {
        target.setLineBox(newBox);
    }
}
