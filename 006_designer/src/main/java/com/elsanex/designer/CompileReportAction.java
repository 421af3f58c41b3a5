package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.wizard.WizardDialog;

import com.elsanex.designer.editors.ReportEditor;

/**
 * Opens the import parameters wizard for the selected subreport (or its parameters folder): the
 * parameters chosen from another report become parameters of the subreport, in one undoable
 * command. Registered under the id the design context menu looks up.
 */
public class CompileReportAction extends SelectionAction {

    public static final String ID = "com.elsanex.designer.importParametersWizard";

    private final ReportEditor editor;

    public CompileReportAction(ReportEditor editor) {
        super(editor);
        this.editor = editor;
        setId(ID);
        setActionDefinitionId(ID);
        setText("Import Parameters...");
        setToolTipText("Import Parameters...");
    }

    /** Enabled for one selected subreport of an editable report. */
    protected boolean calculateEnabled() {
        return getSubreport() != null && editor.getDocument() != null && !editor.getDocument().isReadOnly();
    }

    /** The selected subreport, or the subreport whose parameters folder is selected; else null. */
    private SubreportElement getSubreport() {
        List selection = getSelectedObjects();
        if (selection == null || selection.size() != 1 || !(selection.get(0) instanceof EditPart)) {
            return null;
        }
        Object model = ((EditPart) selection.get(0)).getModel();
        if (model instanceof SubreportParametersFolder) {
            model = ((SubreportParametersFolder) model).getParent();
        }
        return model instanceof SubreportElement ? (SubreportElement) model : null;
    }

    public void run() {
        SubreportElement subreport = getSubreport();
        if (subreport == null) {
            return;
        }
        new WizardDialog(editor.getSite().getShell(), new ImportParametersWizard(editor, subreport)).open();
    }
}
