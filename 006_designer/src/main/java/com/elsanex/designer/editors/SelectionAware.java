package com.elsanex.designer.editors;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Contract for components that execute commands and notify Refreshable listeners.
 */
public interface SelectionAware {

    boolean isEnabled();

    void execute(Command command);

    boolean canUndo();

    List getCommands();

    void addListener(Refreshable refreshable);

    void removeListener(Refreshable refreshable);

}
