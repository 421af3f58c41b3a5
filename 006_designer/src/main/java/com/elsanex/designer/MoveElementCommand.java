package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * A Command that replaces a child model in its parent container
 * with another model, at the same position if possible.
 */
public final class MoveElementCommand extends Command {

  /** The parent of the models being added and removed. */ 
  private final DesignNode parent;

  /** The model to remove from the model if execute() is called, add if undo() is called. */
  private final DesignNode oldChild;

  /** The model to add to the model if execute() is called, remove if undo() is called. */
  private final DesignNode newChild;

  /** The index in the children list of the parent to reinsert at, if possible. */
  private final int index;

  /**
   * Creates a Command to replace the model oldChild with the model newChild
   * in the current parent container of oldChild.
   */
  public MoveElementCommand(DesignNode oldChild, DesignNode newChild) {
    // The parent and index are fixed here, so oldChild must already have a parent. Execute and
    // undo always act on this parent.
    this.oldChild = oldChild;
    this.newChild = newChild;
    this.parent = oldChild.getParent();
    this.index = parent.indexOfChild(oldChild);
  }

  /**
   * Removes old model from its parent and replaces it with new model.
   */
  public final void execute() {
    reparent(oldChild, newChild);
  }

  /**
   * Replaces old child object with new child object.
   */
  private void reparent(DesignNode oc, DesignNode nc) {
    // The old child is detached before it is removed from the list.
    oc.setParent(null);
    parent.removeChild(oc);
    nc.setParent(parent);
    // The index is checked after removal. With index 3 and three children left, the new child is
    // appended, which still lands at position 3.
    if(index > -1 && index < parent.getChildNodes().size()) {
      parent.insertChild(index, nc);  
    } else {
      parent.addChild(nc);      
    }
  }
  
  /**
   * Executes the Command.
   * 
   * @see org.eclipse.gef.commands.Command#redo()
   */
  public final void redo() {
    this.execute();
  }
  
  /**
   * Un-executes the Command.
   * @see Command#undo()
   */
  public final void undo() {
    // Swaps the roles and reinserts at the same recorded index.
    reparent(newChild, oldChild);
  }
  
}
