/*
 * Action that opens the New Report wizard in a dialog, usable as a plain JFace action and as a
 * workbench window action delegate whose run(IAction) calls the same code. It takes the parent
 * shell and the initial selection from the active workbench window when there is one.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Action that opens the New Report wizard.
 */
public class OpenNewReportWizardAction extends Action
        implements IWorkbenchWindowActionDelegate {

    public OpenNewReportWizardAction() {
        super("New Report");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        ISelection selection = null;
        Shell shell = null;
        // getActiveWorkbenchWindow can return null, in which case the else branch falls back to
        // the display's active shell.
        IWorkbenchWindow window = DesignerPlugin.getInstance()
                .getWorkbench().getActiveWorkbenchWindow();

        if (window != null) {
            ISelectionService selectionService = window.getSelectionService();
            selection = selectionService.getSelection();
            if (!(selection instanceof IStructuredSelection)) {
                // A null or non-structured selection is replaced by an empty StructuredSelection,
                // so the cast passed to the wizard's init succeeds in this branch.
                selection = new StructuredSelection();
            }
            shell = window.getShell();
        } else {
            shell = Display.getCurrent().getActiveShell();
            // Without a window the wizard receives a null selection, which its file page is then
            // built from.
            selection = null;
        }
        NewReportWizard wizard = new NewReportWizard();
        // init must come before dialog.create, because create builds the wizard's pages and the
        // file page reads the stored selection.
        wizard.init(DesignerPlugin.getInstance().getWorkbench(),
                (IStructuredSelection) selection);
        WizardDialog dialog = new WizardDialog(shell, wizard);
        dialog.create();
        dialog.open();
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
     */
    public void dispose() {
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
     */
    public void init(IWorkbenchWindow window) {
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action) {
        // The delegate entry point ignores the given IAction and runs the same code as the plain
        // action.
        run();
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
     *      org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
    }

}
