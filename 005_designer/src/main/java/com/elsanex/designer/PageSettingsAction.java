/*
 * Action that edits the report's page settings in a modal dialog and applies the result through
 * the editor's command stack.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

public class PageSettingsAction extends Action {
    
    public static final String ACTION_ID = "com.elsanex.designer.pageSettings";
    
    private ReportEditor editor;    

    public PageSettingsAction(ReportEditor editor) {
        super();
        this.editor = editor;
        setId(ACTION_ID);
        setActionDefinitionId(ACTION_ID);
        setText("Page Settings...");
        setToolTipText("Page Settings...");
    }
    
    /**
     * Settings apply only when the dialog closes with OK, and they are executed as a command on
     * the editor's stack rather than written directly.
     */
    public void run() {
    	DesignerSession design = editor.getReportModel().getDesign();
    	PageSettingsDialog dialog = new PageSettingsDialog(Display.getCurrent().getActiveShell(), design.getPageSettings(), design.getUnits());
    	if (dialog.open() == Dialog.OK) {
    		editor.getCommandStack2().execute(new PageSettingsChangeCommand(design, dialog.getSettings()));
    	}

    }
    
    /**
     * Disabled while the report model is read-only.
     */
    public boolean isEnabled() {
    	return ! editor.getReportModel().isReadOnly();
    }

}
