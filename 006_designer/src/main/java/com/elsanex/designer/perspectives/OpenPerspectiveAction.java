/*
 * Switches the active workbench window to the perspective with id
 * com.elsanex.designer.perspective. The action can be invoked directly or as a window action
 * delegate, whose run(IAction) simply forwards to run(). The perspective input is the active
 * page's input, or the workspace root when no page is open. A failure to open the perspective is
 * logged, and the caller never sees it.
 */
package com.elsanex.designer.perspectives;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.WorkbenchException;

/**
 * Action for opening the ElsaNex perspective.
 */
public class OpenPerspectiveAction extends Action implements IWorkbenchWindowActionDelegate {
    
    /**
     * Constructor for this action.
     */
    public OpenPerspectiveAction() {
        // This text becomes the action's label.
        super("Open ElsaNex Perspective");
    }

    /**
     * Runs the action. Shows the ElsaNex perspective.
     */
    public void run() {
        IWorkbench workbench;
        IWorkbenchWindow window;
        IWorkbenchPage page;
        Object input;
        
        workbench = DesignerPlugin.getInstance().getWorkbench();
        window = workbench.getActiveWorkbenchWindow();
        // A window can have no open page, so the null case below supplies another input.
        page = window.getActivePage();
        if (page != null) {
            input = page.getInput();
        } else {
            // The workspace root serves as a default input when no page exists to provide one.
            input = ResourcesPlugin.getWorkspace().getRoot();
        }
        try {
            workbench.showPerspective("com.elsanex.designer.perspective", window, (IAdaptable) input);
        }
        catch (WorkbenchException e) {
            // The exception is logged and swallowed, so the action ends quietly without switching
            // perspectives.
            DesignerPlugin.logError("Failed to open perspective", e);
        }
    }
    
    /**
     * Does nothing.
     */
    public void dispose() {
    }

    /**
     * Does nothing.
     * @param  window  ignored
     */
    public void init(IWorkbenchWindow window) {
    }

    /**
     * Does nothing.
     * @param  action     ignored
     * @param  selection  ignored
     */
    public void selectionChanged(IAction action, ISelection selection) {
    }

    /**
     * Calls {@link #run()}.
     * @param  action  ignored
     */
    public void run(IAction action) {
        // The delegate entry point ignores its action argument and does exactly the same work as
        // the plain run().
        run();
    }
}
