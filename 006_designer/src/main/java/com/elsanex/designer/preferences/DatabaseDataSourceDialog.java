/*
 * Edits the name, JDBC driver, URL, credentials and up to three JAR paths of a DatabaseDataSource
 * in a title-area dialog. Fields are filled from the source, each gets a modify listener, and a
 * validation run is queued for after the dialog is built. The validate methods form a chain that
 * stops at the first error and shows it only when that field's show flag is set. Test copies the
 * fields onto a copy of the source and tries it under a busy cursor, while OK writes them into the
 * edited source itself.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DataSourceException;
import com.elsanex.designer.DatabaseDataSource;
import com.elsanex.designer.DesignerPlugin;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Editor for a database-type data source reference.
 */
public final class DatabaseDataSourceDialog extends TitleAreaDialog {
	/**
	 * Dialog settings key under which browseForJar remembers the folder of the last JAR chosen; it
	 * is static, so every instance shares it.
	 */
	private static String lastPathKey = "DatabaseDataSourceDialog.lastPath";

	/**
	 * createButtonsForButtonBar adds the Test button with this id, and buttonPressed sends it to
	 * testConnection.
	 */
	private static final int TEST_BUTTON_ID = 10;

	private DataSourcesPreferencePage preferencePage;

	private DatabaseDataSource dataSource;

	private boolean isNew;

	private Text nameText;

	/**
	 * Each show flag decides whether its validate method puts the error into the title area; when
	 * false the check still fails but the displayed message is cleared.
	 */
	boolean showNameError;

	private Text driverText;

	boolean showDriverError;

	private Text urlText;

	boolean showUrlError;

	Text usernameText;

	private boolean dirty;

	Text passwordText;

	Text verifyPasswordText;

	boolean showPasswordError;

	Text jar1Text;

	boolean showJar1Error;

	Text jar2Text;

	boolean showJar2Error;

	Text jar3Text;

	boolean showJar3Error;

	/**
	 * First validation error found, or null; every validate method returns false at once while it
	 * is set, so it must be cleared before the chain is run again.
	 */
	String errorMessage;

	public DatabaseDataSourceDialog(DataSourcesPreferencePage preferencePage,
			DatabaseDataSource dataSource, boolean isNew) {
		super(preferencePage.getShell());

		// Adds resizing to the default dialog style; the style is applied when the shell is
		// created on open.
		setShellStyle(getShellStyle() | SWT.RESIZE);

		this.preferencePage = preferencePage;
		this.dataSource = dataSource;
		this.isNew = isNew;

		// Set the show error flags initially for editing an existing data source
		if (!isNew) {
			showJar3Error = true;
			showJar2Error = true;
			showJar1Error = true;
			showPasswordError = true;
			showUrlError = true;
			showDriverError = true;
			showNameError = true;
		}
	}

