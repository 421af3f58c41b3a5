/*
 * Wizard page for choosing the new report's folder and file name, starting from new_report.jrxml.
 * Its validation adds a warning for names not ending in .jrxml or .xml, and the new file's
 * contents come from the owning NewReportWizard.
 */
package com.elsanex.designer.wizards;

import java.io.InputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

/**
 * Wizard page that lets the user enter the new report file name
 * and location.
 */
public final class NewReportFilePage extends WizardNewFileCreationPage {

    public NewReportFilePage(IStructuredSelection selection) {
        super("wizardPage", selection);
        setTitle("Create a new Report");
        setDescription("Specify the location and the file name that will be used to create the new report.");
        this.setFileName("new_report.jrxml");
    }

    /**
     * @see IDialogPage#createControl(Composite)
     */
    @Override
    public final void createControl(Composite parent) {
        super.createControl(parent);
        // Runs the checks as soon as the controls exist, so completion state and messages reflect
        // the initial name before any edit.
        validatePage();
    }


    /**
     * @see WizardNewFileCreationPage#getInitialContents()
     */
    protected final InputStream getInitialContents() {
        // The cast requires this page to be added to a NewReportWizard.
        return ((NewReportWizard)getWizard()).buildInitialContents();
    }

    /**
     * @see WizardNewFileCreationPage#validatePage()
     */
    @Override
    protected final boolean validatePage() {
        boolean result = super.validatePage();
        if (result) {
            String fileName = getFileName();
            if (fileName != null) {
                boolean unknownExtension = true;
                int lastDot = fileName.lastIndexOf('.');
                if (lastDot != -1) {
                    String extension = fileName.substring(lastDot + 1);
                    // Case-insensitive, so "Report.JRXML" passes, while "report.txt" or a name
                    // with no dot such as "report" gets the warning.
                    if (extension.equalsIgnoreCase("jrxml") || extension.equalsIgnoreCase("xml"))
                        unknownExtension = false;
                }
                if (unknownExtension)
                    setMessage("File extension should be \"jrxml\" or \"xml\"", WARNING);
            }
        }
        // The extension warning never changes the result, so a name with any other extension still
        // lets the page complete.
        return result;
    }

}
