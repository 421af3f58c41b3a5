package com.elsanex.designer;

import com.elsanex.designer.wizards.NewReportWizard;

import java.io.InputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

public class NewFilePage extends WizardNewFileCreationPage {

	public NewFilePage(IStructuredSelection selection) {
		super("wizardPage", selection);
		setTitle("Create a new Report");
		setDescription("Specify the location and the file name that will be used to create the new report.");
		setFileName("new_report.jrxml");
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		// Validate once the controls exist
		validatePage();
	}

	/**
	 * Supplies the initial contents of the new file from the wizard.
	 */
	public InputStream getInitialContents() {
		NewReportWizard newWizard = (NewReportWizard)getWizard();
		// The page's wizard must be a NewReportWizard, or this cast throws.
		return newWizard.createDesignStream();
	}

	/**
	 * Checks parent class, then warns if the file extension is not
	 * one of the valid ones.
	 */
	public boolean validatePage() {
		boolean valid = super.validatePage();
		if (valid) {
			String fileName = getFileName();
			if (fileName != null) {
				// The warning never changes the result: "report.txt" and "report" warn but stay
				// valid, "a.JRXML" passes silently.
				boolean warning = true;
				// check whether a file extension has been specified
				int index = fileName.lastIndexOf('.');
				// The extension is the text after the last dot; a name without a dot gets the
				// warning.
				if (index != -1) {
					String extension = fileName.substring(index + 1);
					if (extension.equalsIgnoreCase("jrxml")
						|| extension.equalsIgnoreCase("xml")) {
						warning = false;
					}
				}
				if (warning) {
					setMessage("File extension should be \"jrxml\" or \"xml\"", WizardPage.WARNING);
				}
			}

		}
		return valid;
	}

}
