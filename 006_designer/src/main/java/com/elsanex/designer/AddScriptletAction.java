package com.elsanex.designer;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;

import com.elsanex.designer.editors.ReportEditor;

/** Sets the scriptlet class of the selected dataset (a class name; empty removes it). */
public class AddScriptletAction extends DatasetAction {

    private static final String SCRIPTLET_CLASS = "dataset.scriptletClass";

    private final ReportEditor editor;

    public AddScriptletAction(ReportEditor editor) {
        super(editor);
        this.editor = editor;
        setId("com.elsanex.designer.createScriptlet");
        setText("Scriptlet Class...");
    }

    public void run() {
        BaseDesigner dataset = getSelectedDataset();
        String current = (String) dataset.getPropertyValue(SCRIPTLET_CLASS);
        InputDialog dialog = new InputDialog(editor.getSite().getShell(), "Scriptlet Class",
                "Class extending JRAbstractScriptlet (empty for none):", current,
                new IInputValidator() {
                    public String isValid(String text) {
                        return text.trim().length() == 0 || NameValidator2.isValid(text.trim())
                                ? null : "Not a class name";
                    }
                });
        if (dialog.open() == Window.OK) {
            setDatasetProperty(dataset, SCRIPTLET_CLASS, dialog.getValue().trim());
        }
    }
}
