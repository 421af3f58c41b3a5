package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerImages;
import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.editors.ReportEditor;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 *
 * The main wizard page for exporting a report.  Prompts the user for
 * various options that will influence how the report is exported,
 * such as the data source to use, the desired output format, and the
 * output directory.
 */

public final class ReportExportWizardPage extends WizardPage implements Listener {

  /** A string[] of recently used output destinations. */
  private static final String DESTINATION_NAMES_KEY = "ReportExportWizardPage.destinationNames";
  /** An int describing the index of the last used format selection. */
  private static final String FORMAT_KEY = "ReportExportWizardPage.format";
  /** A string describing the last used data source. */
  private static final String DATASOURCE_KEY = "ReportExportWizardPage.datasource";
  /** A boolean describing if the file(s) should be previewed after the export completes */
  private static final String PREVIEW_KEY = "ReportExportWizardPage.preview";
  /** Defines the maximum number of recent destination strings to keep. */
  private static final int MAX_RECENT_DESTINATIONS = 5;

  /** The report editor to be exported. */
  private ReportEditor editor;
  /** The combo box for entering/choosing the output destination. */
  private Combo destinationCombo;
  /** The button that pops up a directory dialog for choosing the output destination. */
  private Button browseButton;
  /** The check button that expresses whether the output should be previewed. */
  private Button previewButton;
  /** The list of possible export formats. */
  private Table formatTable;
  /** The combo box for choosing a data source. */
  private Combo dataSourceCombo;

  /**
   * Constructs the page.
   *
   * @param editor the report to be exported.
   */
  public ReportExportWizardPage(ReportEditor editor) {
    super("exportReport");
    setTitle("Report Export");
    setDescription("Select the data source, export format and destination.");
    this.editor = editor;
  }

  /**
   * Inserts mostRecent at the front of the recentList, moving it up from a
   * previous position if necessary.  If the number of recent destinations
   * exceeds the maximum, the oldest one is removed.
   *
   * @param list the array of previous destinations.
   * @param mostRecent the most recently used destination.
   * @return a new list, including mostRecent at the front.
   */
  private String[] addRecentDestination(String[] list, String mostRecent) {
    // Convert array to list to work on using the Collections methods.
    List recentList = new ArrayList(Arrays.asList(list));
    // If it's already in the list, move it up.
    recentList.remove(mostRecent);
    // In any case, insert it at the top of the list.
    recentList.add(0, mostRecent);
    // Remove the oldest one, if necessary.
    if(recentList.size() > MAX_RECENT_DESTINATIONS)
      recentList.remove(MAX_RECENT_DESTINATIONS);
    // Convert to array.
    String[] array = new String[recentList.size()];
    recentList.toArray(array);
    return array;
  }

  /**
   Inserts mostRecent at the front of the recentList, moving it up from a
   previous position if necessary.  If the number of recent destinations
   exceeds the maximum, the oldest one is removed.

   @param recentList the list of previous destinations.
   @param mostRecent the most recently used destination.
   */
  private static void addToRecentList(List recentList, String mostRecent) {
    // If it's already in the list, move it up.
    recentList.remove(mostRecent);
    // In any case, insert it at the top of the list.
    recentList.add(0, mostRecent);
    // Remove the oldest one, if necessary.
    if(recentList.size() > MAX_RECENT_DESTINATIONS)
      recentList.remove(MAX_RECENT_DESTINATIONS);
  }

