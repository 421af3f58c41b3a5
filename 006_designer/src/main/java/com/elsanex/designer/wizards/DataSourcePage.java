/*
 * A wizard page that lists data source names in a single-selection list and preselects a given
 * name when that name is present. DataSourceSelectionListener keeps selectedName in step with the
 * list. After each change, validatePage decides whether the page is complete and sets an error, a
 * warning or the plain description. getDataSource resolves the current name through the plugin's
 * view preferences.
 */
package com.elsanex.designer.wizards;

import org.eclipse.jface.wizard.IWizardContainer;
import com.elsanex.designer.ChainedRuntimeException;
import com.elsanex.designer.DataSource;
import com.elsanex.designer.DataSourceException;
import com.elsanex.designer.DesignerPlugin;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public final class DataSourcePage extends WizardPage {

    private static final String description =
            "Select the data source that will provide data for the report.";

    /**
     * Package-private so the selection listener can write the choice directly; null means no
     * choice.
     */
    String selectedName;
    /**
     * When true, the list holds the enabled names and validatePage accepts any chosen source
     * without calling isValid.
     */
    private boolean listAll;
    /**
     * When true, a null choice is an error and the page stays incomplete.
     */
    private boolean required;

    
    public DataSourcePage(String selectedName, boolean listAll, boolean required) {
        super("selectDatasource");
        this.selectedName = selectedName;
        this.listAll = listAll;
        this.required = required;
        setTitle("Select a data source");
        setDescription(description);
    }
    

    public final void createControl(Composite parent) {
        // get data source names
        String[] names;
        if (listAll) {
            names = DesignerPlugin.getInstance().getViewPreferences().getEnabledDataSourceNames();
        } else {
            names = DesignerPlugin.getInstance().getViewPreferences().getDataSourceNames();
        }

        // create composite to hold everything
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(1, false));

        // label
        Label label = new Label(container, SWT.NULL);
        label.setText("Please select a data source:");

        // list of data sources
        final List list = new List(container, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        list.setLayoutData(new GridData(GridData.FILL_BOTH));
        list.setItems(names);
        // A preselected name missing from the list is cleared so validation sees no choice. For
        // example, with names {"a","b"} and "c", the loop ends with i == 2 == names.length.
        if (selectedName != null) {
            int i;
            for (i = 0; i < names.length; i++) {
                if (names[i].equals(selectedName)) {
                    list.select(i);
                    break;
                }
            }
            if (i == names.length) {
                // selected data source not found in the list
                selectedName = null;
            }
        }
       
        // listen to selection changes
        list.addSelectionListener(new DataSourceSelectionListener(this, list));
        
        // Completeness is computed first and both messages are then cleared, so the page opens
        // without error text even while incomplete.
        setPageComplete(validatePage());
        setErrorMessage(null);
        setMessage(null); 
        setControl(container);
    }
    
    
    public final String getSelectedName() {
        return selectedName;
    }

    
    /**
     * Logs a lookup failure and rethrows it unchecked, so callers need not handle
     * DataSourceException.
     */
    public final DataSource getDataSource() {
        try {
            return DesignerPlugin.getInstance().getViewPreferences().getDataSource(selectedName);
        } catch (DataSourceException ex) {
            DesignerPlugin.logError("Internal Error", ex);
            throw new ChainedRuntimeException(ex); 
        }
    }
    
    
    /**
     * The null test runs before getDataSource, so a lookup happens only for a chosen name. A
     * source failing isValid gives a warning and leaves the page incomplete.
     */
    final boolean validatePage() {
        if (required && selectedName == null) {
            setErrorMessage("Data source selection is required.");
            return false;
        } else if (selectedName == null || listAll || getDataSource().isValid()) {
            setMessage(description);
            setErrorMessage(null);
            return true;
        } else {
            setMessage(
                    "The selected data source does not support field discovery. Click Finish to create " +
                    "the report and then add the fields manually.",   
                    WizardPage.WARNING);
            return false;
        }
    }

    // Lets the page's selection listener move to the next page.
    protected IWizardContainer getContainer() {
        return super.getContainer();
    }
}
