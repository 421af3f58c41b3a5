/*
 * Undoable GEF command that moves a guide by a fixed delta through its owner's insertElement.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class MoveGuideCommand extends Command {
    
    private Guide guide;
    
    private int oldPosition;
    
    private int newPosition;
    
    private ElementContainer owner;
    
    public MoveGuideCommand(ElementContainer owner, Guide guide, int delta) {
        this.owner = owner;
        this.guide = guide;
        // The target is fixed when the command is built: a guide at 100 moved by 20 goes to 120,
        // and undo returns it to the position read at execute.
        newPosition = guide.getPosition() + delta;
    }
    
    public void execute() {
        oldPosition = guide.getPosition();
        owner.insertElement(guide, newPosition);
    }
    
    public void undo() {
        owner.insertElement(guide, oldPosition);
    }
    
    public void redo() {
        owner.insertElement(guide, newPosition);
    }
    
    public String getLabel() {
        return "Move Guide";
    }
}
