/*
 * Edits an XmlDataSourceDesigner's name, XML file path and XPath select expression, and writes the
 * trimmed texts back only on OK. Each field has a modify listener that revalidates. A shared
 * errorMessage makes the first failing check win: every validate method returns false at once
 * while it is set, so it must be reset to null before a new round. The Checked flags only decide
 * whether a stored message is shown. Browse opens a file chooser that remembers its last folder in
 * the plugin's dialog settings.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.XmlDataSourceDesigner;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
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

public final class XmlDataSourceDialog extends TitleAreaDialog {

	/**
	 * Key under which browseFile stores the last folder chosen, so the next chooser opens there.
	 */
	private static String lastPathKey = "XmlDataSourceDialog.lastPath";
  private DataSourcesPreferencePage page;
  private XmlDataSourceDesigner dataSource;
  private boolean isNew;

  private Text nameText;
  boolean nameChecked;
  private Text fileText;
  boolean fileChecked;
  Text xpathText;
  boolean xpathChecked;
  String errorMessage;

  public XmlDataSourceDialog(DataSourcesPreferencePage page, XmlDataSourceDesigner dataSource, boolean isNew) {
    super(page.getShell());
    setShellStyle(getShellStyle() | SWT.RESIZE);
    this.page = page;
    this.dataSource = dataSource;
    this.isNew = isNew;
    // Existing sources show errors right away. For a new one all flags start false, so messages
    // stay hidden until a listener sets a flag, as XmlTextModifyListener does for the file.
    if (!isNew) {
      nameChecked = true;
      fileChecked = true;
      xpathChecked = true;
    }
  }

  protected final void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(isNew ? "New XML Data Source" : "Edit XML Data Source");
  }

	protected final Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		setTitle(isNew ? "Create a new XML Data Source" : "Edit an existing XML Data Source");
		setMessage("Enter the data source name, the xml file location and the XPath select expression");

		Composite mainComposite = new Composite(composite, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		buildControls(mainComposite);
		return composite;
	}
	
	private void buildControls(Composite composite) {
		// Three columns: label, field, and the Browse button on the file row; the name and XPath
		// fields span the last two columns so they line up with the file row.
		composite.setLayout(new GridLayout(3, false));
		
			Label label = new Label(composite, SWT.NONE);
			label.setText("Name:");
			nameText = new Text(composite, SWT.BORDER);
			GridData layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			layoutData.horizontalSpan = 2;
			nameText.setLayoutData(layoutData);
			nameText.setText(dataSource.getName() == null ? "" : dataSource.getName());
			nameText.setTextLimit(30);
			
			label = new Label(composite, SWT.NONE);
			label.setText("XML file:");
			fileText = new Text(composite, SWT.BORDER);
			layoutData = new GridData(GridData.FILL_HORIZONTAL);
			// Gives the file field a preferred width of 290 pixels; it still fills extra width
			// when the dialog is resized.
			layoutData.widthHint = 290;
			fileText.setLayoutData(layoutData);
			fileText.setText(dataSource.getFilePath() == null ? "" : dataSource.getFilePath());
			Button browseButton = new Button(composite, SWT.NONE);
			browseButton.setText("B&rowse...");
			browseButton.addSelectionListener(new ApplySelectionAdapter(this));
			
			label = new Label(composite, SWT.NONE);
			label.setText("XPath select:");
			xpathText = new Text(composite, SWT.BORDER);
			layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			layoutData.horizontalSpan = 2;
			xpathText.setLayoutData(layoutData);
			xpathText.setText(dataSource.getSelectExpression() == null ? "" : dataSource.getSelectExpression());

      nameText.addModifyListener(new PageModifyListener(this));
      fileText.addModifyListener(new XmlTextModifyListener(this));
      xpathText.addModifyListener(new XpathTextModifyListener(this));

      // Runs on the UI thread after the current event, when the button bar built after
      // createDialogArea exists.
      Display.getCurrent().asyncExec(new EnableButtonTaskRunnable(this));
  }
  
  boolean isValid() {
		// Only the name and file are checked; the XPath text takes no part, so an empty select
		// expression passes.
		if (!validateName() || !validateFile())
			return false;
    return true;
  }
	
	protected final void okPressed() {
    // Surrounding spaces are dropped on save, though validateName and isNameUnique saw the
    // untrimmed text.
    dataSource.setDataSourceName(nameText.getText().trim());
    dataSource.setFilePath(fileText.getText().trim());
    dataSource.setSelectExpression(xpathText.getText().trim());
	  super.okPressed();
	}

	final boolean validateName() {
    if (errorMessage != null) return false;
    String name = nameText.getText();
    if (name == null || name.trim().equals(""))
      errorMessage = "Name is required";
    else if (!page.isNameUnique(name, dataSource))
      errorMessage = "Name is already used by another data source";
    setErrorMessage(nameChecked ? errorMessage : null);
    return errorMessage == null;
  }
  
  final boolean validateFile() {
    if (errorMessage != null) return false;
    String file = fileText.getText();
    if (file == null || file.trim().equals(""))
      errorMessage = "XML file is required";
    else {
      File f = new File(file);
      // File.exists is also true for a directory, and a relative path is resolved against the
      // process's working directory.
      if (!f.exists())
        errorMessage = "XML file does not exist on the disk";
    }
    setErrorMessage(fileChecked ? errorMessage : null);
    return errorMessage == null;
  }
	
	boolean validateXpath() {
    if (errorMessage != null) return false;
    // Applies no rule of its own: it returns false only when an earlier check already set
    // errorMessage, and it shows that message when xpathChecked is set.
    xpathText.getText();
    setErrorMessage(xpathChecked ? errorMessage : null);
    return errorMessage == null;
	}
	
	protected final void browseFile() {
		IDialogSettings dialogSettings = DesignerPlugin.getInstance().getDialogSettings();
		String path = dialogSettings.get(lastPathKey);
		// With no remembered folder, the chooser starts at the workspace root's location on disk.
		if (path == null) path = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
  	FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN | SWT.SINGLE);
		fileDialog.setFilterExtensions(new String[] {"*.xml", "*.*"});
		fileDialog.setFilterNames(new String[] {"XML Files", "All Files"});
		fileDialog.setFilterPath(path);
  	// open returns null when the user cancels, leaving the field and the stored folder unchanged.
  	String filename = fileDialog.open();
  	if (filename != null) {
  		// The full path is rebuilt from the chooser's folder and file name, and only the folder is
  		// remembered for next time.
  		IPath fullPath = new Path(fileDialog.getFilterPath());
			IPath filePath = fullPath.append(fileDialog.getFileName()).makeAbsolute();
  		fileText.setText(filePath.toOSString());
  		dialogSettings.put(lastPathKey, fullPath.toOSString());
  	}
	}

	/**
	 * Gives the listeners of this dialog access to the OK button.
	 */
	final Button getOkButton() {
		// Returns null if the button bar has not been created yet.
		return getButton(IDialogConstants.OK_ID);
	}

	// Lets the listeners of this dialog reach its buttons.
	protected Button getButton(int id) {
		return super.getButton(id);
	}
}
