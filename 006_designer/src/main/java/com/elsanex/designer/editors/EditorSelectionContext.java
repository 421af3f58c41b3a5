package com.elsanex.designer.editors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Tracks the selection and the command stack of a report editor and 
 * notifies interested listeners when either changes. 
 */
public class EditorSelectionContext implements SelectionAware, CommandStackListener, ISelectionChangedListener {
	/** Editor being wrapped */
	private ReportEditor editor;

	/** Current selection */
	private ISelection selection;

	/** Refreshable objects that want to be notified when state changes */
	private List listeners = new ArrayList();

	/** Editor's command stack. */
	private CommandStack commandStack;
	
	/** Controls style attributes for text elements */
	private TextStyleController textStyle;
	
	/** Updated together with the text style controller */
	private ActionUpdater actions;
			
	// Constructor
	
	public EditorSelectionContext(ReportEditor e) {
		// The editor must be set first, because the lookups below go through it.
		editor = e;
		
		// Listen to command stack and selection changes
		commandStack = (CommandStack)editor.getAdapter(CommandStack.class);
		// Without a command stack, undoable edits and refreshes on undo or redo cannot work, so
		// construction fails early.
		if (commandStack == null) throw new RuntimeException("Failed to obtain command stack");
		commandStack.addCommandStackListener(this);
		editor.getSite().getSelectionProvider().addSelectionChangedListener(this);
		
		// Create controllers
		textStyle = new TextStyleController(this);
		// The controllers are created before the first setSelection, because refreshState calls
		// update on both of them.
		actions = new ActionUpdater(this);
		
		// Get initial selection and force update
		ISelection sel = editor.getSite().getWorkbenchWindow().getSelectionService().getSelection();
		// The initial selection comes from the workbench window, so the controllers and listeners
		// are in step before any change event arrives.
		setSelection(sel);		
	}
	
	// Public implementation
	
	/** Cleans up listeners etc. */
	public final void dispose() {
		// This unregisters from both sources the constructor subscribed to, so no events reach a
		// disposed context.
		editor.getSite().getSelectionProvider().removeSelectionChangedListener(this);
		commandStack.removeCommandStackListener(this);
		// After dispose, executeCommand fails with a NullPointerException.
		commandStack = null;
	}

	/** True while the edit domain's selection is not locked, i.e. the models may be changed */
	public final boolean isReadOnly() {
		return ! ((Editable)editor.getEditDomain()).isSelectionLocked();
	}
	
	// Private implementation
	
	/** Tell listeners to update */
	private void notifyListeners() {
		// Listeners are refreshed in the order they were added.
		for (int i = 0; i < listeners.size(); i++) {
    		Refreshable r = (Refreshable)listeners.get(i);
    		r.refresh();
    	}
	}
	
	/** Update style controller and action updater */
	private void updateStyleAndActions() {
		textStyle.update();
		actions.update();
	}
	
	/** Refresh the current state. */
	private void refreshState() {
		// Controllers update before listeners refresh, so listeners read fresh style values.
		updateStyleAndActions();
		notifyListeners();
	}

	/** Update current selection */
	private void setSelection(ISelection sel) {
		selection = sel;
		refreshState();
	}
			
	// (SelectionAware)
	
	/** used to get selection */
	public final List getSelectedObjects() {
		// Null and non-structured selections yield an empty, immutable list.
		if ( ! (selection instanceof IStructuredSelection)) return Collections.EMPTY_LIST;
		return ((IStructuredSelection)selection).toList();
	}
	
    private ISelection getSelection() {
        return selection;
    }
	
	// (ISelectionChangedListener)
	
	/** Called when selection changes */
	public void selectionChanged(SelectionChangedEvent event) {
		setSelection(event.getSelection());
	}

	// (CommandStackListener)
	
	/** Called when command stack changes */
	public void commandStackChanged(EventObject event) {	
		refreshState();
	}

	// Actions
	
	/** Executes a command */
	public final void executeCommand(Command c) {
		commandStack.execute(c);		
	}
	
	public final boolean canUndo() {
		return commandStack.canUndo();
	}

	/** Checks whether there are any currently selected items */
	public final boolean isSelectionEmpty() {
		// A null selection counts as empty.
		return (selection == null || selection.isEmpty());
	}
	
	/** Adds interested refreshable objects */
	public final void addListener(Refreshable r) {
		listeners.add(r);
	}
	
	/** Removes interested refreshable objects */
	public final void removeListener(Refreshable r) {
		listeners.remove(r);
	}
	
	/** Text attribute controller */
	public final TextStyleController getTextStyle() {
		return textStyle;
	}
		
	/** Action updater */
	public final ActionUpdater getActions() {
		return actions;
	}
}