  /**
   * Creates the custom GUI controls.
   *
   * @param parent the parent composite control.
   */
  public final void createControl(Composite parent) {

    Composite container = new Composite(parent, SWT.NONE);
    container.setLayout(new GridLayout(3, false));

    Label dataSourceLabel = new Label(container, SWT.NONE);
    dataSourceLabel.setText("Data source:");
    dataSourceCombo = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
    dataSourceCombo.setItems(DesignerPlugin.getInstance().getViewPreferences().getDataSourceNames());
    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    gd.horizontalSpan = 2;
    dataSourceCombo.setLayoutData(gd);
    dataSourceCombo.addListener(SWT.Selection, this);

    Label formatLabel = new Label(container, SWT.NONE);
    formatLabel.setText("Format:");
    // Row order here defines the format index passed to the export and stored in the settings, so
    // inserting or reordering rows shifts both.
    formatTable = new Table(container,
        SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
    TableItem item = new TableItem(formatTable, SWT.NONE);
    item.setText("PDF");
    item.setImage(DesignerImages.getImage("FORMAT_PDF"));
    item = new TableItem(formatTable, SWT.NONE);
    item.setText("HTML");
    item.setImage(DesignerImages.getImage("FORMAT_HTML"));
    item = new TableItem(formatTable, SWT.NONE);
    item.setText("Excel (Single Sheet)");
    item.setImage(DesignerImages.getImage("FORMAT_XLS"));
    item = new TableItem(formatTable, SWT.NONE);
    item.setText("Excel (Multiple Sheets)");
    item.setImage(DesignerImages.getImage("FORMAT_XLS"));
    item = new TableItem(formatTable, SWT.NONE);
    item.setText("Comma Separated Values");
    item.setImage(DesignerImages.getImage("FORMAT_CSV"));
    item = new TableItem(formatTable, SWT.NONE);
    item.setText("XML");
    item.setImage(DesignerImages.getImage("FORMAT_XML"));
    item = new TableItem(formatTable, SWT.NONE);
    item.setText("XML (With Embedded Images)");
    item.setImage(DesignerImages.getImage("FORMAT_XML"));
    item = new TableItem(formatTable, SWT.NONE);
    item.setText("RTF");
    item.setImage(DesignerImages.getImage("FORMAT_RTF"));
    item = new TableItem(formatTable, SWT.NONE);
    item.setText("Text");
    item.setImage(DesignerImages.getImage("FORMAT_TXT"));
    gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    gd.horizontalSpan = 2;
    formatTable.setLayoutData(gd);
    formatTable.addListener(SWT.Selection, this);
    formatTable.addListener(SWT.DefaultSelection, this);

    Label destinationLabel = new Label(container, SWT.NONE);
    destinationLabel.setText("Destination:");
    destinationCombo = new Combo(container, SWT.BORDER);
    destinationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    destinationCombo.addListener(SWT.Selection, this);
    // Modify fires on every keystroke, so completeness is rechecked while the user types a path.
    destinationCombo.addListener(SWT.Modify, this);

    browseButton = new Button(container, SWT.PUSH);
    browseButton.setText("B&rowse...");
    browseButton.addListener(SWT.Selection, this);


    previewButton = new Button(container, SWT.CHECK);
    previewButton.setText("Preview file using configured viewer");
    gd = new GridData();
    gd.horizontalSpan = 3;
    previewButton.setLayoutData(gd);

    setControl(container);

    IDialogSettings dialogSettings = getDialogSettings();
    if(dialogSettings != null) {
      String ds = null;
      // The data source is chosen in order: the report's own property, then the document's stored
      // name, then the last one used; each candidate must still exist in the view preferences.
      if((ds = editor.getDocument().getReportProperties().getDataSourceName()) == null || !isValidDataSource(ds)) {
        try {
          // A CoreException is ignored here so the lookup falls through to the saved dialog
          // setting.
          ds = editor.getDocument().getStoredDataSourceName();          
        } catch(CoreException e) {
        }
      }
      if(ds == null || !isValidDataSource(ds)) {
        ds = dialogSettings.get(DATASOURCE_KEY);
      }
      if(ds != null && isValidDataSource(ds)) {
        dataSourceCombo.setText(ds);
      }
      // Format and preview are restored only when a destination history exists, so a first export
      // leaves no format selected and preview unchecked.
      String[] history = dialogSettings.getArray(DESTINATION_NAMES_KEY);
      if(history != null && history.length != 0) {
        destinationCombo.setItems(history);
        destinationCombo.setText(history[0]);
        // The stored format index is applied without a range check; the table holds nine rows,
        // indices 0 to 8.
        formatTable.select(dialogSettings.getInt(FORMAT_KEY));
        previewButton.setSelection(dialogSettings.getBoolean(PREVIEW_KEY));
      }
    } else {
      // Without dialog settings the page falls back to the first data source, the first format
      // (PDF) and preview on.
      dataSourceCombo.select(0);
      formatTable.select(0);
      previewButton.setSelection(true);
    }

    // The page is complete only when all three inputs are present; the error message is then
    // cleared so a fresh page opens without a red warning.
    setPageComplete(validateInput());
    setErrorMessage(null);
    setMessage(null);

  }

  /**
   * Checks to see that any necessary inputs are filled in.
   *
   * @return true if all inputs OK.
   */
  private boolean validateInput() {

    // Order matters: only the first missing input is reported, data source before format before
    // destination.
    if(dataSourceCombo.getText().equals("")) {
      setErrorMessage("Data source is required.");
      return false;
    }

    if(formatTable.getSelectionIndex() == -1) {
      setErrorMessage("Format is required.");
      return false;
    }

    // The destination is trimmed, so a path of only spaces counts as empty.
    if(getDestination().equals("")) {
      setErrorMessage("Destination is required.");
      return false;
    }

    setErrorMessage(null);
    return true;
  }

  /**
   * Verifies the destination directory exists, and asks to create it if
   * it does not.
   */
  private boolean ensureDirectoryExists(File destinationDir) {
    if(!destinationDir.exists()) {
      boolean createDir = MessageDialog.openQuestion(getShell(),
          "Create directory",
          "Destination directory does not exist.  Would you like to create it?");
      if(!createDir) {
        return false;
      }
      if(!destinationDir.mkdirs()) {
        MessageDialog.openError(getShell(), "Error", "Destination directory could not be created.");
        destinationCombo.setFocus();
        return false;
      }
    }
    return true;
  }

  /**
   * Verifies the destination directory exists and is not a file,
   * and asks to create it if it does not.
   */
  private boolean validateDestinationDirectory(File destinationDir) {

    // A path that names an existing file is rejected before any attempt to create directories.
    if(destinationDir.exists() && !destinationDir.isDirectory()) {
      MessageDialog.openError(getShell(), "Error", "Destination directory already exists as a file.");
      destinationCombo.setFocus();
      return false;
    }

    if(!destinationDir.exists()) {
      boolean createDir = MessageDialog.openQuestion(getShell(),
          "Create directory",
          "Destination directory does not exist.  Would you like to create it?");
      if(!createDir) {
        return false;
      }
      // mkdirs also creates missing parent directories; failure returns focus to the destination
      // so it can be corrected.
      if(!destinationDir.mkdirs()) {
        MessageDialog.openError(getShell(), "Error", "Destination directory could not be created.");
        destinationCombo.setFocus();
        return false;
      }
    }

    return true;

  }

  /**
   Validates the destination, saves the settings and runs the export.
   Returns true if everything was successful, or false if it was not.
    */
  public final boolean performExport() {

    // Verify that the destination is valid, and create it if it is
    // not.  Do this synchronously, so we can determine if it was
    // valid or not before continuing.
    File destinationDir = new File(getDestination());
    // The directory is checked and created on the UI thread before the background run, since the
    // export needs it to exist.
    if(!validateDestinationDirectory(destinationDir)) {
      return false;
    }

    // Now update the dialog settings to reflect this destination,
    // format, etc. so that it can be restored automatically next time.
    IDialogSettings dialogSettings = getDialogSettings();
    // Settings are saved before the export runs, so they persist even if the export later fails or
    // is canceled.
    if(dialogSettings != null) {
      String[] arr = dialogSettings.getArray(DESTINATION_NAMES_KEY);
      if(arr == null) {
        arr = new String[0];
      }
      String destination = getDestination();
      List list = new ArrayList(Arrays.asList(arr));
      // Example: history [a,b,c,d,e] plus c gives [c,a,b,d,e]; plus f gives [f,a,b,c,d], dropping
      // the sixth entry.
      addToRecentList(list, destination);
      arr = new String[list.size()];
      list.toArray(arr);
      dialogSettings.put(DESTINATION_NAMES_KEY, arr);
      dialogSettings.put(DATASOURCE_KEY, dataSourceCombo.getText());
      dialogSettings.put(FORMAT_KEY, formatTable.getSelectionIndex());
      dialogSettings.put(PREVIEW_KEY, previewButton.getSelection());
    }


    // Now prepare to run the export operation.  Since it may take a long time
    // to execute, we run it in the wizard container in a background thread.
    ExportRunnable op = new ExportRunnable(editor.getSite().getWorkbenchWindow());

    // Set all the properties on the operation object.
    op.setDocument(editor.getDocument());
    // The data source name selected in the combo is what is passed as the report name.
    op.setReportName(dataSourceCombo.getText());
    op.setFormat(formatTable.getSelectionIndex());
    op.setOutputDir(destinationDir);
    op.setShowPreview(previewButton.getSelection());

    String error = null;
    try {
      // Runs forked and cancelable; errors the operation records are read back afterward rather
      // than thrown.
      getContainer().run(true, true, op);
      error = op.getErrorMessage();
    } catch(InvocationTargetException e) {
      // A wrapped OperationCanceledException means the user canceled.
      if (e.getTargetException() != null &&
          e.getTargetException() instanceof OperationCanceledException) {
        // A cancel wrapped in the invocation exception returns false without logging or an error
        // dialog.
        return false;
      }
      DesignerPlugin.logError("Internal Error", e);
      DesignerPlugin.showError(e);
      return false;
    } catch(OperationCanceledException opc) {
      // Just return false quietly, the user canceled the operation.
      return false;
    } catch(InterruptedException ec) {
      return false;
    }

    // An error recorded by the operation is shown here, and the wizard stays open by returning
    // false.
    if(error != null) {
      MessageDialog.openError(getShell(), "Export Error", error);
      return false;
    }

    return true;
  }

  private String getDestination() {
    return destinationCombo.getText().trim();
  }

  private String getDataSource() {
    return dataSourceCombo.getText();
  }

  private int getFormatIndex() {
    return formatTable.getSelectionIndex();
  }

  private boolean isPreviewSelected() {
    return previewButton.getSelection();
  }

  private void saveSettings() {
    IDialogSettings dialogSettings = getDialogSettings();
    if(dialogSettings != null) {
      String[] arr = dialogSettings.getArray(DESTINATION_NAMES_KEY);
      if(arr == null) {
        arr = new String[0];
      }
      String destination = getDestination();
      arr = addRecentDestination(arr, destination);
      dialogSettings.put(DESTINATION_NAMES_KEY, arr);
      dialogSettings.put(DATASOURCE_KEY, dataSourceCombo.getText());
      dialogSettings.put(FORMAT_KEY, formatTable.getSelectionIndex());
      dialogSettings.put(PREVIEW_KEY, previewButton.getSelection());
    }
  }

  private void restoreSettings() {
    IDialogSettings dialogSettings = getDialogSettings();
    if(dialogSettings != null) {
      String ds = null;
      if((ds = editor.getDocument().getReportProperties().getDataSourceName()) == null || !isValidDataSource(ds)) {
        try {
          ds = editor.getDocument().getStoredDataSourceName();
        } catch(CoreException e) {
        }
      }
      if(ds == null || !isValidDataSource(ds)) {
        ds = dialogSettings.get(DATASOURCE_KEY);
      }
      if(ds != null && isValidDataSource(ds)) {
        dataSourceCombo.setText(ds);
      }
      String[] history = dialogSettings.getArray(DESTINATION_NAMES_KEY);
      if(history != null && history.length != 0) {
        destinationCombo.setItems(history);
        destinationCombo.setText(history[0]);
        formatTable.select(dialogSettings.getInt(FORMAT_KEY));
        previewButton.setSelection(dialogSettings.getBoolean(PREVIEW_KEY));
      }
    } else {
      dataSourceCombo.select(0);
      formatTable.select(0);
      previewButton.setSelection(true);
    }
  }

  public final void handleEvent(Event event) {

    if(event.widget == browseButton) {
      // Only the browse button opens a dialog; every other event just revalidates the page.
      DirectoryDialog dd = new DirectoryDialog(getContainer().getShell(), SWT.SAVE);
      dd.setMessage("Select destination directory");
      dd.setFilterPath(getDestination());
      String selectedDir = dd.open();
      // A null result means the dialog was canceled, so the current destination is kept.
      if(selectedDir != null) {
        // setText fires Modify, which revalidates the page through handleEvent.
        destinationCombo.setText(selectedDir);
      }
    } else {
      setPageComplete(validateInput());
    }

  }

  private void browseForDestination() {
    DirectoryDialog dd = new DirectoryDialog(getContainer().getShell(), SWT.SAVE);
    dd.setMessage("Select destination directory");
    dd.setFilterPath(getDestination());
    String selectedDir = dd.open();
    if(selectedDir != null) {
      destinationCombo.setText(selectedDir);
    }
  }

  /**
   * A name counts as valid only if it is still configured in the view preferences.
   */
  private static boolean isValidDataSource(String s) {
    return DesignerPlugin.getInstance().getViewPreferences().hasDataSource(s);
  }

}
