/*
 * Opens the field wizard for the report in a ReportEditor. It is enabled only when the report
 * model does not use a datasource. run compiles first if the editor is dirty or the compiled
 * output is outdated. It stops with an error dialog while the model is stale, and otherwise starts
 * the wizard on the selected element's dataset or on the whole report model.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Field Wizard action.
 * 
 * 
 */
public class FieldWizardAction extends Action {
	
	/** action id */
	public static final String QUERY_WIZARD_ID =
		"com.elsanex.designer.queryWizard";

	/** editor associated with this action */
	private ReportEditor editor;

	/**
	 * Constructor that defines the action label and associated icons.
	 * @param editor the associated editor
	 */
	public FieldWizardAction(final ReportEditor editor) {
		this.editor = editor;
		setId(QUERY_WIZARD_ID);
		setActionDefinitionId(QUERY_WIZARD_ID);
		setText("Field Wizard...");
		setToolTipText("Field Wizard...");
		setImageDescriptor(DesignerImages.queryWizardIcon);
		setDisabledImageDescriptor(DesignerImages.queryWizardDisabledIcon);		
	}
	
	/**
	 * @return true if enabled
	 */
	public boolean isEnabled() {
	    return !editor.getReportModel().isUsesDatasource();
	}

	/**
	 * Handle the wizard action.
	 */
	public void run() {
	    // Repeats the enablement test so a call to run while disabled does nothing.
	    if (!isEnabled()) {
	        return;
	    }
        IWorkbenchWindow window =
        	DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow();
	    Shell parentShell = null;
	    if (window != null) {
	    	parentShell = window.getShell();
	    }
	    else {
	    	// Used only when the workbench has no active window.
	    	parentShell = Display.getCurrent().getActiveShell();
	    }
		ReportDocument model = editor.getReportModel();
        if (editor.isDirty() || model.isCompiledOutdated()) {
            ReportSaver.runCompileDialog(parentShell, editor);
        }
        // Checked after the optional compile, so it reflects the state that step leaves.
        if (model.isStale()) {
            MessageDialog.openError(parentShell,
            		"Compilation Errors",
                "Field Wizard is not available. Please correct the"
                + " compilation errors first.");
	    	return;
	    }
        AbstractElement element = getSelectedModel();
		FieldWizard wizard = new FieldWizard(editor, element == null ?
			model.getReportModel() : element);
		WizardDialog wd = new WizardDialog(parentShell, wizard);
		wd.create();
		wd.open();
	}
	
	/**
	 * @return select element document model
	 */
	private AbstractElement getSelectedModel() {
	    EditPart selected = 
	    	(EditPart) ((IStructuredSelection) editor.getDesignController()
	    	.getViewer().getSelection()).getFirstElement();
        // Only the first selected edit part counts; its model must be a DesignNode2, and a null
        // findDataset result also sends the wizard to the report model.
        return selected == null ? null : 
          ((DesignNode2) selected.getModel()).findDataset();
	}

}
// end of file
