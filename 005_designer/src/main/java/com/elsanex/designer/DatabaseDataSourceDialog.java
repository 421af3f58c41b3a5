/*
 * Dialog that creates or edits a JDBC data source, a DataConnection, for
 * DataSourcesPreferencePage. createDialogArea builds a three-column form filled from the data
 * source. Each field has a modify listener that marks the field modified, clears pendingError and
 * re-runs validation; OK and Test are enabled only when every check passes. The validators share
 * pendingError, so the first failing check in the chain decides the message. Test writes the form
 * into a copy of the data source and tests that copy, while OK writes it into the data source
 * passed in and closes, so Cancel leaves that object unchanged.
 */
package com.elsanex.designer;

import com.elsanex.designer.preferences.DataSourcesPreferencePage;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

public class DatabaseDataSourceDialog extends TitleAreaDialog {
	
	public static final String LAST_PATH_KEY = "DatabaseDataSourceDialog.lastPath"; //$NON-NLS-1$
	
	/**
	 * Id of the extra Test button: createButtonsForButtonBar creates it, and buttonPressed sends
	 * it to testConnection instead of closing the dialog.
	 */
	private static final int TEST_BUTTON_ID = 10;
	
	private DataSourcesPreferencePage preferencePage;
	/**
	 * Data source being edited. It supplies the initial field values and is written only in
	 * okPressed.
	 */
	private DataConnection dataSource;
	
	/**
	 * Chooses the shell text and title, and whether the modified flags start false.
	 */
	private boolean creating;
	
	private Text nameText;
	/**
	 * Each modified flag decides whether its field's validation error is shown. The flags start
	 * false when creating, so an untouched empty form keeps OK and Test disabled without showing
	 * an error message.
	 */
	private boolean nameModified;
	private Text driverText;
	private boolean driverModified;
	private Text urlText;
	private boolean urlModified;
	private Text usernameText;
	private boolean usernameModified;
	private Text passwordText;
	private boolean passwordModified;
	private Text verifyPasswordText;
	private Text jar1Text;
	private boolean jar1Modified;
	private Text jar2Text;
	private boolean jar2Modified;
	private Text jar3Text;
	private boolean jar3Modified;
	
	/**
	 * First error found in the current validation pass, or null. Listeners reset it before
	 * validating, and every validator returns false at once while it is set.
	 */
	private String pendingError;
	
