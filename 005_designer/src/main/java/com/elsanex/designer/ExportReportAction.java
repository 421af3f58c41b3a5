/*
 * Workbench action that opens the export wizard for the report shown in the given editor. run
 * saves pending changes first, then stops with an error dialog if the document reports compilation
 * errors. The wizard therefore opens only when no compilation errors are reported after the save.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * An action that allows to export the report design into another format
 */
public class ExportReportAction extends Action {
	
	public static final String EXPORT_ID = "com.elsanex.designer.export";

	private ReportEditor editor;

	public ExportReportAction(ReportEditor editor) {
		this.editor = editor;
		setId(EXPORT_ID);
		setActionDefinitionId(EXPORT_ID);
		setText("Report Export...");
		setToolTipText("Report Export...");
		setImageDescriptor(DesignerImages.exportImage);
		setDisabledImageDescriptor(DesignerImages.exportDisabledImage);
	}

	public void run() {
		if (!isEnabled())
			return;

		IWorkbenchWindow window = DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow();
		// Falls back to the display's active shell when the workbench has no active window.
		Shell shell = window != null ? window.getShell() : Display.getCurrent().getActiveShell();

		ReportDocument document = editor.getDocument();
		// Either the editor's dirty flag or the document's modified flag triggers a save, so
		// changes that only one of them tracks are still written.
		if (editor.isDirty() || document.isModified()) {
			ReportSaver.save(shell, editor);
		}
		// Checked after the save, so the result reflects the content just saved.
		if (document.hasCompilationErrors()) {
			MessageDialog.openError(shell, "Compilation Errors", "Export is not available. Please correct the compilation errors first.");
			return;
		}
		
		WizardDialog wizardDialog = new WizardDialog(shell, new ExportWizard(editor));
		wizardDialog.open();
	}
}
