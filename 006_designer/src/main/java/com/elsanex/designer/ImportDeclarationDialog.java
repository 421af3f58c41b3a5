package com.elsanex.designer;

import org.eclipse.jface.dialogs.IDialogConstants;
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

/**
 * A dialog for editing an import declaration.
 */
final class ImportDeclarationDialog extends TitleAreaDialog
{
	private String importDeclaration;
	/**
	 * Package-visible so the helper listener and focus runnable can reach these fields.
	 */
	Text importText;
	boolean validationEnabled;

	/**
	 * Create a new import declaration dialog and initialize it with
	 * the given initial import declaration.
	 * 
	 * @param parent parent shell
	 * @param importDeclaration the initial value of the import declaration
	 */
	public ImportDeclarationDialog(Shell parent, String importDeclaration)
	{
		super(parent);
		this.importDeclaration = importDeclaration;
	}
	/**
	 * @return the user-entered import declaration
	 */
	public String getImportDeclaration()
	{
		return importDeclaration;
	}
  protected Control createDialogArea(Composite parent)
  {
    Composite dialogArea = (Composite)super.createDialogArea(parent);
    // A null initial value means a new declaration, so the title says "New". Otherwise it says
    // "Edit".
    setTitle(importDeclaration == null ? "New Import Declaration" : "Edit Import Declaration");
    setMessage("Specify an import declaration such as java.util.* or java.text.SimpleDateFormat");
    Composite composite = new Composite(dialogArea, SWT.NONE);
    GridData gridData = new GridData(GridData.FILL_BOTH);
    composite.setLayoutData(gridData);
    createControls(composite);
    return dialogArea;
  }
  protected void configureShell(Shell newShell)
  {
    super.configureShell(newShell);
    newShell.setText("Import Entry Editor");
  }
  /**
   * Create the controls for the dialog.
   */
  private void createControls(Composite parent)
  {
  	GridLayout gridLayout = new GridLayout(2, false);
  	parent.setLayout(gridLayout);
  	Label importLabel = new Label(parent, SWT.NONE);
  	importLabel.setText("Import:");
  	importText = new Text(parent, SWT.BORDER);
  	importText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  	if (importDeclaration != null)
  	{
  		importText.setText(importDeclaration);
  	}
  	importText.addModifyListener(new ExpressionModifyListener(this));
    // Focus is set after the dialog opens, because the controls are not yet shown at this point.
    Display.getCurrent().asyncExec(new FocusRunnable(this));
  }
  /**
   * Validate that the text entered is a valid import declaration. The first
   * character must be able to start a Java identifier; every later character
   * must be '.', '*' or a Java identifier part. The error message is only
   * shown once validation is enabled.
   * 
   * @return true if valid; false otherwise
   */
  boolean validate()
  {
  	String errorMessage = null;
  	String importName = importText.getText();

    // getText() on an SWT Text is not null. A blank or whitespace-only entry is still reported as
    // required.
    if (importName == null || importName.trim().equals("")) 
    {
      errorMessage = "Import declaration is required";
    }
    if (errorMessage == null)
    {
    	for (int index = 0; index < importName.length(); index += 1)
    	{
    		char c = importName.charAt(index);
    		boolean valid;
    		if (index == 0)
    		{
   				valid = Character.isJavaIdentifierStart(c);
   			}
   			else
   			{
   				// '.', '*', or Character.isJavaIdentifierPart(c)
   				valid = c == '.' || c == '*' || Character.isJavaIdentifierPart(c);
   			}
    		if (valid == false)
    		{
    			// The loop keeps going after the first bad character, but the message is the same.
    			errorMessage = "Import declaration contains invalid characters";
    		}
    	}
    }
  	// With validation disabled, the error stays hidden but the return value still reflects
  	// validity.
  	setErrorMessage(validationEnabled ? errorMessage : null);

  	return errorMessage == null;
  }
  /**
   * Update the 'ok' button to reflect the new state of the source form
   * 
   * @param okEnabled <code>true</code> to enable the button, <code>false</code> to
   *   disable it
   */
  void setOkEnabled(boolean okEnabled)
  {
  	getButton(IDialogConstants.OK_ID).setEnabled(okEnabled);
  }
  protected void okPressed()
  {
  	// The text is read before super.okPressed() closes the dialog and disposes the widget.
  	importDeclaration = importText.getText();
    super.okPressed();
  }
}