	public DatabaseDataSourceDialog(DataSourcesPreferencePage preferencePage, DataConnection dataSource, boolean creating) {
		super(preferencePage.getShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.preferencePage = preferencePage;
		this.dataSource = dataSource;
		this.creating = creating;
		if (!creating) {
			// When editing, every field counts as modified, so errors in the loaded values are
			// shown from the first validation pass.
			jar3Modified = jar2Modified = jar1Modified = passwordModified = usernameModified = urlModified = driverModified = nameModified = true;
		}
	}
	
	public void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(creating ? "New Database Data Source" : "Edit Database Data Source"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		setTitle(creating ? "Create a new Database Data Source" : "Edit an existing Database Data Source"); //$NON-NLS-1$ //$NON-NLS-2$
		setMessage("Enter the data source name and the required JDBC information"); //$NON-NLS-1$
		Composite main = new Composite(composite, SWT.NONE);
		GridData data = new GridData(GridData.FILL_BOTH);
		main.setLayoutData(data);
		createFormFields(main);
		return composite;
	}
	
	private void createFormFields(Composite main) {
		// Three columns: a label, an input, and a Browse button on the JAR rows; the other inputs
		// span the last two columns.
		GridLayout layout = new GridLayout(3, false);
		main.setLayout(layout);
		
		Label nameLabel = new Label(main, SWT.NONE);
		nameLabel.setText("Name:"); //$NON-NLS-1$
		nameText = new Text(main, SWT.BORDER);
		GridData nameData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		nameData.widthHint = 300;
		nameData.horizontalSpan = 2;
		nameText.setLayoutData(nameData);
		// Initial values are set before any modify listener is added further down, so filling the
		// form neither marks fields modified nor starts validation.
		nameText.setText(dataSource.getName() == null ? "" : dataSource.getName()); //$NON-NLS-1$
		nameText.setTextLimit(30);
		
		Label driverLabel = new Label(main, SWT.NONE);
		driverLabel.setText("Driver:"); //$NON-NLS-1$
		driverText = new Text(main, SWT.BORDER);
		GridData driverData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		driverData.horizontalSpan = 2;
		driverText.setLayoutData(driverData);
		driverText.setText(dataSource.getDriver() == null ? "" : dataSource.getDriver()); //$NON-NLS-1$
		
		Label urlLabel = new Label(main, SWT.NONE);
		urlLabel.setText("URL:"); //$NON-NLS-1$
		urlText = new Text(main, SWT.BORDER);
		GridData urlData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		urlData.horizontalSpan = 2;
		urlText.setLayoutData(urlData);
		urlText.setText(dataSource.getUrl() == null ? "" : dataSource.getUrl()); //$NON-NLS-1$
		
		Label usernameLabel = new Label(main, SWT.NONE);
		usernameLabel.setText("Username:"); //$NON-NLS-1$
		usernameText = new Text(main, SWT.BORDER);
		GridData usernameData = new GridData();
		usernameData.widthHint = 150;
		usernameData.horizontalSpan = 2;
		usernameText.setLayoutData(usernameData);
		usernameText.setText(dataSource.getUsername() == null ? "" : dataSource.getUsername()); //$NON-NLS-1$
		
		Label passwordLabel = new Label(main, SWT.NONE);
		passwordLabel.setText("Password:"); //$NON-NLS-1$
		passwordText = new Text(main, SWT.BORDER);
		passwordText.setEchoChar('*');
		GridData passwordData = new GridData();
		passwordData.widthHint = 150;
		passwordData.horizontalSpan = 2;
		passwordText.setLayoutData(passwordData);
		passwordText.setText(dataSource.getPassword() == null ? "" : dataSource.getPassword()); //$NON-NLS-1$
		
		Label verifyPasswordLabel = new Label(main, SWT.NONE);
		verifyPasswordLabel.setText("Verify password:"); //$NON-NLS-1$
		verifyPasswordText = new Text(main, SWT.BORDER);
		verifyPasswordText.setEchoChar('*');
		GridData verifyPasswordData = new GridData();
		verifyPasswordData.widthHint = 150;
		verifyPasswordData.horizontalSpan = 2;
		verifyPasswordText.setLayoutData(verifyPasswordData);
		// Starts the verification field with the stored password, so an unchanged source passes
		// validatePasswords.
		verifyPasswordText.setText(dataSource.getPassword() == null ? "" : dataSource.getPassword()); //$NON-NLS-1$
		
		// With no username the password fields start disabled; the username listener enables them
		// once the username is non-blank.
		if (usernameText.getText().trim().equals("")) { //$NON-NLS-1$
			passwordText.setEnabled(false);
			verifyPasswordText.setEnabled(false);
		}
		
		Label jar1Label = new Label(main, SWT.NONE);
		jar1Label.setText("JAR file 1:"); //$NON-NLS-1$
		jar1Text = new Text(main, SWT.BORDER);
		// Each JAR text gets its own GridData instance, because SWT layout data cannot be shared
		// between controls.
		GridData jarData = new GridData(GridData.FILL_HORIZONTAL);
		jarData.widthHint = 290;
		jar1Text.setLayoutData(jarData);
		jar1Text.setText(dataSource.getJar1() == null ? "" : dataSource.getJar1()); //$NON-NLS-1$
		Button jarButton1 = new Button(main, SWT.NONE);
		jarButton1.setText("Browse..."); //$NON-NLS-1$
		// Browse writes the chosen path into the text, which fires that field's modify listener
		// and so re-validates it.
		jarButton1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseForJar(jar1Text);
			}
		});
		
		Label jar2Label = new Label(main, SWT.NONE);
		jar2Label.setText("JAR file 2:"); //$NON-NLS-1$
		jar2Text = new Text(main, SWT.BORDER);
		GridData jarData2 = new GridData(GridData.FILL_HORIZONTAL);
		jarData2.widthHint = 290;
		jar2Text.setLayoutData(jarData2);
		jar2Text.setText(dataSource.getJar2() == null ? "" : dataSource.getJar2()); //$NON-NLS-1$
		Button jarButton2 = new Button(main, SWT.NONE);
		jarButton2.setText("Browse..."); //$NON-NLS-1$
		jarButton2.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseForJar(jar2Text);
			}
		});
		
		Label jar3Label = new Label(main, SWT.NONE);
		jar3Label.setText("JAR file 3:"); //$NON-NLS-1$
		jar3Text = new Text(main, SWT.BORDER);
		GridData jarData3 = new GridData(GridData.FILL_HORIZONTAL);
		jarData3.widthHint = 290;
		jar3Text.setLayoutData(jarData3);
		jar3Text.setText(dataSource.getJar3() == null ? "" : dataSource.getJar3()); //$NON-NLS-1$
		Button jarButton3 = new Button(main, SWT.NONE);
		jarButton3.setText("Browse..."); //$NON-NLS-1$
		jarButton3.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseForJar(jar3Text);
			}
		});
		
		// Each listener checks its own field first and then runs the full chain, so the field just
		// edited shows its own error even if an earlier field is also wrong.
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				nameModified = true;
				pendingError = null;
				setButtonsEnabled(validateName() && validateAll());
			}
		});
		
		driverText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				driverModified = true;
				pendingError = null;
				setButtonsEnabled(validateDriver() && validateAll());
			}
		});
		
		urlText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				urlModified = true;
				pendingError = null;
				setButtonsEnabled(validateUrl() && validateAll());
			}
		});
		
		usernameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				usernameModified = true;
				pendingError = null;
				// A blank username disables both password fields; validatePasswords then skips the
				// match check, and copyToDataSource stores no password.
				boolean validName = !usernameText.getText().trim().equals(""); //$NON-NLS-1$
				passwordText.setEnabled(validName);
				verifyPasswordText.setEnabled(validName);
				setButtonsEnabled(validatePasswords() && validateAll());
			}
		});
		
		passwordText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				passwordModified = true;
				pendingError = null;
				setButtonsEnabled(validatePasswords() && validateAll());
			}
		});
		
		verifyPasswordText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// Both password fields set the shared passwordModified flag, because both feed the
				// single match check.
				passwordModified = true;
				pendingError = null;
				setButtonsEnabled(validatePasswords() && validateAll());
			}
		});
		
		jar1Text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				jar1Modified = true;
				pendingError = null;
				setButtonsEnabled(validateJar1() && validateAll());
			}
		});
		
		jar2Text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				jar2Modified = true;
				pendingError = null;
				setButtonsEnabled(validateJar2() && validateAll());
			}
		});
		
		jar3Text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				jar3Modified = true;
				pendingError = null;
				setButtonsEnabled(validateJar3() && validateAll());
			}
		});
		
		// Deferred because the OK and Test buttons are created after the dialog area and do not
		// exist yet while this method runs. When creating, this first pass sets their state while
		// no field is marked modified.
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				setButtonsEnabled(validateAll());
			}
		});
	}
	
	/**
	 * Enables or disables OK and Test together. It needs both buttons to exist, so it is called
	 * only from the listeners and from the deferred first pass.
	 */
	private void setButtonsEnabled(boolean valid) {
		getButton(IDialogConstants.OK_ID).setEnabled(valid);
		getButton(TEST_BUTTON_ID).setEnabled(valid);
	}
	
	public void testConnection() {
		// Tests a copy, so a test never changes the data source being edited; copyToDataSource
		// fills the copy from the current form values.
		final DataConnection connection = (DataConnection)dataSource.copy();
		copyToDataSource(connection);
		// A one-element array carries the exception out of the Runnable, because captured locals
		// must be final.
		final ReportFillException[] failure = new ReportFillException[1];
		// showWhile runs the test synchronously with a busy cursor, so failure[0] has its final
		// value when the call returns.
		BusyIndicator.showWhile(null, new Runnable() {
			public void run() {
				try {
					connection.test();
				}
				catch (ReportFillException e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] == null) {
			MessageDialog.openInformation(getShell(), "Test Succeeded", "Data Source test succeeded"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			// A failed test is both logged as a warning and shown to the user with its cause.
			DesignerPlugin.logWarningWithCause("Datasource test failed", failure[0]); //$NON-NLS-1$
			DesignerPlugin.showErrorDialog("Test Failed", "Data Source test failed", failure[0]); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	public void browseForJar(Text jarText) {
		IDialogSettings prefs = DesignerPlugin.getInstance().getDialogSettings();
		// Starts in the folder saved by the last completed browse, or in the workspace root's
		// location on disk if no folder was saved.
		String lastPath = prefs.get(DatabaseDataSourceDialog.LAST_PATH_KEY);
		if (lastPath == null) {
			lastPath = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
		}
		FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN | SWT.SINGLE);
		fileDialog.setFilterExtensions(new String[] { "*.jar" }); //$NON-NLS-1$
		fileDialog.setFilterPath(lastPath);
		// open returns null when the user cancels, which leaves both the text and the saved folder
		// unchanged.
		if (fileDialog.open() != null) {
			// The full path is rebuilt from the chosen folder and file name and made absolute
			// before it is shown in OS form.
			IPath path = new Path(fileDialog.getFilterPath());
			IPath filePath = path.append(fileDialog.getFileName()).makeAbsolute();
			jarText.setText(filePath.toOSString());
			// remember the folder for the next browse
			prefs.put(DatabaseDataSourceDialog.LAST_PATH_KEY, path.toOSString());
		}
	}
	
	/**
	 * Runs every check in a fixed order and stops at the first failure; this order decides which
	 * message appears when several fields are wrong.
	 */
	private boolean validateAll() {
		return validateName() && validateDriver() && validateUrl() && validatePasswords() && validateJar1() && validateJar2() && validateJar3();
	}
	
	private boolean validateName() {
		// An earlier check in this pass already failed, so this one neither checks its field nor
		// touches the message.
		if (pendingError != null) {
			return false;
		}
		String name = nameText.getText();
		if (name == null || name.trim().equals("")) { //$NON-NLS-1$
			pendingError = "Name is required";
		}
		else if (!preferencePage.isNameAvailable(name, dataSource)) {
			pendingError = "Name is already used by another data source";
		}
		// A passing check sets the message to null, and a failing one shows pendingError only if
		// its field was edited. Example: while creating, with the name blank and never edited,
		// pendingError is set, null is shown and false is returned, so the buttons stay disabled
		// with no message.
		setErrorMessage(nameModified ? pendingError : null);
		return pendingError == null;
	}
	
	private boolean validateDriver() {
		if (pendingError != null) {
			return false;
		}
		String driver = driverText.getText();
		if (driver == null || driver.trim().equals("")) { //$NON-NLS-1$
			pendingError = "Driver is required";
		}
		setErrorMessage(driverModified ? pendingError : null);
		return pendingError == null;
	}
	
	private boolean validateUrl() {
		if (pendingError != null) {
			return false;
		}
		String url = urlText.getText();
		if (url == null || url.trim().equals("")) { //$NON-NLS-1$
			pendingError = "URL is required";
		}
		setErrorMessage(urlModified ? pendingError : null);
		return pendingError == null;
	}
	
	private boolean validatePasswords() {
		if (pendingError != null) {
			return false;
		}
		// The password match is checked only when a username is set. The comparison is on the raw
		// text, which is also what copyToDataSource stores.
		if (!usernameText.getText().trim().equals("") && !passwordText.getText().equals(verifyPasswordText.getText())) { //$NON-NLS-1$
			pendingError = "Passwords do not match";
		}
		// Example: with a username set, password "a" and verification "b" fail here; the message
		// appears once either password field has been edited.
		setErrorMessage(passwordModified ? pendingError : null);
		return pendingError == null;
	}
	
	private boolean validateJar1() {
		if (pendingError != null) {
			return false;
		}
		String jar1 = jar1Text.getText();
		// A blank JAR field is accepted; a non-blank one must name a path that java.io.File
		// reports as existing.
		if (jar1 != null && !jar1.trim().equals("")) { //$NON-NLS-1$
			if (!new File(jar1).exists()) {
				pendingError = "JAR file 1 does not exist on the disk";
			}
		}
		setErrorMessage(jar1Modified ? pendingError : null);
		return pendingError == null;
	}
	
	private boolean validateJar2() {
		if (pendingError != null) {
			return false;
		}
		String jar2 = jar2Text.getText();
		if (jar2 != null && !jar2.trim().equals("")) { //$NON-NLS-1$
			if (!new File(jar2).exists()) {
				pendingError = "JAR file 2 does not exist on the disk";
			}
		}
		setErrorMessage(jar2Modified ? pendingError : null);
		return pendingError == null;
	}
	
	private boolean validateJar3() {
		if (pendingError != null) {
			return false;
		}
		String jar3 = jar3Text.getText();
		if (jar3 != null && !jar3.trim().equals("")) { //$NON-NLS-1$
			if (!new File(jar3).exists()) {
				pendingError = "JAR file 3 does not exist on the disk";
			}
		}
		setErrorMessage(jar3Modified ? pendingError : null);
		return pendingError == null;
	}
	
	public void buttonPressed(int buttonID) {
		// Test is handled here and keeps the dialog open; every other button goes to the default
		// handling, which calls okPressed for OK.
		if (buttonID == TEST_BUTTON_ID) {
			testConnection();
		}
		else {
			super.buttonPressed(buttonID);
		}
	}
	
	/**
	 * Name, driver and URL are stored as typed; the username and JAR paths are trimmed and stored
	 * as null when blank.
	 */
	private void copyToDataSource(DataConnection connection) {
		connection.setName(nameText.getText());
		connection.setDriver(driverText.getText());
		connection.setUrl(urlText.getText());
		String username = usernameText.getText().trim();
		connection.setUsername(username.equals("") ? null : username); //$NON-NLS-1$
		// A password is kept only when there is a username, and an empty password becomes null.
		// Example: a username of "  " trims to empty, so both username and password are set to
		// null whatever was typed.
		if (connection.getUsername() != null) {
			String password = passwordText.getText();
			connection.setPassword(password.equals("") ? null : password); //$NON-NLS-1$
		}
		else {
			connection.setPassword(null);
		}
		String jar1 = jar1Text.getText().trim();
		connection.setJar1(jar1.equals("") ? null : jar1); //$NON-NLS-1$
		String jar2 = jar2Text.getText().trim();
		connection.setJar2(jar2.equals("") ? null : jar2); //$NON-NLS-1$
		String jar3 = jar3Text.getText().trim();
		connection.setJar3(jar3.equals("") ? null : jar3); //$NON-NLS-1$
	}
	
	public void okPressed() {
		// Only here is the caller's data source changed, just before the dialog closes with OK.
		copyToDataSource(dataSource);
		super.okPressed();
	}
	
	public void createButtonsForButtonBar(Composite parent) {
		// Created before the default buttons, so Test comes first in the button bar.
		createButton(parent, TEST_BUTTON_ID, "Test...", false); //$NON-NLS-1$
		super.createButtonsForButtonBar(parent);
	}
	
}
