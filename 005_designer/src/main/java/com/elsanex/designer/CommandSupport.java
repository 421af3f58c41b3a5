package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Command owner should support undo, redo 
 * and notifications about command changes
 */
public interface CommandSupport {
	/**
	 * @return whether there is a command to undo
	 */
	public boolean canUndo();
	
	/**
	 * @return whether there is a command to redo
	 */
	public boolean canRedo();

	/**
	 * Execute the specified command
	 */
	public void executeCommand(Command command);
	
	/**
	 * @return all executed commands 
	 */
	public List getCommands();
	
	/**
	 * Registers a Refreshable to be told about changes to the commands.
	 */
	public void addListener(Refreshable refreshable);
	
	public void removeListener(Refreshable refreshable);
}
