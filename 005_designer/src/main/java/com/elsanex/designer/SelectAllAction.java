package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The action responsible for selecting all report elements. 
 */
public class SelectAllAction extends Action {
    
    /**
     * Cached lookup class, resolved by name on the first run.
     */
    private IWorkbenchPart workbenchPart;
    public static Class viewerClass;

    /**
     * Constructs an action to select all report elements.
     * 
     * @param workbenchPart the workbench part 
     */
    public SelectAllAction(IWorkbenchPart workbenchPart) {
        this.workbenchPart = workbenchPart;
        setText("Select All");
        setToolTipText("Selects all report elements");
        setId(ActionFactory.SELECT_ALL.getId());
        setActionDefinitionId("org.eclipse.ui.edit.selectAll");
    }

    /**
     * Selects all elements in the viewer 
     */
    public void run() {
        GraphicalViewer viewer = (GraphicalViewer) workbenchPart.getAdapter(viewerClass == null 
        		? (viewerClass = loadClass("org.eclipse.gef.GraphicalViewer")) 
        		: viewerClass);
        if (viewer != null) {
        	// Selects the children of each top-level page part, not the pages themselves.
        	List pages = viewer.getContents().getChildren();
        	// The capacity of ten per page is only a size hint.
        	ArrayList parts = new ArrayList(pages.size() * 10);
        	for (int i = 0; i < pages.size(); i++) {
        		parts.addAll(((EditPart) pages.get(i)).getChildren());
        	}
            viewer.setSelection(new StructuredSelection(parts));
        }
    }

	/**
	 * Load class.
	 * 
	 * @param name class name
	 * 
	 * @return class
	 * 
	 * @throws NoClassDefFoundError if the class cannot be found
	 */
    public static Class loadClass(String name) {
		// A missing class is reported as NoClassDefFoundError, an unchecked error, so callers need
		// no catch.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
