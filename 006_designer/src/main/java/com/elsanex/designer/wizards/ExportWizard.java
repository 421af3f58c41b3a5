package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;

/**
 * Report export wizard.
 */
public final class ExportWizard extends Wizard {

    private ReportEditor editor;
    private ReportExportWizardPage exportPage;

    
    /**
     * Constructs the report export wizard. 
     */
    public ExportWizard(ReportEditor editor) {
        this.editor = editor;

        setWindowTitle("Export");
        setNeedsProgressMonitor(true);

        // Dialog settings live in their own section of the plugin settings, created on first use,
        // so values persist between runs of this wizard.
        IDialogSettings workbenchSettings = DesignerPlugin.getInstance().getDialogSettings();
        IDialogSettings section = workbenchSettings.getSection("ReportExportWizard");
        if (section == null) {
            section = workbenchSettings.addNewSection("ReportExportWizard");
        }
        setDialogSettings(section);
    }


    /**
     * Adds the export page of this wizard.
     *
     * @see org.eclipse.jface.wizard.Wizard#addPages
     */
    public final void addPages() {
        addPage(exportPage = new ReportExportWizardPage(editor));
    }

    
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizard#canFinish()
     */
    public final boolean canFinish() {
        // Finish follows the single export page; exportPage is only set in addPages, so this
        // relies on pages having been added first.
        return exportPage.isPageComplete();
    }

    
    /**
     * Called from a wizard container when the user presses finish.
     */
    public final boolean performFinish() {
        return exportPage.performExport();
    }
}
