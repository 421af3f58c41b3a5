/*
 * Contract for a read-only flag, command execution, undo availability, the selected objects, and
 * registering and removing Refreshable listeners.
 */
package com.elsanex.designer.editors;

import java.util.List;

import org.eclipse.gef.commands.Command;

public interface SelectionAware {

    boolean isReadOnly();

    void executeCommand(Command command);

    boolean canUndo();

    List getSelectedObjects();

    void addListener(Refreshable refreshable);

    void removeListener(Refreshable refreshable);

}
