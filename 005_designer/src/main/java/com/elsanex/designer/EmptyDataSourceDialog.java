/*
 * A modal dialog that edits the name and size of an empty data source and writes them back only
 * when OK is pressed. Both validators share the errorMessage field. Each one returns false at once
 * if a message is already set, so the first failure wins. The modify listeners clear the field
 * before they check again. The show flags hide the message text for fields a user has not touched
 * yet on a new item, while the OK button still follows the full validation result.
 */
package com.elsanex.designer;

import com.elsanex.designer.preferences.DataSourcesPreferencePage;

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
 * Dialog used to edit Empty Data Sources information.
 * 
 */

public class EmptyDataSourceDialog extends TitleAreaDialog
{
  private DataSourcesPreferencePage preferencesPage;

  private EmptyDataSource dataSource;
  /**
   * Chooses the titles and decides whether errors are shown from the start.
   */
  private boolean isNew;

  private Text nameText;
  /**
   * While false, validateName still fails on a bad name but shows no message.
   */
  private boolean showNameError;

  private Text sizeText;
  private boolean showSizeError;

  /**
   * Holds the first failing validator's message, or null if every check run so far has passed; it
   * must be reset to null before a new round of validation.
   */
  private String errorMessage;

  public EmptyDataSourceDialog(DataSourcesPreferencePage preferencesPage, EmptyDataSource dataSource, boolean isNew)
  {
    super(preferencesPage.getShell());

    setShellStyle(getShellStyle() | SWT.RESIZE);

    this.preferencesPage = preferencesPage;

    this.dataSource = dataSource;
    this.isNew = isNew;

    if (!isNew) {
      /* trigger validation on startup when editing existing items */
      showNameError = showSizeError = true;
    }
  }

  public void configureShell(Shell shell)
  {
    super.configureShell(shell);
    shell.setText(isNew ? "New Empty Data Source" : "Edit Empty Data Source");
  }

  public Control createDialogArea(Composite parent)
  {
    Composite area = (Composite) super.createDialogArea(parent);

    setTitle(isNew ? "Create a new Empty Data Source" : "Edit an existing Empty Data Source");
    setMessage("Enter the data source name and its size");

    Composite composite = new Composite(area, 0);
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

    buildForm(composite);
    return area;
  }

  private void buildForm(Composite parent)
  {
    GridLayout gl = new GridLayout(2, false);
    parent.setLayout(gl);

    GridData gd;

    /* Name */
    Label label = new Label(parent, SWT.NONE);
    label.setText("Name:");
    nameText = new Text(parent, SWT.BORDER);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    nameText.setLayoutData(gd);
    nameText.setText(dataSource.getName() == null ? "" : dataSource.getName());
    // Input is capped at 30 characters.
    nameText.setTextLimit(30);

    /* Size */
    label = new Label(parent, SWT.NONE);
    label.setText("Size:");
    sizeText = new Text(parent, SWT.BORDER);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    sizeText.setLayoutData(gd);
    // The current size is shown as a decimal integer, so it can be parsed back on OK.
    sizeText.setText(Integer.toString(dataSource.getSize()));

    /* add listeners once all dependent controls have been created */
    nameText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e)
      {
        showNameError = true;
        errorMessage = null;
        // Checks the edited field first; validate() then repeats the full check in name, size
        // order. For example, an empty name sets "Name is required", and validate() then returns
        // false at once because errorMessage is already set.
        getButton(0).setEnabled(validateName() && validate());
      }
    });

    sizeText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e)
      {
        showSizeError = true;
        errorMessage = null;
        getButton(0).setEnabled(validateSize() && validate());
      }
    });

    /* done asynchronously because the dialog buttons do not exist yet while the dialog area is built */
    Display.getCurrent().asyncExec(new Runnable() {
      public void run()
      {
        // Button 0 is the OK button, whose id is IDialogConstants.OK_ID.
        getButton(0).setEnabled(validate());
      }
    });
  }

  /**
   * The && stops at the first failure, so only the first error message is kept.
   */
  private boolean validate()
  {
    return (validateName() && validateSize());
  }

  @Override
  public void okPressed()
  {
    dataSource.setName(nameText.getText());
    // This parse depends on OK being enabled only after validateSize has accepted the text.
    dataSource.setSize(Integer.parseInt(sizeText.getText()));
    super.okPressed();
  }

  private boolean validateName()
  {
    // A message from an earlier check in the same round makes this check fail without looking at
    // the name.
    if (errorMessage != null) {
      return false;
    }

    String name = nameText.getText();

    // A name made only of whitespace counts as empty.
    if (name == null || name.trim().equals("")) {
      errorMessage = "Name is required";
    }
    else if (!preferencesPage.isNameAvailable(name, dataSource)) {
      errorMessage = "Name is already used by another data source";
    }

    // If the field has not been touched, any message shown before is cleared instead of being
    // displayed.
    setErrorMessage(showNameError ? errorMessage : null);
    return (errorMessage == null ? true : false);
  }

  private boolean validateSize()
  {
    if (errorMessage != null) {
      return false;
    }

    String size = sizeText.getText();

    try {
      // "abc", an empty string and numbers beyond the int range all throw NumberFormatException;
      // "-1" parses and is then rejected.
      int s = Integer.parseInt(size);

      // Zero is accepted.
      if (s < 0) {
        errorMessage = "Size must be greater or equal than zero";
      }
    }
    catch (NumberFormatException e) {
      errorMessage = "Size must be a number";
    }

    setErrorMessage(showSizeError ? errorMessage : null);
    return (errorMessage == null ? true : false);
  }
}
