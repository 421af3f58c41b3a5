/*
 * Edits a CustomDataSource through a dialog with a name field, a read-only combo of workspace Java
 * projects and a provider class field. The fields are loaded from the data source when the dialog
 * area is built. okPressed writes them back to that same instance, while the Test button applies
 * them to a copy. Validation checks name, project and provider in that order and shares
 * errorMessage: once it is set, every later check returns false at once, so callers clear it
 * before revalidating. The show flags decide whether an error found is displayed or only reflected
 * in the boolean result.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.CustomDataSource;
import com.elsanex.designer.DataSourceException;
import com.elsanex.designer.DesignerPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * DataSourceDialog.java
 * ---------------------
 * A dialog which is used to create and edit custom data
 * sources. Used by the data sources preference page.
 *
 */
public final class DataSourceDialog extends TitleAreaDialog {

    /**
     * Id of the extra Test button. buttonPressed routes on it, so it has to differ from the ids of
     * the standard OK and Cancel buttons.
     */
    private static final int testButtonId = 10;

    private DataSourcesPreferencePage page;
    private CustomDataSource dataSource;
    private boolean creating;

    private Text nameText;
    /**
     * When false, validateName still detects errors and returns false, but clears the title-area
     * message instead of showing it. showProjectError and showProviderError work the same way for
     * their checks.
     */
    boolean showNameError;
    private Combo projectCombo;
    boolean showProjectError;
    Text providerText;
    boolean showProviderError;
    /**
     * Holds the first failure found by the current validation pass, or null while none is found.
     * Nothing in this class sets it back to null, so the caller must reset it before each pass.
     */
    String errorMessage;

    public DataSourceDialog(DataSourcesPreferencePage page,
            CustomDataSource dataSource,
            boolean creating) {
        super(page.getShell());
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.page = page;
        this.dataSource = dataSource;
        this.creating = creating;
        // When editing, errors are shown from the start. When creating, they start hidden, so the
        // blank required fields of a new form are not reported in the title area.
        if (!creating) {
            showProviderError = true;
            showProjectError = true;
            showNameError = true;
        }
    }

