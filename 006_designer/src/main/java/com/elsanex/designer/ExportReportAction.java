/*
 * Toolbar and menu action that opens the export wizard for a report editor. Before the wizard
 * opens, a dirty editor or stale document is compiled through a prompt, and export is refused with
 * an error dialog if compilation errors remain.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;
import com.elsanex.designer.wizards.ExportWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

public final class ExportReportAction extends Action {

	private static String EXPORT_ID = "com.elsanex.designer.export";
	
	private ReportEditor editor;
	
	public ExportReportAction(ReportEditor editor) {
		this.editor = editor;
		setId(EXPORT_ID); //$NON-NLS-1$
		setActionDefinitionId(EXPORT_ID);
		setText("Report Export...");
		setToolTipText("Report Export...");
		setImageDescriptor(DesignerImages.exportIcon);
		setDisabledImageDescriptor(DesignerImages.exportDisabledIcon);
	}
	
	public final void run() {
		// Returns early because run may be invoked by a key binding even when the action is
		// disabled.
		if (!isEnabled())
			return;
		IWorkbenchWindow window = DesignerPlugin.getInstance().getWorkbench()
			.getActiveWorkbenchWindow();
		// The active workbench window's shell is preferred as the dialog parent; without one, the
		// display's active shell is used.
		Shell parentShell = null;
		if (window != null)
			parentShell = window.getShell();
		else parentShell = Display.getCurrent().getActiveShell();
		DataSourceQuery dsq = editor.getDocument();
		// Recompiles before checking for errors, so the error check sees the result of the current
		// editor contents.
		if (editor.isDirty() || dsq.isStale())
			DirtyEditorPrompt.compile(parentShell, editor);
		if (dsq.hasCompilationErrors()) {	
			MessageDialog.openError(parentShell, "Compilation Errors",
					"Export is not available. Please correct the compilation errors first.");
			return;
		}
		// The wizard dialog receives the same editor, so the export works on the document checked
		// above.
		new WizardDialog(parentShell, new ExportWizard(editor)).open();
	}

}
