package com.elsanex.designer.preferences;

import com.elsanex.designer.DataSource;
import com.elsanex.designer.AbstractReportFiller;
import com.elsanex.designer.CustomDataSource;
import com.elsanex.designer.DataSourceManager;
import com.elsanex.designer.DatabaseDataSource;
import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.EmptyDataSourceProvider;
import com.elsanex.designer.XmlDataSourceDesigner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The preference page for defining the report designer's data sources.
 * <p>
 * There are several types of data sources. Each type has its own configuration
 * needs resulting in individualized configuration dialogs. This class manages
 * the user interface for picking which type of data source should be
 * created, the specific configuration dialogs appear in a corresponding dialog
 * class.
 */

public class DataSourcesPreferencePage extends PreferencePage 
        implements IWorkbenchPreferencePage {

    private IWorkbench workbench;

    // viewer for the list of data sources
    private TableViewer viewer;
    
    // list of buttons for modifying data sources
    Button  newButton,
            editButton,
            removeButton;

    // global data source registry
    private DataSourceManager dataSourceRegistry;
    
    // data source list, backing store for editor list
    private List dataSources;
    
    // listener for the buttons
    private SelectionListener buttonListener;
    
    /**
     * Constructor.
     */
    public DataSourcesPreferencePage() {
        // The same listener serves all three buttons and must tell them apart from the event
        // source.
        buttonListener = new DataSourcesSelectionAdapter(this);
        
        // Changes apply only on OK; with no Apply button, performOk is the single point where they
        // reach the registry.
        noDefaultAndApplyButton();
        
        dataSourceRegistry = DesignerPlugin.getInstance().getViewPreferences();

        // obtain the list of data sources for editing
        dataSources = new ArrayList(Arrays.asList(dataSourceRegistry.getDataSources()));
    }
    
    /**
     * Creates this page's content.
     */
    protected Control createContents(Composite parent) {
        Composite topArea;
        GridLayout layout;
        GridData data;
        TableColumn column;
        Composite buttonArea;

        // create top level composite
        topArea = new Composite(parent, SWT.NONE);
        layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        topArea.setLayout(layout);
        
        // create list viewer
        viewer = new TableViewer(topArea, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
        viewer.getTable().setHeaderVisible(true);
        viewer.getTable().setLinesVisible(true);
        viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
        viewer.setContentProvider(new ArrayContentProvider());
        viewer.setLabelProvider(new DataSourceLabelProvider());
        viewer.addSelectionChangedListener(new DataSourceSelectionListener2(this));
        viewer.addOpenListener(new DataSourceOpenListener(this));

        // create viewer list columns
        column = new TableColumn(viewer.getTable(), SWT.LEFT);
        column.setText("Name");
        column.setWidth(150);
        column = new TableColumn(viewer.getTable(), SWT.LEFT);
        column.setText("Type");
        column.setWidth(150);
        
        // insert the data sources into the viewer
        viewer.setInput(dataSources);
        
        // create buttons
        buttonArea = new Composite(topArea, SWT.NONE);
        buttonArea.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        buttonArea.setLayout(layout);
        newButton = new Button(buttonArea, SWT.NONE);
        newButton.setText("New...");
        newButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        newButton.addSelectionListener(buttonListener);

        editButton = new Button(buttonArea, SWT.NONE);
        editButton.setText("Edit...");
        editButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        editButton.addSelectionListener(buttonListener);

        removeButton = new Button(buttonArea, SWT.NONE);
        removeButton.setText("Remove");
        data = new GridData(GridData.FILL_HORIZONTAL);
        removeButton.setLayoutData(data);
        removeButton.addSelectionListener(buttonListener);
        
        // update the state of the buttons since the viewer has been populated
        // and some buttons need to be initially disabled.
        updateButtonState();
        
        return topArea;
    }
    
    /**
     * Updates the state of the buttons according to whether or not an item is
     * selected in the viewer list. The buttons should be updated whenever the
     * viewer selection changes.
     */
    protected final void updateButtonState() {
        DataSource dataSource;
        
        dataSource = getSelectedDataSource();
        editButton.setEnabled(dataSource != null);
        removeButton.setEnabled(dataSource != null);
    }
    
    /**
     * Removes the selected data source from the table viewer list and internal
     * data structure.
     */
    protected final void removeSelected() {
        DataSource dataSource;
         
        dataSource = getSelectedDataSource();
        if (dataSource != null) {
            // Removes by equals on the list but by identity on the viewer; both must agree for the
            // row and the backing list to stay in step.
            dataSources.remove(dataSource);
            viewer.remove(dataSource);    
        }
    }
    
    /**
     * Opens the data source editor for the selected data source.
     */
    protected final void editSelected() {
        DataSource dataSource;
        Dialog dialog;
         
        dataSource = getSelectedDataSource();
        if (dataSource != null) {
            dialog = null;
            // Type ids are powers of two; an unknown id opens nothing.
            if (dataSource.getTypeId() == DataSource.TYPE_EMPTY) {
                dialog = new EmptyDataSourceDialog(this,
                        (EmptyDataSourceProvider) dataSource, false);
            } else if (dataSource.getTypeId() == DataSource.TYPE_DATABASE) {
                dialog = new DatabaseDataSourceDialog(this,
                        (DatabaseDataSource) dataSource, false);
            } else if (dataSource.getTypeId() == DataSource.TYPE_XML) {
                dialog = new XmlDataSourceDialog(this,
                        (XmlDataSourceDesigner) dataSource, false);
            } else if (dataSource.getTypeId() == DataSource.TYPE_CUSTOM) {
                dialog = new DataSourceDialog(this,
                        (CustomDataSource) dataSource, false);
            } else {
                return;
            }
            // The dialog edits the object in place, so only a refresh of that row is needed
            // afterwards; cancelling may still leave partial edits behind.
            if (dialog.open() == Dialog.OK) {
                // refresh the table viewer list
                viewer.refresh(dataSource);
            }
        }
    }
    
    /**
     * Prompts user to add a new data source.
     */
    protected final void addDataSource() {    
        // show data source type dialog
        DataSourceTypeDialog typeDialog;
        
        typeDialog = new DataSourceTypeDialog(getShell());
        if (typeDialog.open() == Dialog.OK) {
            int type;
            Dialog dialog;
            AbstractReportFiller dataSource;
            
            // Uses the same type ids as editSelected; any other value discards the new source.
            type = typeDialog.getSelectedType();
            
            // create data source
            dataSource = null;
            dialog = null;
            if (type == 1) {
                dataSource = new EmptyDataSourceProvider();
                dialog = new EmptyDataSourceDialog(this,
                        (EmptyDataSourceProvider) dataSource, true);
            } else if (type == 2) {
                dataSource = new DatabaseDataSource();
                dialog = new DatabaseDataSourceDialog(this,
                        (DatabaseDataSource) dataSource, true);
            } else if (type == 4) {
                dataSource = new XmlDataSourceDesigner();
                dialog = new XmlDataSourceDialog(this,
                        (XmlDataSourceDesigner) dataSource, true);
            } else if (type == 8) {
                dataSource = new CustomDataSource();
                dialog = new DataSourceDialog(this,
                        (CustomDataSource) dataSource, true);
            } else {
                return;
            }
            
            // The new source joins the list only if its dialog returns OK, so a cancelled creation
            // leaves no entry.
            if (dialog.open() == Dialog.OK) {
                // add the data source to the list
                dataSources.add(dataSource);
                viewer.add(dataSource);
            }
        }
    }
    
    private DataSource getSelectedDataSource() {
        // Single selection table, so the first element is the whole selection; null when nothing
        // is selected.
        return (DataSource) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
    }
    
    public void init(IWorkbench workbench) {
    }

    public boolean performOk() {
        // Replaces the registry's whole list, so removals also take effect only here; always
        // returns true so the page closes.
        dataSourceRegistry.setDataSources((DataSource[]) dataSources.toArray(new DataSource[dataSources.size()]));
        return true;
    }

    /**
     * Returns whether the specified name is unique against all other data
     * sources in the edited list.
     * @param  name        name
     * @param  dataSource  data source to exclude from comparison
     * @return  true if the specified name is unique to the dataSource
     */
    final boolean isNameUnique(String name, DataSource dataSource) {
        DataSource each;
        
        for (int i = 0; i < dataSources.size(); i++) {
            each = (DataSource) dataSources.get(i);
            // Identity comparison excludes the source being edited so it does not clash with its
            // own name; matching is exact and case sensitive, and a null name in the list throws.
            if (each != dataSource && each.getName().equals(name)) {
                return false;
            }
        }
        
        return true;
    }
}
