/*
 * A dialog that edits the name, XML file path and XPath select expression of an XML data source;
 * all three are written back trimmed when OK is pressed. Like the empty source dialog, its
 * validators share errorMessage, so the first failure wins, and the show flags hide messages for
 * fields that have not been touched. validate covers only the name and the file, so the XPath
 * field never blocks OK. Browse picks a file with a FileDialog and saves the chosen directory in
 * the plugin's dialog settings for the next time.
 */
package com.elsanex.designer;

import com.elsanex.designer.preferences.DataSourcesPreferencePage;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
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

/**
 * Dialog used to edit XML Data Sources information.
 * 
 */

public class XmlDataSourceDialog extends TitleAreaDialog
{
	/**
	 * Key in the plugin's dialog settings that stores the last browsed directory, so it carries
	 * over between dialog instances.
	 */
	public static final String LAST_PATH_KEY = "XmlDataSourceDialog.lastPath";

	private DataSourcesPreferencePage preferencesPage;

	private XmlDataSource dataSource;
	private boolean isNew;

	private Text nameText;
	private boolean showNameError;

	private Text fileText;
	private boolean showFileError;

	private Text xpathText;
	private boolean showXPathError;

	private String errorMessage;

	public XmlDataSourceDialog(DataSourcesPreferencePage preferencesPage, XmlDataSource dataSource, boolean isNew) 
	{
		super(preferencesPage.getShell());

		/* make dialog resizable */
		setShellStyle(getShellStyle() | SWT.RESIZE);

		this.preferencesPage = preferencesPage;

		this.dataSource = dataSource;
		this.isNew = isNew;

		// Editing an existing item shows the messages for all three fields at once.
		if (!isNew) {
			/* trigger validation on startup when editing existing items */
			showXPathError = showFileError = showNameError = true;
		}
	}

	public void configureShell(Shell shell) 
	{
		super.configureShell(shell);
		shell.setText(isNew ? "New XML Data Source" : "Edit XML Data Source");
	}

	public Control createDialogArea(Composite parent) 
	{
		Composite area = (Composite) super.createDialogArea(parent);

		setTitle(isNew ? "Create a new XML Data Source" : "Edit an existing XML Data Source");
		setMessage("Enter the data source name, the xml file location and the XPath select expression");

		Composite composite = new Composite(area, 0);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

		buildForm(composite);
		return area;
	}

	private void buildForm(Composite parent) {
		// Three columns: label, field and Browse button; the name and XPath fields span the last
		// two columns.
		GridLayout gl = new GridLayout(3, false);
		parent.setLayout(gl);

		GridData gd;

		/* Name */
		Label label = new Label(parent, SWT.NONE);
		label.setText("Name:");
		nameText = new Text(parent, SWT.BORDER);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 2; /* span two columns */
		nameText.setLayoutData(gd);
		nameText.setText(dataSource.getName() == null ? "" : dataSource
				.getName());
		nameText.setTextLimit(30);

		/* XML File */
		label = new Label(parent, SWT.NONE);
		label.setText("XML file:");
		fileText = new Text(parent, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		// Preferred width of the file field, in pixels.
		gd.widthHint = 290;
		fileText.setLayoutData(gd);
		fileText.setText(dataSource.getFilePath() == null ? "" : dataSource
				.getFilePath());

		Button button = new Button(parent, SWT.NONE);
		button.setText("B&rowse...");
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// browseFile sets fileText, which fires the file modify listener and so validates
				// again.
				XmlDataSourceDialog.this.browseFile();
			}
		});

		/* XPath */
		label = new Label(parent, SWT.NONE);
		label.setText("XPath select:");
		xpathText = new Text(parent, SWT.BORDER);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 2; /* span two columns */
		xpathText.setLayoutData(gd);
		xpathText.setText(dataSource.getSelectExpression() == null ? ""
				: dataSource.getSelectExpression());

		/*
		 * add listeners once all dependent controls have been created
		 */

		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				showNameError = true;
				errorMessage = null;
				getButton(0).setEnabled(validateName() && validate());
			}
		});

		fileText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				showFileError = true;
				errorMessage = null;
				getButton(0).setEnabled(validateFile() && validate());
			}
		});

		xpathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				showXPathError = true;
				errorMessage = null;
				// errorMessage was just cleared, so validateXPath passes here and OK depends only
				// on validate().
				getButton(0).setEnabled(validateXPath() && validate());
			}
		});

		/*
		 * done asynchronously because the dialog buttons do not exist yet
		 * while the dialog area is built
		 */
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				getButton(0).setEnabled(validate());
			}
		});
	}

	/**
	 * The XPath is left out, so an empty expression still enables OK.
	 */
	private boolean validate() {
		return (validateName() && validateFile());
	}

	public void okPressed() {
		// For example, "  orders  " is saved as "orders".
		dataSource.setName(nameText.getText().trim());
		dataSource.setFilePath(fileText.getText().trim());
		dataSource.setSelectExpression(xpathText.getText().trim());
		super.okPressed();
	}

	private boolean validateName() {
		if (errorMessage != null) {
			return false;
		}

		String name = nameText.getText();

		if (name == null || name.trim().equals("")) {
			errorMessage = "Name is required";
		}
		else if (!preferencesPage.isNameAvailable(name, dataSource)) {
			errorMessage = "Name is already used by another data source";
		}

		setErrorMessage(showNameError ? errorMessage : null);
		return (errorMessage == null ? true : false);
	}

	private boolean validateFile() {
		if (errorMessage != null) {
			return false;
		}

		String filePath = fileText.getText();

		if (filePath == null || filePath.trim().equals("")) {
			this.errorMessage = "XML file is required";
		}
		else {
			// A relative path is resolved against the process working directory; a directory also
			// passes, because only existence is tested.
			File file = new File(filePath);

			if (!file.exists()) {
				this.errorMessage = "XML file does not exist on the disk";
			}
		}

		setErrorMessage(showFileError ? errorMessage : null);
		return (errorMessage == null ? true : false);
	}

	private boolean validateXPath() {
		if (errorMessage != null) {
			return false;
		}

		/* the expression itself is not checked */
		String xpath = xpathText.getText();

		// With nothing else to check, this only shows or clears any message already pending.
		setErrorMessage(showXPathError ? errorMessage : null);
		return (errorMessage == null ? true : false);
	}

	public void browseFile() {
		IDialogSettings settings = DesignerPlugin.getInstance()
				.getDialogSettings();

		// With no stored directory, the browser starts at the workspace root's location on disk.
		String lastPath = settings.get(LAST_PATH_KEY);
		if (lastPath == null) {
			lastPath = ResourcesPlugin.getWorkspace().getRoot().getLocation()
					.toOSString();
		}

		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN | SWT.SINGLE);
		dialog.setFilterExtensions(new String[] { "*.xml", "*.*" });
		dialog.setFilterNames(new String[] { "XML Files", "All Files" });
		dialog.setFilterPath(lastPath);

		// open returns null when the dialog is cancelled, and then nothing changes.
		if (dialog.open() != null) {
			IPath path = new Path(dialog.getFilterPath());
			// The chosen directory plus the file name gives the full path; for example, directory
			// /data and file a.xml give /data/a.xml.
			IPath filePath = path.append(dialog.getFileName()).makeAbsolute();

			fileText.setText(filePath.toOSString());

			/* remember the selected directory */
			settings.put(LAST_PATH_KEY, path.toOSString());
		}
	}
}
