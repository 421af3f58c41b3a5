/*
 * Undoable command that wraps selected elements of one parent in a new ElementGroupNode placed at
 * the first recorded slot. execute records each element with its current index, sorts the records,
 * creates the group and then runs redo. undo takes the elements back out of the group, removes the
 * group and reinserts each element at its recorded index.
 */
package com.elsanex.designer;

import java.util.Arrays;

import org.eclipse.gef.commands.Command;

public final class ReorderElementsCommand extends Command {

  private DesignNode parent;
  private ElementModel[] elements;
  private OrderedElement entries[];
  private ElementGroupNode insertedGroup;

  /**
   * @param parent  The parent container that contains the selected elements.
   */
  public final void setParent(DesignNode parent) {
    this.parent = parent;
  }

  public final void setElements(ElementModel[] elements) {
    this.elements = elements;
  }

  public final ElementGroupNode getInsertedGroup() {
    return insertedGroup;
  }

  public final void execute() {
    entries = new OrderedElement[elements.length];
    for (int i = 0; i < elements.length; i++)
      entries[i] = new OrderedElement(elements[i], parent.indexOfChild(elements[i]));
    // After sorting, entries[0].index is used as the slot for the new group.
    Arrays.sort(entries);

    insertedGroup = new ElementGroupNode();

    redo();
  }

  public final void redo() {
    for (int i = 0; i < entries.length; i++)
      parent.removeChild(entries[i].element);

    // The slot is clamped to the child count, because removing the elements has just shortened the
    // list.
    parent.insertChild(Math.min(parent.getChildren3().size(), entries[0].index), insertedGroup);

    for (int i = 0; i < entries.length; i++)
      insertedGroup.addChild(entries[i].element);
  }

  public final void undo() {
    for (int i = 0; i < entries.length; i++)
      insertedGroup.removeChild(entries[i].element);

    parent.removeChild(insertedGroup);

    for (int i = 0; i < entries.length; i++)
      parent.insertChild(entries[i].index, entries[i].element);
  }

}
