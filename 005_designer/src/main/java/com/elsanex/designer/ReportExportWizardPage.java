/*
 * Wizard page that collects a data source, one of seven export formats and a destination
 * directory, then runs an ExportReportOperation for the editor's report. Every widget event except
 * the browse button revalidates the page, and validatePage decides whether Finish is possible.
 * Choices are restored from and saved to the wizard's dialog settings, including a
 * most-recent-first history of up to five destinations. performFinish checks the directory and
 * creates it if the user agrees, saves the settings, then runs the export in a cancellable worker
 * thread.
 */
package com.elsanex.designer;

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

public class ReportExportWizardPage extends WizardPage
    implements Listener
{
    /**
     * Keys under which the page's choices are kept in IDialogSettings; saveSettings writes all
     * four together.
     */
    private static final String DESTINATION_NAMES_KEY = 
        "ReportExportWizardPage.destinationNames";
    private static final String FORMAT_KEY =
        "ReportExportWizardPage.format";
    private static final String DATASOURCE_KEY = 
        "ReportExportWizardPage.datasource";
    private static final String PREVIEW_KEY =
        "ReportExportWizardPage.preview";

    /**
     * Cap on the destination history kept by addToList.
     */
    private static final int MAX_DESTINATIONS = 5;

    private ReportEditor editor;

    private Combo destinationCombo;
    private Button previewButton;
    private Table formatTable;
    private Combo dataSourceCombo;
    private Button browseButton;
    
    public ReportExportWizardPage(ReportEditor editor)
    {
        super("exportReport");
        setTitle("Report Export");
        setDescription("Select the data source, export format and destination.");

        this.editor = editor;
    }

    /**
     * Returns a new array with newEntry moved or added to the front; the input array is copied
     * into a list and is not changed.
     */
    public String[] addToHistory(String[] history, String newEntry)
    {
        ArrayList l = new ArrayList(Arrays.asList(history));

        addToList(l, newEntry);
        
        String[] r = new String[l.size()];
        
        l.toArray(r);
        
        return r;
    }
    
    /**
     * Removes any existing equal entry before inserting at index 0, so reusing a destination moves
     * it to the front instead of adding a copy. With [a, b, c, d, e], adding c gives [c, a, b, d,
     * e]; adding f gives six entries, and the last one, e, is dropped.
     */
    public void addToList(List fileNames, String fileName)
    {
        fileNames.remove(fileName);
        fileNames.add(0, fileName);
        
        if (fileNames.size() > MAX_DESTINATIONS)
        {
            // Each call adds one entry, so removing the sixth entry brings the list back to five.
            fileNames.remove(5);
        }
    }

    public void createControl(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridData gridData;
        Label label;
        TableItem item;
        
        container.setLayout(new GridLayout(3, false));
        
        // data source controls
        label = new Label(container, SWT.NONE);
        label.setText("Data source:");
		dataSourceCombo = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
		dataSourceCombo.setItems(DesignerPlugin.getInstance()
                .getSettings().getDataSourceNames());
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalSpan = 2;
		dataSourceCombo.setLayoutData(gridData);
		dataSourceCombo.addListener(SWT.Selection, this);

		// format controls
        label = new Label(container, SWT.NONE);
        label.setText("Format:");
        formatTable = new Table(container, SWT.SINGLE | SWT.BORDER |
            SWT.FULL_SELECTION);
        // Row order matters: the selected row index is what getFormatIndex passes to the export
        // operation and what the settings store, so adding rows anywhere but the end changes what
        // saved choices mean.
        item = new TableItem(formatTable, SWT.NONE);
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
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gridData.horizontalSpan = 2;
        formatTable.setLayoutData(gridData);
        formatTable.addListener(SWT.Selection, this);
        formatTable.addListener(SWT.DefaultSelection, this);
				
        // destination controls
        label = new Label(container, SWT.NONE);
        label.setText("Destination:");
        destinationCombo = new Combo(container, SWT.BORDER);
        destinationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        destinationCombo.addListener(SWT.Selection, this);
        // Listening for Modify revalidates the page as the user types a path, not only when an
        // item is picked from the list.
        destinationCombo.addListener(SWT.Modify, this);
        browseButton = new Button(container, SWT.PUSH);
        browseButton.setText("B&rowse...");
        browseButton.addListener(SWT.Selection, this);
		// style controls
        previewButton = new Button(container, SWT.CHECK);
        previewButton.setText("Preview file using configured viewer");
        gridData = new GridData();
        gridData.horizontalSpan = 3;
        previewButton.setLayoutData(gridData);
		
    	setControl(container);
        loadSettings();
        setPageComplete(validatePage());
    	// validatePage may have set an error message; clearing it lets the page open without
    	// showing an error, while Finish stays disabled if the page is incomplete.
    	setErrorMessage(null);
    	setMessage(null);
    }
    
    /**
     * Checks the data source, then the format, then the destination, and reports only the first
     * missing one; a destination of only spaces counts as empty because getDestination trims.
     */
    private boolean validatePage()
    {
    	if (getDataSource().equals(""))
    	{
    		setErrorMessage("Data source is required.");

    		return false;
    	}

    	if (formatTable.getSelectionIndex() == -1)
    	{
    		setErrorMessage("Format is required.");

    		return false;
    	}

    	if (getDestination().equals(""))
    	{
    		setErrorMessage("Destination is required.");
			
			return false;
    	}
    	
    	setErrorMessage(null);
    	
    	return true;
    }

    /**
     * Returns true at once for any existing path; validateDestination has already rejected an
     * existing plain file. A missing directory is created with mkdirs, parents included, and only
     * after the user agrees.
     */
    public boolean ensureDirectoryExists(File destinationDir)
    {
        if (!destinationDir.exists())
        {
            if (!MessageDialog.openQuestion(getShell(), "Create directory",
                "Destination directory does not exist.  Would you like to create it?"))
            {
                return false;
            }
            
            if (!destinationDir.mkdirs())
           	{
           		MessageDialog.openError(getShell(), "Error",
                    "Destination directory could not be created.");
                destinationCombo.setFocus();

           		return false;

           	}
        }
        
        return true;
    }

    private boolean validateDestination(File destinationDir)
    {
        if (destinationDir.exists() && (!destinationDir.isDirectory()))
        {
            MessageDialog.openError(getShell(), "Error",
                "Destination directory already exists as a file.");
            destinationCombo.setFocus();

            return false;
        }

        return ensureDirectoryExists(destinationDir);
    }

    public boolean performFinish()
    {
        File destinationDir = new File(getDestination());
		
        // validate destination directory and create if does not exist
		if (!validateDestination(destinationDir))
		{
			return false;
		}
		
        // save control settings on this page to dialog settings
		saveSettings();
		
		// get export operation
		ExportReportOperation operation = new ExportReportOperation(
            editor.getSite().getWorkbenchWindow());
		
		operation.setReportModel(editor.getReportModel());
		operation.setDataSourceName(getDataSource());
		operation.setFormat(getFormatIndex());
		operation.setOutputDir(destinationDir);
		operation.setOpenAfterExport(isPreview());
                
        String error = null;
        
        // run the report (in a worker thread)
        try
        {
            // fork=true runs the operation off the UI thread and cancelable=true lets the user
            // cancel it; the operation's own error message is read only after the run returns
            // normally.
            getContainer().run(true, true, operation);
            error = operation.getErrorMessage();
        }
		catch (InvocationTargetException t)
		{
            // there was a cancel exception
			if ((t.getTargetException() != null) &&
                (t.getTargetException() instanceof OperationCanceledException))
            {
            	// A cancel thrown inside the worker arrives wrapped in InvocationTargetException
            	// and ends the finish quietly.
            	return false;
            }
			
            // otherwise there was some other kind of problem
			DesignerPlugin.logInternalError(t);
			DesignerPlugin.showError(t);
			
            return false;
		}
        catch (OperationCanceledException e)
		{
        	return false;
		}
        catch (InterruptedException e)
        {
            return false;
        }
		
        // if there was an error message, show it
		if (error != null)
		{
			// An error that the operation reports, rather than throws, is shown here and also
			// makes the method return false.
			MessageDialog.openError(getShell(), "Export Error", error);

            return false;
		}
		
        return true;
    }
    
    private String getDestination()
    {
        // Trimmed, so leading or trailing spaces never reach the File or the history.
        return destinationCombo.getText().trim();
    }

    private String getDataSource()
    {
        return dataSourceCombo.getText();
    }

    private int getFormatIndex()
    {
        return formatTable.getSelectionIndex();
    }

    private boolean isPreview()
    {
        return previewButton.getSelection();
    }
    
    /**
     * Does nothing when the wizard provides no dialog settings. It runs before the export, so the
     * choices are kept even if the export later fails.
     */
    private void saveSettings()
    {
        IDialogSettings settings = getDialogSettings();
        
        if (settings != null)
        {
            String[] items = settings.getArray(DESTINATION_NAMES_KEY);
            
            if (items == null)
            {
                items = new String[0];
            }
            
            settings.put(DESTINATION_NAMES_KEY, addToHistory(items, getDestination()));
            settings.put(DATASOURCE_KEY, getDataSource());
            settings.put(FORMAT_KEY, getFormatIndex());
            settings.put(PREVIEW_KEY, isPreview());
        }
    }

    /**
     * Picks the data source in this order: the report's own name, then the name the report model
     * resolves, then the last saved one. A name is used only if the plugin settings know it;
     * otherwise the combo stays empty and validation asks for a data source.
     */
    private void loadSettings()
    {
        IDialogSettings settings = getDialogSettings();
        
        if (settings != null)
        {
            // first try to use the report data source
        	String dataSource = null;
            
            dataSource = editor.getReportModel().getReportNode().getDataSourceName();

            if ((dataSource == null) || (!isDataSourceAvailable(dataSource)))
            {
                try
                {
                    // A CoreException leaves dataSource as it was, and the availability check
                    // below then accepts or rejects that value.
                    dataSource = editor.getReportModel().resolveDataSourceName();
                }
                catch (CoreException e)
                {
                    // ignore error
                }
            }
            
            // if data source defined in report is valid, use it
			if ((dataSource != null) && isDataSourceAvailable(dataSource))
			{
				dataSourceCombo.setText(dataSource);
			}
			else // else use previous data source from dialog settings
			{
				dataSource = settings.get(DATASOURCE_KEY);
			
				if ((dataSource != null) && isDataSourceAvailable(dataSource))
				{
					dataSourceCombo.setText(dataSource);
				}
			}
			
			// initialize destination
            String[] items = settings.getArray(DESTINATION_NAMES_KEY);
                
            // Without a saved destination history the method stops here, so format and preview are
            // not restored: no format row is selected and the checkbox keeps its initial state.
            if ((items == null) || (items.length == 0))
            {
                return;
            }
            
            destinationCombo.setItems(items);
            destinationCombo.setText(items[0]);
            // These keys are read only when a history exists, since saveSettings writes them
            // together with it.
            formatTable.select(settings.getInt(FORMAT_KEY));
            previewButton.setSelection(settings.getBoolean(PREVIEW_KEY));
        }
        else
        {
            // set default values
            dataSourceCombo.select(0);
            // Without dialog settings, the first data source (selected just above), the first
            // format and preview are chosen, and the report's own data source is not consulted.
            formatTable.select(0);
            previewButton.setSelection(true);
        }
    }
    
    public void handleEvent(Event event)
    {
        // Browse only opens the directory dialog; every other event reruns validatePage.
        if (event.widget == browseButton)
        {
            browseDestination();
        }
        else
        {
            setPageComplete(validatePage());
        }
    }

    private void browseDestination()
    {
        // Opens at the current destination; cancelling returns null and leaves the combo
        // unchanged.
        DirectoryDialog dialog = new DirectoryDialog(
            getContainer().getShell(), SWT.SAVE);
        
        dialog.setMessage("Select destination directory");
        dialog.setFilterPath(getDestination());
        
        String destination = dialog.open();

        if (destination != null)
        {
            destinationCombo.setText(destination);
        }
    }
    
    private boolean isDataSourceAvailable(String dataSource)
    {
		// A data source counts as available when the plugin's settings hold one with this name.
		return DesignerPlugin.getInstance().getSettings().hasDataSource(
            dataSource);
	}
}