    /**
     * Sets the dialog title.
     */
    @Override
    protected final void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(creating ? "New Custom Data Source" :
                "Edit Custom Data Source");
    }

    /**
     * Create the content of the dialog area.
     */
    @Override
    protected final Control createDialogArea(Composite parent) {
        Composite composite = (Composite)super.createDialogArea(parent);
        setTitle(creating ? "Create a new Custom Data Source" :
                "Edit an existing Custom Data Source");
        setMessage("Enter the data source name, source java project and "
          + "provider class name");
        createFields(composite);
        return composite;
    }

    /**
     * Creates the fields.
     */
    private void createFields(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(data);
        composite.setLayout(new GridLayout(2, false));

        Label nameLabel = new Label(composite, SWT.NONE);
        nameLabel.setText("Name:");
        nameText = new Text(composite, SWT.BORDER);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        nameText.setLayoutData(data);
        // A null name becomes an empty string, which then fails the required-name check. The
        // provider field below does the same.
        nameText.setText(dataSource.getName() == null ? "" : //$NON-NLS-1$
                dataSource.getName());
        nameText.setTextLimit(30);

        Label projectLabel = new Label(composite, SWT.NONE);
        projectLabel.setText("Java project:");
        projectCombo = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
        projectCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        projectCombo.setItems(getJavaProjectNames());
        if (dataSource.getProjectName() != null) {
            projectCombo.setText(dataSource.getProjectName());
        }

        Label providerLabel = new Label(composite, SWT.NONE);
        providerLabel.setText("Provider class:");
        providerText = new Text(composite, SWT.BORDER);
        providerText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
                false));
        providerText.setText(dataSource.getProviderClassName() == null ? "" : //$NON-NLS-1$
                dataSource.getProviderClassName());

        // Name and provider react to each edit. The read-only project combo cannot be typed into,
        // so it reacts to selection instead.
        nameText.addModifyListener(new ModifyListenerWrapperAdapter(this));
        projectCombo.addSelectionListener(new PageSelectionListener(this));
        providerText.addModifyListener(new DialogTextModifyListener(this));
        // Queued rather than run now, so it runs after the dialog finishes building. JFace creates
        // the button bar only after the dialog area.
        Display.getCurrent()
               .asyncExec(new DialogRefreshTask(this));
    }

    /**
     * Needs the button bar to exist, because getButton returns null for a button that has not been
     * created yet.
     */
    void setButtonsEnabled(boolean enabled) {
        getButton(Window.OK).setEnabled(enabled);
        getButton(testButtonId).setEnabled(enabled);
    }

    private void testDataSource() {
        // Fields are applied to a copy, so a test never changes the data source being edited, even
        // if the dialog is later cancelled.
        CustomDataSource dataSourceCopy =
                (CustomDataSource)dataSource.copy();
        applyFields(dataSourceCopy);
        // One-element array through which the runnable hands back a failure. The slot stays null
        // on success, and that choice below selects the error dialog or the success message.
        final DataSourceException[] dataSourceException = new DataSourceException[1];
        BusyIndicator.showWhile(null, new ExceptionCapturingRunnable(this,
                dataSourceCopy, dataSourceException));
        if (dataSourceException[0] != null) {
            DesignerPlugin.logWarning("Datasource test failed", //$NON-NLS-1$
                dataSourceException[0]);
            DesignerPlugin.openErrorDialog("Test Failed", //$NON-NLS-1$
                "Data Source test failed", dataSourceException[0]); //$NON-NLS-1$
        }
        else {
            MessageDialog.openInformation(getShell(), "Test Succeeded", //$NON-NLS-1$
                    "Data Source test succeeded");  //$NON-NLS-1$
        }
    }

    /**
     * Validation stops at the first failure through errorMessage, so only one message is shown at
     * a time. The provider class is checked last.
     */
    boolean isValid() {
        if (!validateName()) {
            return false;
        }
        if (!validateProject()) {
            return false;
        }
        return validateProvider();
    }

    /**
     * Called when the OK button is pressed.
     */
    @Override
    protected final void okPressed() {
        // Only OK copies the field values into the edited instance; Cancel leaves it as it was.
        applyFields(dataSource);
        super.okPressed();
    }

    private void applyFields(CustomDataSource ds) {
        ds.setDataSourceName(nameText.getText());
        ds.setProjectName(projectCombo.getText());
        ds.setProviderClassName(providerText.getText());
    }

    final boolean validateName() {
        // An earlier failure stops this check, which leaves the first message in place.
        if (errorMessage != null) {
            return false;
        }
        String name = nameText.getText();
        // Trimming makes a name of only spaces count as empty. The stored name is still the raw
        // text, since applyFields does not trim.
        if (name == null || name.trim().equals("")) {
            errorMessage = "Name is required";
        } else if (!page.isNameUnique(name, dataSource)) {
            errorMessage = "Name is already used by another data source";
        }
        setErrorMessage(showNameError ? errorMessage : null);
        return (errorMessage == null);
    }

    final boolean validateProject() {
        if (errorMessage != null) {
            return false;
        }
        String projectName = projectCombo.getText();
        if (projectName == null || projectName.trim().equals("")) {
            errorMessage = "Java project is required";
        } else {
            // getProject returns a handle for any name. isAccessible is false when that project is
            // missing or closed.
            IWorkspaceRoot wslocal = ResourcesPlugin.getWorkspace().getRoot();
            IProject projectLocal = wslocal.getProject(projectName);
            if (!projectLocal.isAccessible()) {
                errorMessage = "The selected project does not exist";
            } else {
                // JavaCore.create also returns only a handle. exists() is false when the project
                // is open but has no Java nature.
                IJavaProject javaProject = JavaCore.create(projectLocal);
                if (!javaProject.exists()) {
                    errorMessage = "The selected project is not a java project";
                }
            }
        }
        setErrorMessage(showProjectError ? errorMessage : null);
        return (errorMessage == null);
    }

    private boolean validateProvider() {
        if (errorMessage != null) {
            return false;
        }
        String name = providerText.getText();
        if (name == null || name.trim().equals("")) {
            // Only presence is checked here, and the class name is not resolved.
            errorMessage = "Provider class is required";
        }
        setErrorMessage(showProviderError ? errorMessage : null);
        return (errorMessage == null);
    }

    private static String[] getJavaProjectNames() {
        final IWorkspaceRoot w = ResourcesPlugin.getWorkspace().getRoot();
        IJavaProject[] javaProjects;
        try {
            javaProjects = JavaCore.create(w).getJavaProjects();
        } catch (JavaModelException e) {
            DesignerPlugin.logError("Internal Error", e);
            return new String[0];
        }
        String[] projectNames = new String[javaProjects.length];
        for (int i = 0; i < javaProjects.length; i++) {
            projectNames[i] = javaProjects[i].getElementName();
        }
        return projectNames;
    }

    /**
     * Create the test button in addition to the standard ok and
     * cancel buttons.
     */
    @Override
    protected final void createButtonsForButtonBar(Composite parent) {
        // Created before the standard buttons, so Test comes first in the button bar.
        createButton(parent, testButtonId, "Test...", false); //$NON-NLS-1$
        super.createButtonsForButtonBar(parent);
    }

    /**
     * Called when a button is pressed. If it is the test button
     * then performs the test, otherwise passes the notification
     * up the dialog hierarchy.
     */
    @Override
    protected final void buttonPressed(int buttonId) {
        // Test runs the same steps as testDataSource: apply the fields to a copy, run it under a
        // busy cursor, then report the failure or the success.
        if (buttonId == testButtonId) {
            CustomDataSource dataSourceCopy =
                    (CustomDataSource)dataSource.copy();
            applyFields(dataSourceCopy);
            final DataSourceException[] dataSourceException = new DataSourceException[1];
            BusyIndicator.showWhile(null, new ExceptionCapturingRunnable(this,
                    dataSourceCopy, dataSourceException));
            if (dataSourceException[0] != null) {
                DesignerPlugin.logWarning("Datasource test failed", //$NON-NLS-1$
                    dataSourceException[0]);
                DesignerPlugin.openErrorDialog("Test Failed", //$NON-NLS-1$
                    "Data Source test failed", dataSourceException[0]); //$NON-NLS-1$
            }
            else {
                MessageDialog.openInformation(getShell(), "Test Succeeded", //$NON-NLS-1$
                        "Data Source test succeeded");  //$NON-NLS-1$
            }
        }
        else {
            super.buttonPressed(buttonId);
        }
    }
}
