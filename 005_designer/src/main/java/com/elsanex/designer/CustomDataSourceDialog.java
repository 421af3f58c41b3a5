/*
 * Edits the name, Java project and provider class of a FieldsDataSourceType, either a new one or
 * an existing one depending on isNew. createFields fills the widgets from the data source and
 * attaches listeners that rerun validation on every change, enabling OK and Test only when all
 * three checks pass. The checks share errorMessage: each listener clears it first, and each check
 * returns false at once if an earlier one already set it, so only the first failure is reported.
 * The edited values reach the data source only in okPressed, while Test works on a copy.
 */
package com.elsanex.designer;

import com.elsanex.designer.preferences.DataSourcesPreferencePage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.IDialogConstants;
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CustomDataSourceDialog extends TitleAreaDialog {

  /**
   * Id passed to createButton for the Test button and matched in buttonPressed and
   * setButtonsEnabled.
   */
  private static final int TEST_BUTTON_ID = 10;

  private DataSourcesPreferencePage page;
  private FieldsDataSourceType dataSource;
  private boolean isNew;

  private Text nameText;
  /**
   * Each of these flags decides whether its field's validation message is displayed. For a new
   * dialog they stay false until the user changes that field, so an empty form does not open with
   * errors, although the buttons are still disabled.
   */
  private boolean nameErrorShown;

  private Combo projectCombo;
  private boolean projectErrorShown;

  private Text providerText;
  private boolean providerErrorShown;

  /**
   * First failure found in the current validation pass; null means nothing has failed yet. Each
   * pass must start with it reset to null, or every check returns false.
   */
  private String errorMessage;

  public CustomDataSourceDialog(DataSourcesPreferencePage page, FieldsDataSourceType dataSource, boolean isNew) {
    super(page.getShell());
    setShellStyle(getShellStyle() | SWT.RESIZE);
    this.page = page;
    this.dataSource = dataSource;
    this.isNew = isNew;
    // When editing, problems with the stored values are shown at once.
    if (!isNew) {
      providerErrorShown = projectErrorShown = nameErrorShown = true;
    }
  }

  public void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(isNew ? "New Custom Data Source" : "Edit Custom Data Source");
  }

  public Control createDialogArea(Composite parent) {
    Composite area = (Composite) super.createDialogArea(parent);
    setTitle(isNew ? "Create a new Custom Data Source" : "Edit an existing Custom Data Source");
    setMessage("Enter the data source name, source java project and provider class name");
    Composite container = new Composite(area, SWT.NONE);
    container.setLayoutData(new GridData(GridData.FILL_BOTH));
    createFields(container);
    return area;
  }

  private void createFields(Composite container) {
    container.setLayout(new GridLayout(2, false));

    new Label(container, SWT.NONE).setText("Name:");
    nameText = new Text(container, SWT.BORDER);
    GridData nameTextData = new GridData(GridData.FILL_HORIZONTAL);
    nameText.setLayoutData(nameTextData);
    nameText.setText(dataSource.getName() == null ? "" : dataSource.getName());
    nameText.setTextLimit(30);

    new Label(container, SWT.NONE).setText("Java project:");
    projectCombo = new Combo(container, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
    projectCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    projectCombo.setItems(loadJavaProjectNames());
    if (dataSource.getProjectName() != null) {
      projectCombo.setText(dataSource.getProjectName());
    }

    new Label(container, SWT.NONE).setText("Provider class:");
    providerText = new Text(container, SWT.BORDER);
    providerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    providerText.setText(dataSource.getProviderClass() == null ? "" : dataSource.getProviderClass());

    nameText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        nameErrorShown = true;
        errorMessage = null;
        // validateName runs first, so a name error is reported ahead of project or provider
        // errors. If it passes, validateNameAndProject checks the name again and then the other
        // two fields. For example, a blank name sets "Name is required" and disables both buttons.
        setButtonsEnabled(validateName() && validateNameAndProject());
      }
    });

    projectCombo.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        projectErrorShown = true;
        errorMessage = null;
        // A selection listener is used because the read-only combo changes only by selection. The
        // project check runs first here, so a project error takes precedence over a name error.
        setButtonsEnabled(validateProject() && validateNameAndProject());
      }
    });

    providerText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        providerErrorShown = true;
        errorMessage = null;
        // validateNameAndProject also runs the provider check, so the initial state and the
        // name and project listeners take it into account.
        setButtonsEnabled(validateProvider() && validateNameAndProject());
      }
    });

    // Set the initial button state once the buttons exist
    Display.getCurrent().asyncExec(new Runnable() {
      public void run() {
        // errorMessage is still null at this point, so a full pass runs. For a new dialog its
        // messages stay hidden, but the buttons are disabled until the input is valid.
        setButtonsEnabled(validateNameAndProject());
      }
    });

  }

  /**
   * OK and Test are switched together, so neither can act on input that failed validation.
   */
  private void setButtonsEnabled(boolean enabled) {
    getButton(IDialogConstants.OK_ID).setEnabled(enabled);
    getButton(TEST_BUTTON_ID).setEnabled(enabled);
  }

  public void testConnection() {
    // Create a copy of the current data source, so that it can be
    // used temporarily, but won't be touched unless the user clicks OK
    final FieldsDataSourceType copy = (FieldsDataSourceType) dataSource.createCopy();
    copyToDataSource(copy);
    // The one-element array lets the runnable hand the exception back, because an anonymous class
    // can only capture final locals.
    final ReportFillException[] failures = new ReportFillException[1];
    BusyIndicator.showWhile(null, new Runnable() {
      public void run() {
        try {
          copy.testDataSource();
        } catch(ReportFillException e) {
          failures[0] = e;
        }
      }
    });
    // Only ReportFillException is caught above; any other exception thrown by the test propagates
    // out of this method.
    if (failures[0] == null) {
      MessageDialog.openInformation(getShell(), "Test Succeeded", "Data Source test succeeded");
    } else {
      DesignerPlugin.logWarningWithCause("Datasource test failed", failures[0]);
      DesignerPlugin.showErrorDialog("Test Failed", "Data Source test failed", failures[0]);
    }
  }

  /**
   * Despite its name, this runs all three checks in the order name, project, provider, and stops
   * at the first failure.
   */
  private boolean validateNameAndProject() {
    return validateName() && validateProject() && validateProvider();
  }

  /**
   * The field values are written into the original data source only here, so Cancel leaves it
   * unchanged.
   */
  public void okPressed() {
    copyToDataSource(dataSource);
    super.okPressed();
  }

  private void copyToDataSource(FieldsDataSourceType target) {
    target.setName(nameText.getText());
    target.setProjectName(projectCombo.getText());
    target.setProviderClass(providerText.getText());
  }

  private boolean validateName() {
    if (errorMessage != null) {
      return false;
    }
    String name = nameText.getText();
    if (name == null || name.trim().equals("")) {
      errorMessage = "Name is required";
    } else if (!page.isNameAvailable(name, dataSource)) {
      errorMessage = "Name is already used by another data source";
    }
    // If the flag is off, the message is hidden but the return value still reports the failure. A
    // valid field passes null, which clears the title-area message.
    setErrorMessage(nameErrorShown ? errorMessage : null);
    return errorMessage == null;
  }

  private boolean validateProject() {
    if (errorMessage != null) {
      return false;
    }
    String projectName = projectCombo.getText();
    if (projectName == null || projectName.trim().equals("")) {
      errorMessage = "Java project is required";
    } else {
      // getProject returns a handle even for a name with no project. isAccessible then tests that
      // the project exists and is open, and JavaCore.create(project).exists() tests that it is a
      // Java project.
      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
      if (!project.isAccessible()) {
        errorMessage = "The selected project does not exist";
      } else if (!JavaCore.create(project).exists()) {
        errorMessage = "The selected project is not a java project";
      }
    }
    setErrorMessage(projectErrorShown ? errorMessage : null);
    return errorMessage == null;
  }

  private boolean validateProvider() {
    if (errorMessage != null) {
      return false;
    }
    // Only checks that a class name was entered
    String providerClass = providerText.getText();
    if (providerClass == null || providerClass.trim().equals("")) {
      errorMessage = "Provider class is required";
    }
    setErrorMessage(providerErrorShown ? errorMessage : null);
    return errorMessage == null;
  }

  /**
   * If the Java model cannot be read, the error is logged and an empty list is returned, so no
   * project can be picked.
   */
  private String[] loadJavaProjectNames() {
    IWorkspaceRoot workspace = ResourcesPlugin.getWorkspace().getRoot();
    IJavaProject[] javaProjects;
    try {
      javaProjects = JavaCore.create(workspace).getJavaProjects();
    } catch (JavaModelException e) {
      DesignerPlugin.logInternalError(e);
      return new String[0];
    }
    String[] res = new String[javaProjects.length];
    for (int i = 0; i < javaProjects.length; i++) {
      res[i] = javaProjects[i].getElementName();
    }
    return res;
  }

  public void createButtonsForButtonBar(Composite parent) {
    // The Test button is created before the default buttons, so it comes first in the button bar.
    createButton(parent, TEST_BUTTON_ID, "Test...", false);
    super.createButtonsForButtonBar(parent);
  }

  /**
   * The Test id runs testConnection; every other id keeps the dialog's default OK/Cancel handling.
   */
  public void buttonPressed(int buttonId) {
    if (buttonId == TEST_BUTTON_ID) {
      testConnection();
    } else {
      super.buttonPressed(buttonId);
    }
  }

}
