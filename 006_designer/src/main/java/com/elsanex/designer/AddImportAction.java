package com.elsanex.designer;

import java.util.Arrays;

import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.window.Window;

import com.elsanex.designer.editors.ReportEditor;

/** Edits the Java imports of the report's expressions in the imports dialog (undoable). */
public class AddImportAction extends SelectionAction {

    private final ReportEditor editor;

    public AddImportAction(ReportEditor editor) {
        super(editor);
        this.editor = editor;
        setId("com.elsanex.designer.createImport");
        setText("Edit Imports...");
    }

    protected boolean calculateEnabled() {
        return editor.getDocument() != null && !editor.getDocument().isReadOnly();
    }

    public void run() {
        JasperDesign design = editor.getReportModel().getJasperDesign();
        String[] imports = design.getImports() == null ? new String[0] : design.getImports();
        ImportDeclarationsDialog dialog = new ImportDeclarationsDialog(editor.getSite().getShell(), imports);
        if (dialog.open() == Window.OK && !Arrays.equals(imports, dialog.getImports())) {
            execute(new SetImportsCommand(design, imports, dialog.getImports()));
        }
    }

    /** Replaces the report's imports; undo restores the old ones. */
    static final class SetImportsCommand extends Command {
        private final JasperDesign design;
        private final String[] oldImports;
        private final String[] newImports;

        SetImportsCommand(JasperDesign design, String[] oldImports, String[] newImports) {
            super("Edit Imports");
            this.design = design;
            this.oldImports = oldImports;
            this.newImports = newImports;
        }

        public void execute() {
            apply(newImports);
        }

        public void undo() {
            apply(oldImports);
        }

        private void apply(String[] imports) {
            String[] current = design.getImports();
            for (int i = 0; current != null && i < current.length; i++) {
                design.removeImport(current[i]);
            }
            for (int i = 0; i < imports.length; i++) {
                design.addImport(imports[i]);
            }
        }
    }
}
