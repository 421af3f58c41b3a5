/*
 * Title-area dialog with one text field for an import declaration. Every edit revalidates the text
 * and enables OK only when it is valid. Error messages stay hidden until the first edit. OK copies
 * the text into importText for getImportText to return.
 */
package com.elsanex.designer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog box for editing an import entry. The user can type in any string
 * into the text area, but characters that cannot appear in a Java identifier,
 * other than "." and "*" after the first character, are marked as errors.
 */
public class ImportEntryDialog extends TitleAreaDialog {

	private String importText;
	private Text textField;
	/**
	 * Stays false until the first edit, so the dialog does not open already showing an error.
	 */
	private boolean showErrors;

	public ImportEntryDialog(Shell parentShell, String importText) {
		super(parentShell);
		this.importText = importText;
	}

	public String getImportText() {
		return importText;
	}

	public Control createDialogArea(Composite parent) {
		Composite topLevelComposite = (Composite)super.createDialogArea(parent);
		// A null initial text means a new entry is being created.
		setTitle(importText == null ?
					"New Import Declaration" : "Edit Import Declaration");
		setMessage("Specify an import declaration such as java.util.* or java.text.SimpleDateFormat");
		
		Composite composite = new Composite(topLevelComposite, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL
				| GridData.FILL_VERTICAL));

		buildForm(composite);
		return topLevelComposite;
	}

	public void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Import Entry Editor");
	}

	private void buildForm(Composite composite) {
		composite.setLayout(new GridLayout(2, false));

		Label importLabel = new Label(composite, SWT.NONE);
		importLabel.setText("Import:");

		textField = new Text(composite, SWT.BORDER);
		textField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (importText != null) {
			textField.setText(importText);
		}
		textField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				showErrors = true;
				setOkEnabled(validateInput());
			}
		});

		// Deferred because the OK button does not exist yet when the dialog area is built; after
		// this runs, an empty starting text leaves OK disabled.
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				setOkEnabled(validateInput());
			}
		});
	}

	private boolean validateInput() {
		String errorMessage = null;
		String text = textField.getText();
		// Blank or whitespace-only text is rejected before the character check runs.
		if (text == null || text.trim().equals("")) {
			errorMessage = "Import declaration is required";
		}
		if (errorMessage == null) {
			// The first character must be able to start a Java identifier, and later ones must be
			// identifier parts, '.' or '*'. For example "java.util.*" passes, while "1abc" fails
			// at index 0 and "java util" fails at the space.
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (!((i == 0 && Character.isJavaIdentifierStart(c))
						|| (i > 0 && (c == '.' || c == '*'
								|| Character.isJavaIdentifierPart(c))))) {
					errorMessage = "Import declaration contains invalid characters";
				}
			}
		}
		// Validity is returned even while the message is hidden, so OK can be disabled silently.
		setErrorMessage(showErrors ? errorMessage : null);
		return errorMessage == null;
	}

	private void setOkEnabled(boolean enabled) {
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
	}

	public void okPressed() {
		// The text is read before super.okPressed closes the dialog and disposes the field.
		importText = textField.getText();
		super.okPressed();
	}

}