	protected final void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(isNew ? "New Database Data Source"
				: "Edit Database Data Source");
	}

	protected final Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		setTitle(isNew ? "Create a new Database Data Source"
				: "Edit an existing Database Data Source");

		setMessage("Enter the data source name and the required JDBC information");

		// Create the dialog fields
		{
			// Three-column grid: a label, then either a text field spanning two columns or a JAR
			// text field followed by its Browse button.
			Composite group = new Composite(composite, SWT.NONE);
			group.setLayoutData(new GridData(GridData.FILL_BOTH));
			group.setLayout(new GridLayout(3, false));

			Label label = new Label(group, SWT.NONE);
			label.setText("Name:");

			nameText = new Text(group, SWT.BORDER);
			GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			data.widthHint = 300;
			data.horizontalSpan = 2;
			nameText.setLayoutData(data);
			nameText.setText(dataSource.getName() == null ? "" : dataSource.getName());
			// Names longer than 30 characters cannot be typed.
			nameText.setTextLimit(30);

			label = new Label(group, SWT.NONE);
			label.setText("Driver:");

			driverText = new Text(group, SWT.BORDER);
			data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			data.horizontalSpan = 2;
			driverText.setLayoutData(data);
			driverText.setText(dataSource.getDriverClassName() == null ? "" : dataSource.getDriverClassName());

			label = new Label(group, SWT.NONE);
			label.setText("URL:");

			urlText = new Text(group, SWT.BORDER);
			data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			data.horizontalSpan = 2;
			urlText.setLayoutData(data);
			urlText.setText(dataSource.getUrl() == null ? "" : dataSource.getUrl());

			label = new Label(group, SWT.NONE);
			label.setText("Username:");

			usernameText = new Text(group, SWT.BORDER);
			data = new GridData();
			data.widthHint = 150;
			data.horizontalSpan = 2;
			usernameText.setLayoutData(data);
			usernameText
					.setText(dataSource.getUsername() == null ? "" : dataSource.getUsername());

			label = new Label(group, SWT.NONE);
			label.setText("Password:");

			passwordText = new Text(group, SWT.BORDER);
			passwordText.setEchoChar('*');
			data = new GridData();
			data.widthHint = 150;
			data.horizontalSpan = 2;
			passwordText.setLayoutData(data);
			passwordText.setText(dataSource.getPassword() == null ? "" : dataSource.getPassword());

			label = new Label(group, SWT.NONE);
			label.setText("Verify password:");

			verifyPasswordText = new Text(group, SWT.BORDER);
			verifyPasswordText.setEchoChar('*');
			data = new GridData();
			data.widthHint = 150;
			data.horizontalSpan = 2;
			verifyPasswordText.setLayoutData(data);
			verifyPasswordText.setText(dataSource.getPassword() == null ? "" : dataSource
					.getPassword());

			// Both password fields start disabled when the username is blank or whitespace;
			// copyFieldsTo also drops the password in that case.
			if (usernameText.getText().trim().equals("")) {
				passwordText.setEnabled(false);
				verifyPasswordText.setEnabled(false);
			}

			label = new Label(group, SWT.NONE);
			label.setText("JAR file 1:");

			jar1Text = new Text(group, SWT.BORDER);
			data = new GridData(GridData.FILL_HORIZONTAL);
			data.widthHint = 290;
			jar1Text.setLayoutData(data);
			jar1Text.setText(dataSource.getJarFile() == null ? "" : dataSource.getJarFile());

			Button button = new Button(group, SWT.NONE);
			button.setText("Browse...");

			button.addSelectionListener(new DataSourceSelectionAdapter(
					this));

			label = new Label(group, SWT.NONE);
			label.setText("JAR file 2:");

			jar2Text = new Text(group, SWT.BORDER);
			data = new GridData(GridData.FILL_HORIZONTAL);
			data.widthHint = 290;
			jar2Text.setLayoutData(data);
			jar2Text.setText(dataSource.getJarFile2() == null ? "" : dataSource.getJarFile2());

			button = new Button(group, SWT.NONE);
			button.setText("Browse...");

			button.addSelectionListener(new Jar2BrowseSelectionAdapter(
					this));

			label = new Label(group, SWT.NONE);
			label.setText("JAR file 3:");

			jar3Text = new Text(group, SWT.BORDER);
			data = new GridData(GridData.FILL_HORIZONTAL);
			data.widthHint = 290;
			jar3Text.setLayoutData(data);
			jar3Text.setText(dataSource.getJarFile3() == null ? "" : dataSource.getJarFile3());

			button = new Button(group, SWT.NONE);
			button.setText("Browse...");

			button.addSelectionListener(new DataSourceSelectionListener(this));
		}

		// Register a modification listener on each form control
		nameText.addModifyListener(new UrlTextModifyListener(this));

		driverText.addModifyListener(new ModifyListenerDirtyAdapter(this));

		urlText.addModifyListener(new TextModifyListener(this));

		usernameText.addModifyListener(new RequiredTextModifyListener(this));

		passwordText.addModifyListener(new ModifyListenerLicenseAdapter(this));

		verifyPasswordText.addModifyListener(new FieldTextListener(this));

		jar1Text.addModifyListener(new ModifyListenerPeriodAdapter(this));

		jar2Text.addModifyListener(new GridDialogTextListener(this));

		jar3Text.addModifyListener(new ModifyListenerLimitAdapter(this));

		// Validate the state of the whole form
		Display.getCurrent().asyncExec(new ValidateStateRunnable(this));

		return composite;
	}

	/**
	 * Builds the same fields, initial values and listeners as createDialogArea, but directly on
	 * parent, with a three-column grid set on it.
	 */
	private void createFields(Composite parent) {
		parent.setLayout(new GridLayout(3, false));

		Label label = new Label(parent, SWT.NONE);
		label.setText("Name:");

		nameText = new Text(parent, SWT.BORDER);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = 300;
		data.horizontalSpan = 2;
		nameText.setLayoutData(data);
		nameText.setText(dataSource.getName() == null ? "" : dataSource.getName());
		nameText.setTextLimit(30);

		label = new Label(parent, SWT.NONE);
		label.setText("Driver:");

		driverText = new Text(parent, SWT.BORDER);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 2;
		driverText.setLayoutData(data);
		driverText.setText(dataSource.getDriverClassName() == null ? "" : dataSource.getDriverClassName());

		label = new Label(parent, SWT.NONE);
		label.setText("URL:");

		urlText = new Text(parent, SWT.BORDER);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 2;
		urlText.setLayoutData(data);
		urlText.setText(dataSource.getUrl() == null ? "" : dataSource.getUrl());

		label = new Label(parent, SWT.NONE);
		label.setText("Username:");

		usernameText = new Text(parent, SWT.BORDER);
		data = new GridData();
		data.widthHint = 150;
		data.horizontalSpan = 2;
		usernameText.setLayoutData(data);
		usernameText.setText(dataSource.getUsername() == null ? "" : dataSource.getUsername());

		label = new Label(parent, SWT.NONE);
		label.setText("Password:");

		passwordText = new Text(parent, SWT.BORDER);
		passwordText.setEchoChar('*');
		data = new GridData();
		data.widthHint = 150;
		data.horizontalSpan = 2;
		passwordText.setLayoutData(data);
		passwordText.setText(dataSource.getPassword() == null ? "" : dataSource.getPassword());

		label = new Label(parent, SWT.NONE);
		label.setText("Verify password:");

		verifyPasswordText = new Text(parent, SWT.BORDER);
		verifyPasswordText.setEchoChar('*');
		data = new GridData();
		data.widthHint = 150;
		data.horizontalSpan = 2;
		verifyPasswordText.setLayoutData(data);
		verifyPasswordText.setText(dataSource.getPassword() == null ? "" : dataSource.getPassword());

		if (usernameText.getText().trim().equals("")) {
			passwordText.setEnabled(false);
			verifyPasswordText.setEnabled(false);
		}

		label = new Label(parent, SWT.NONE);
		label.setText("JAR file 1:");

		jar1Text = new Text(parent, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 290;
		jar1Text.setLayoutData(data);
		jar1Text.setText(dataSource.getJarFile() == null ? "" : dataSource.getJarFile());

		Button button = new Button(parent, SWT.NONE);
		button.setText("Browse...");

		button.addSelectionListener(new DataSourceSelectionAdapter(this));

		label = new Label(parent, SWT.NONE);
		label.setText("JAR file 2:");

		jar2Text = new Text(parent, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 290;
		jar2Text.setLayoutData(data);
		jar2Text.setText(dataSource.getJarFile2() == null ? "" : dataSource.getJarFile2());

		button = new Button(parent, SWT.NONE);
		button.setText("Browse...");

		button.addSelectionListener(new Jar2BrowseSelectionAdapter(
				this));

		label = new Label(parent, SWT.NONE);
		label.setText("JAR file 3:");

		jar3Text = new Text(parent, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 290;
		jar3Text.setLayoutData(data);
		jar3Text.setText(dataSource.getJarFile3() == null ? "" : dataSource.getJarFile3());

		button = new Button(parent, SWT.NONE);
		button.setText("Browse...");

		button.addSelectionListener(new DataSourceSelectionListener(this));

		// Register a modification listener on each form control
		nameText.addModifyListener(new UrlTextModifyListener(this));

		driverText.addModifyListener(new ModifyListenerDirtyAdapter(this));

		urlText.addModifyListener(new TextModifyListener(this));

		usernameText.addModifyListener(new RequiredTextModifyListener(this));

		passwordText.addModifyListener(new ModifyListenerLicenseAdapter(this));

		verifyPasswordText.addModifyListener(new FieldTextListener(this));

		jar1Text.addModifyListener(new ModifyListenerPeriodAdapter(this));

		jar2Text.addModifyListener(new GridDialogTextListener(this));

		jar3Text.addModifyListener(new ModifyListenerLimitAdapter(this));

		// Validate the state of the whole form
		Display.getCurrent().asyncExec(new ValidateStateRunnable(this));
	}

	/**
	 * Set the enabled state of the buttons
	 */
	void setTestButtonsEnabled(boolean enabled) {
		// getButton returns null until createButtonsForButtonBar has run, so this may only be
		// called once the button bar exists; OK and Test are always toggled together.
		getButton(Dialog.OK).setEnabled(enabled);
		getButton(TEST_BUTTON_ID).setEnabled(enabled);
	}

	/**
	 * Test the connection to the data source with the current parameters.
	 */
	private void testConnection() {
		// The test works on a copy holding the current field values, so the edited source stays
		// unchanged if the user later cancels.
		DatabaseDataSource testSource = (DatabaseDataSource) dataSource.copy();
		copyFieldsTo(testSource);

		// One-element array handed to the runnable; a non-null entry after it finishes counts as a
		// failed test.
		final DataSourceException[] exParam = new DataSourceException[1];

		// BusyIndicator.showWhile with a null display uses the current one and runs the runnable
		// synchronously under a busy cursor, so exParam is settled when checked below.
		BusyIndicator.showWhile(null, new ExportRunnable(
				this, testSource, exParam));

		if (exParam[0] == null) {
			MessageDialog.openInformation(getShell(), "Test Succeeded",
					"Data Source test succeeded");
		} else {
			// A failure is both logged as a warning and shown to the user together with the
			// exception.
			DesignerPlugin.logWarning("Datasource test failed", exParam[0]);

			DesignerPlugin.openErrorDialog("Test Failed",
					"Data Source test failed", exParam[0]);
		}
	}

	/**
	 * Open a file dialog box so the user can directly specify the location of a
	 * JAR file on disk. Update a text widget with the chosen path.
	 */
	protected final void browseForJar(Text targetText) {
		IDialogSettings settings = DesignerPlugin.getInstance()
				.getDialogSettings();

		// Falls back to the workspace root's file-system location when no folder has been
		// remembered yet.
		String defPath = settings.get(lastPathKey);

		if (defPath == null) {
			defPath = ResourcesPlugin.getWorkspace().getRoot().getLocation()
					.toOSString();
		}

		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN | SWT.SINGLE);

		dialog.setFilterExtensions(new String[] { "*.jar" });
		dialog.setFilterPath(defPath);

		// open returns null on cancel, which leaves the text field and the remembered folder
		// unchanged.
		String path = dialog.open();

		if (path != null) {
			// The path is rebuilt from the chosen folder and file name; e.g. picking driver.jar in
			// /opt/jdbc sets the field to /opt/jdbc/driver.jar and remembers /opt/jdbc.
			IPath ipath = new Path(dialog.getFilterPath());

			targetText.setText(ipath.append(dialog.getFileName()).makeAbsolute().toOSString());

			settings.put(lastPathKey, ipath.toOSString());
		}
	}

	boolean validateAll() {
		// && stops at the first failing check, and each check also bails out once errorMessage is
		// set, so only the earliest error in field order is reported; the result is true only when
		// all seven pass.
		if (validateName() && validateDriver() && validateUrl()
				&& validatePasswords() && validateJar1() && validateJar2()
				&& validateJar3()) {
			return true;
		} else {
			return false;
		}
	}

	final boolean validateName() {
		if (errorMessage != null) {
			// An error occurred elsewhere
			return false;
		}

		// Validate the name of the data source
		String txt = nameText.getText();

		// A null, empty or whitespace-only name gets the required error; otherwise the untrimmed
		// text goes to the page's isNameUnique along with the source being edited.
		if (txt == null || txt.trim().equals("")) {
			errorMessage = "Name is required";
		} else if (!preferencePage.isNameUnique(txt, dataSource)) {
			errorMessage = "Name is already used by another data source";
		}

		// Even when the flag hides the message, the return value still reports the error, e.g. a
		// blank name in a new source returns false with no message shown.
		setErrorMessage(showNameError ? errorMessage : null);

		return errorMessage == null;
	}

	final boolean validateDriver() {
		if (errorMessage != null) {
			// An error occurred elsewhere
			return false;
		}

		// Validate the driver of the data source
		String txt = driverText.getText();

		if (txt == null || txt.trim().equals("")) {
			errorMessage = "Driver is required";
		}

		setErrorMessage(showDriverError ? errorMessage : null);

		return errorMessage == null;
	}

	final boolean validateUrl() {
		if (errorMessage != null) {
			// An error occurred elsewhere
			return false;
		}

		// Validate the URL of the data source
		String txt = urlText.getText();

		if (txt == null || txt.trim().equals("")) {
			errorMessage = "URL is required";
		}

		setErrorMessage(showUrlError ? errorMessage : null);

		return errorMessage == null;
	}

	final boolean validatePasswords() {
		if (errorMessage != null) {
			// An error occurred elsewhere
			return false;
		}

		// Validate the passwords
		if (!usernameText.getText().trim().equals("")
				&& !passwordText.getText().equals(
						verifyPasswordText.getText())) {
			errorMessage = "Passwords do not match";
		}

		setErrorMessage(showPasswordError ? errorMessage : null);

		return errorMessage == null;
	}

	final boolean validateJar1() {
		if (errorMessage != null) {
			// An error occurred elsewhere
			return false;
		}

		// Validate JAR file 1
		String txt = jar1Text.getText();

		// JAR paths are optional: blank passes, while a non-blank path must name a file or
		// directory that exists; relative paths resolve against the process working directory.
		if (txt != null && !txt.trim().equals("")) {
			File jarFile = new File(txt);

			if (!jarFile.exists()) {
				errorMessage = "JAR file 1 does not exist on the disk";
			}
		}

		setErrorMessage(showJar1Error ? errorMessage : null);

		return errorMessage == null;
	}

	final boolean validateJar2() {
		if (errorMessage != null) {
			// An error occurred elsewhere
			return false;
		}

		// Validate JAR file 2
		String txt = jar2Text.getText();

		// Same rule as validateJar1, applied to the second JAR field.
		if (txt != null && !txt.trim().equals("")) {
			File jarFile = new File(txt);

			if (!jarFile.exists()) {
				errorMessage = "JAR file 2 does not exist on the disk";
			}
		}

		setErrorMessage(showJar2Error ? errorMessage : null);

		return errorMessage == null;
	}

	final boolean validateJar3() {
		if (errorMessage != null) {
			// An error occurred elsewhere
			return false;
		}

		// Validate JAR file 3
		String txt = jar3Text.getText();

		if (txt != null && !txt.trim().equals("")) {
			File jarFile = new File(txt);

			if (!jarFile.exists()) {
				errorMessage = "JAR file 3 does not exist on the disk";
			}
		}

		setErrorMessage(showJar3Error ? errorMessage : null);

		return errorMessage == null;
	}

	protected final void buttonPressed(int buttonId) {
		// The Test button is handled here and never reaches the superclass, so pressing it does
		// not close the dialog.
		if (buttonId == TEST_BUTTON_ID) {
			testConnection();
		} else {
			super.buttonPressed(buttonId);
		}
	}

	private void copyFieldsTo(DatabaseDataSource dest) {
		// Copy values into the data source
		dest.setDataSourceName(nameText.getText());

		dest.setDriverClassName(driverText.getText());

		dest.setUrl(urlText.getText());

		// If the username is blank, lose the password too
		String txt = usernameText.getText().trim();

		dest.setUsername(txt.equals("") ? null : txt);

		// The password is kept only with a username; e.g. a username of "  " becomes null and the
		// password is cleared even if one was typed. An empty password with a username is also
		// stored as null.
		if (dest.getUsername() != null) {
			txt = passwordText.getText();

			dest.setPassword(txt.equals("") ? null : txt);
		} else {
			dest.setPassword(null);
		}

		txt = jar1Text.getText().trim();

		dest.setJarFile(txt.equals("") ? null : txt);

		txt = jar2Text.getText().trim();

		dest.setJarFile2(txt.equals("") ? null : txt);

		txt = jar3Text.getText().trim();

		dest.setJarFile3(txt.equals("") ? null : txt);
	}

	protected final void okPressed() {
		// Fields are written into the edited source before the superclass closes the dialog;
		// Cancel skips this, leaving the source untouched.
		copyFieldsTo(dataSource);
		super.okPressed();
	}

	protected final void createButtonsForButtonBar(Composite parent) {
		// Created before the superclass adds OK and Cancel, so Test comes first in the button bar;
		// false means it is not the default button.
		createButton(parent, TEST_BUTTON_ID, "Test...", false);

		super.createButtonsForButtonBar(parent);
	}

	// Lets the listeners of this dialog reach its buttons.
	protected Button getButton(int id) {
		return super.getButton(id);
	}
}
