/*
 * Lets the user set the name and count (shown as size) of an EmptyDataSourceProvider, and writes
 * them back only when OK is pressed. The name is checked first, then the size, against a shared
 * errorMessage: the first failing check stores its text, and every later check returns false at
 * once until errorMessage is reset to null. The nameChecked and sizeChecked flags only decide
 * whether a stored message is displayed.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.widgets.Button;
import com.elsanex.designer.EmptyDataSourceProvider;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class EmptyDataSourceDialog extends TitleAreaDialog {

  private DataSourcesPreferencePage page;
  private EmptyDataSourceProvider dataSource;
  private boolean isNew;

  private Text nameText;
  boolean nameChecked;
  private Text sizeText;
  boolean sizeChecked;
  String errorMessage;

  public EmptyDataSourceDialog(DataSourcesPreferencePage page, EmptyDataSourceProvider dataSource, boolean isNew) {
    super(page.getShell());
    setShellStyle(getShellStyle() | SWT.RESIZE);
    this.page = page;
    this.dataSource = dataSource;
    this.isNew = isNew;
    // Existing sources show errors from the first check; a new one starts with both flags false,
    // so its messages stay hidden until the flags are set.
    if (!isNew) {
      sizeChecked = true;
      nameChecked = true;
    }
  }

  protected final void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(isNew ? "New Empty Data Source" : "Edit Empty Data Source");
  }

	protected final Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		setTitle(isNew ? "Create a new Empty Data Source" : "Edit an existing Empty Data Source");
		setMessage("Enter the data source name and its size");

		Composite mainComposite = new Composite(composite, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		buildControls(mainComposite);
		return composite;
	}
  
  private void buildControls(Composite composite) {
    composite.setLayout(new GridLayout(2, false));

    Label label = new Label(composite, SWT.NONE);
    label.setText("Name:");
    nameText = new Text(composite, SWT.BORDER);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    nameText.setLayoutData(gridData);
    nameText.setText(dataSource.getName() == null ? "" : dataSource.getName());
    nameText.setTextLimit(30);

    label = new Label(composite, SWT.NONE);
    label.setText("Size:");
    sizeText = new Text(composite, SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    sizeText.setLayoutData(gridData);
    sizeText.setText(Integer.toString(dataSource.getCount()));

    nameText.addModifyListener(new PageTextListener(this));
    sizeText.addModifyListener(new OwnerModifyListener(this));

    // Queued with asyncExec, so it runs on the UI thread after the current event, once the button
    // bar built after createDialogArea exists.
    Display.getCurrent().asyncExec(new EnableButtonRunnable(this));
  }
  
  boolean isValid() {
		// If the name fails, || skips validateSize, so only the name message is stored.
		if (!validateName() || !validateSize())
			return false;
    return true;
  }
	
	protected final void okPressed() {
    dataSource.setDataSourceName(nameText.getText());
    // Integer.parseInt throws NumberFormatException on non-numeric text, so this step relies on
    // validateSize having passed; the name is stored untrimmed.
    dataSource.setCount(Integer.parseInt(sizeText.getText()));
	  super.okPressed();
	}

  final boolean validateName() {
    // A message left by an earlier check ends this one before the text is read.
    if (errorMessage != null) return false;
    String name = nameText.getText();
    if (name == null || name.trim().equals(""))
      errorMessage = "Name is required";
    else if (!page.isNameUnique(name, dataSource))
      errorMessage = "Name is already used by another data source";
    setErrorMessage(nameChecked ? errorMessage : null);
    return errorMessage == null;
  }
  
  final boolean validateSize() {
    if (errorMessage != null) return false;
    String size = sizeText.getText();
    try {
    	// Example: "-1" fails here and "0" passes, while "abc", an empty field or "3000000000"
    	// (past int range) throw and get the number message.
    	if (Integer.parseInt(size) < 0)
        errorMessage = "Size must be greater or equal than zero";
    } catch (NumberFormatException nfe) {
      errorMessage = "Size must be a number";
    }
    setErrorMessage(sizeChecked ? errorMessage : null);
    return errorMessage == null;
  }

	// Lets the listeners of this dialog reach its buttons.
	protected Button getButton(int id) {
		return super.getButton(id);
	}
}
