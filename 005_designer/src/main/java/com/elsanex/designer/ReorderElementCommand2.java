package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Moves a child to another index within its container.
 */
public class ReorderElementCommand2 extends Command {

    private PasteableModel parent;
    private Designable child;
    private int newIndex;
    private int oldIndex;

    public void setContainer(PasteableModel newParent) {
        parent = newParent;
    }

    public void setElement(Designable element) {
        child = element;
    }

    /**
     * Sets the index to which the child is being moved
     */
    public void setNewIndex(int i) {
        newIndex = i;
    }

    /**
     * Sets old index of the child before the move occurred.
     */
    public void setOldIndex(int i) {
        oldIndex = i;
    }

    /**
     * The child is removed before it is inserted, so newIndex counts positions in the list without
     * the child.
     */
    public void execute() {
        parent.removeChild(child);
        parent.insertChild(newIndex, child);
    }

    public void redo() {
        execute();
    }

    /**
     * oldIndex must hold the child's position before execute; undo puts the child back there.
     */
    public void undo() {
        parent.removeChild(child);
        parent.insertChild(oldIndex, child);
    }
}
