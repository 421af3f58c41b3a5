package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page that allows selection of parameters to be passed to a subreport.
 * 
 */
public class SubreportParameterWizardPage extends WizardPage {

    /** wizard description */
    private static final String DESCRIPTION =
        "Select the subreport parameters that you wish to pass values for";
    
    /** page providing the selected report file */
    private final ImportParametersPage context;
    
    /** subreport element */
    private final SubreportElement subreport;
    
    /** viewer for available parameters */
    private TableViewer availableViewer;

    /** map of available parameters */
    private SubreportParameterMap availableParams;
    
    /** viewer for selected parameters */
    private TableViewer selectedViewer;

    /** map of selected parameters */
    private SubreportParameterMap selectedParams;
    
    /** add button */
    private Button addButton;
    
    /** add all button */
    private Button addAllButton;
    
    /** remove button */
    private Button removeButton;
    
    /** remove all button */
    private Button removeAllButton;
    
    /** button click listener */
    private SelectionListener buttonListener = new SelectionAdapter() {
          // One listener serves all four buttons; onButtonClicked tells them apart by comparing
          // the source against each button field.
          public void widgetSelected(SelectionEvent e) {
              onButtonClicked((Button) e.getSource());
          }
      };

	public SubreportParameterWizardPage(
			final ImportParametersPage context,
			final SubreportElement subreport) {
		// "selectParameters" is the page name the wizard uses to identify this page.
		super("selectParameters");
		setTitle("Select the parameters");
		setDescription(DESCRIPTION);
        this.context = context;
        this.subreport = subreport;
	}

	@Override
	public void createControl(Composite parent) {
		Composite colmposite = new Composite(parent, SWT.NONE);
	    // three column grid: available table, button panel, selected table
        colmposite.setLayout(new GridLayout(3, false));

        Label label = new Label(colmposite, SWT.NONE);
        label.setText("Available Parameters:");
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // This empty label fills the button-panel column so that "Selected Parameters:" sits above
        // the selected table.
        new Label(colmposite, SWT.NONE);

        label = new Label(colmposite, SWT.NONE);
        label.setText("Selected Parameters:");
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // table of available parameters, with label provider and open action
        availableViewer = new TableViewer(colmposite);
        availableViewer.getTable().setLayoutData(new GridData(
        		GridData.FILL_BOTH));
        availableViewer.setLabelProvider(
        		new SubreportParameterLabelProvider());
        availableViewer.setContentProvider(new ElementContentProvider());
        // Any selection change in either table recomputes which of the four buttons are enabled.
        availableViewer.addSelectionChangedListener(
            new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent event) {
                    dispatchUpdate(SubreportParameterWizardPage.this);
                }
            });
        // Opening (double-clicking) an available row does the same thing as the ">" button.
        availableViewer.addOpenListener(new IOpenListener() {
              public void open(OpenEvent event) {
                  dispatchAddSelected(SubreportParameterWizardPage.this);
              }
        });

        // panel of button controls
        Composite buttonBand = new Composite(colmposite, SWT.NONE);
        // FillLayout gives the four stacked buttons equal size, and the grid data centres the
        // stack vertically between the two tables.
        buttonBand.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
        buttonBand.setLayout(new FillLayout(SWT.VERTICAL));
        
        // add button
        addButton = new Button(buttonBand, SWT.PUSH);
        addButton.setText(">");
        addButton.addSelectionListener(buttonListener);
        
        // add all button
        addAllButton = new Button(buttonBand, SWT.PUSH);
        addAllButton.setText(">>");
        addAllButton.addSelectionListener(buttonListener);
        
        // remove button
        removeButton = new Button(buttonBand, SWT.PUSH);
        removeButton.setText("<");
        removeButton.addSelectionListener(buttonListener);
        
        // remove all button
        removeAllButton = new Button(buttonBand, SWT.PUSH);
        removeAllButton.setText("<<");
        removeAllButton.addSelectionListener(buttonListener);

        // table of selected parameters
        selectedViewer = new TableViewer(colmposite);
        selectedViewer.getTable().setLayoutData(new GridData(
        		GridData.FILL_BOTH));
        selectedViewer.setLabelProvider(
        		new SubreportParameterLabelProvider());
        selectedViewer.setContentProvider(new ElementContentProvider());
        selectedViewer.addSelectionChangedListener(
            new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent event) {
                    dispatchUpdate(SubreportParameterWizardPage.this);
                }
            });
        selectedViewer.addOpenListener(new IOpenListener() {
              public void open(OpenEvent event) {
                  dispatchRemoveSelected(SubreportParameterWizardPage.this);
              }
        });

        setControl(colmposite);
        // This runs before setVisible has built the maps. The null checks in updateButtons keep
        // ">>" and "<<" disabled until then.
        updateButtons();
	}
	
    /**
     * Enables or disables each button depending on the selection
     */
    private void updateButtons() {
        // The single-item buttons depend on the table selection, while ">>" and "<<" depend only
        // on whether the matching map has entries.
        addButton.setEnabled(getSelectedParameters(availableViewer).length > 0);
        addAllButton.setEnabled(
        		availableParams != null && !availableParams.isEmpty());
        removeButton.setEnabled(
        		getSelectedParameters(selectedViewer).length > 0);
        removeAllButton.setEnabled(
        		selectedParams != null && !selectedParams.isEmpty());
        // Any message is cleared on every selection change and every move.
        setMessage(null);
    }
    
    /**
     * Logic to perform when one of the buttons is pressed
     * @param b the button that was pressed
     */
    private void onButtonClicked(Button b) {
        if (b == addButton) {
            addSelected();
        }
        else if (b == addAllButton) {
            addAll();
        }
        else if (b == removeButton) {
            removeSelected();
        }
        else if (b == removeAllButton) {
            removeAll();
        }
    }
    
    /**
     * Moves the parameters selected in the available table to the selected table
     */
    private void addSelected() {
        JRDesignSubreportParameter[] parameters =
            getSelectedParameters(availableViewer);
        // An empty selection moves nothing. Both viewers are refreshed because both maps are
        // viewer inputs, and focus follows the moved items to the target table.
        if (parameters.length > 0) {
            availableParams.removeAll(parameters);
            selectedParams.putAll(parameters);
            availableViewer.refresh();
            selectedViewer.refresh();
            updateButtons();
            selectedViewer.getTable().setFocus();
        }
    }
    
    /**
     * Moves all the parameters in the available table to the selected table
     */
    private void addAll() {
        // The array is taken before the map changes, so the same entries are removed from one side
        // and added to the other.
        JRDesignSubreportParameter[] parameters = availableParams.toSortedArray();
        if (parameters.length > 0) {
            availableParams.removeAll(parameters);
            selectedParams.putAll(parameters);
            availableViewer.refresh();
            selectedViewer.refresh();
            updateButtons();
            selectedViewer.getTable().setFocus();
        }
    }
    
    /**
     * Moves the parameters selected in the selected table to the available table
     */
    private void removeSelected() {
        JRDesignSubreportParameter[] parameters =
            getSelectedParameters(selectedViewer);
        // This mirrors addSelected in the opposite direction, and focus returns to the available
        // table.
        if (parameters.length > 0) {
            selectedParams.removeAll(parameters);
            availableParams.putAll(parameters);
            availableViewer.refresh();
            selectedViewer.refresh();
            updateButtons();
            availableViewer.getTable().setFocus();
        }
    }
    
    /**
     * Moves all the parameters in the selected table to the available table
     */
    private void removeAll() {
        JRDesignSubreportParameter[] parameters = selectedParams.toSortedArray();
        if (parameters.length > 0) {
            selectedParams.removeAll(parameters);
            availableParams.putAll(parameters);
            availableViewer.refresh();
            selectedViewer.refresh();
            updateButtons();
            availableViewer.getTable().setFocus();
        }
    }

    /**
     * Returns the selected parameters in a table
     * @param viewer the table to get the selected parameters for
     * @return  selected parameters, if any
     */
    private JRDesignSubreportParameter[] getSelectedParameters(
    		final TableViewer viewer) {
        // An empty selection gives an empty array, never null. Any element that is not a
        // JRDesignSubreportParameter makes toArray throw ArrayStoreException.
        List list = ((StructuredSelection) viewer.getSelection()).toList();
        return (JRDesignSubreportParameter[]) list.toArray(
        		new JRDesignSubreportParameter[list.size()]);
    }

    /**
     * Extends the superclass behavior by loading the available parameters from
     * the selected report whenever the page is made visible.
     * @param visible true if the page was made visible, false if made hidden
     * @see org.eclipse.jface.wizard.WizardPage#setVisible(boolean)
     */
    @Override
	public void setVisible(boolean visible) {
        // Each time the page is shown, both tables are rebuilt from the report file and the
        // subreport element, so moves made on an earlier visit are discarded.
        super.setVisible(visible);
        if (visible) {
            setErrorMessage(null);
            setMessage(null);
            // The page stays incomplete unless the load below succeeds.
            setPageComplete(false);
            // clear existing table values and reset controls
            selectedViewer.setInput(selectedParams = null);
            availableViewer.setInput(availableParams = null);
            updateButtons();
            IFile file = context.getSelectedFile();
            try {
                // attempt get report from cache
    		    ReportDocument document = ReportFileManager.getInstance().
                    getCachedReport(file);
                // The cached document is used first; the file is opened only when nothing is
                // cached.
                if (document == null) {
                    // if report was not cached, open it
                    document = ReportFileManager.getInstance().openReport(file);
        		}
                JRReport report = (JRReport)
                		document.getReportModel().getReport();
                JRParameter[] parameters = report.getParameters();
                JRSubreportParameter[] subreportParameters =
                	((JRSubreport) subreport.getSubreport()).getParameters();
                // compute available parameters
                availableParams = new SubreportParameterMap(parameters);
                // remove special jasper parameters
    		    availableParams.removeByName(
    		        JRParameter.REPORT_LOCALE);
		        availableParams.removeByName(
		            JRParameter.REPORT_RESOURCE_BUNDLE);
		        availableParams.removeByName(
		            JRParameter.REPORT_CONNECTION);
		        availableParams.removeByName(
		            JRParameter.REPORT_DATA_SOURCE);
		        availableParams.removeByName(
		            JRParameter.REPORT_SCRIPTLET);
		        availableParams.removeByName(
		            JRParameter.REPORT_PARAMETERS_MAP);
		        availableParams.removeByName(
		            JRParameter.REPORT_MAX_COUNT);
		        availableParams.removeByName(
		            "REPORT_VIRTUALIZER");
		        availableParams.removeByName(
		            "IS_IGNORE_PAGINATION");
                // compute selected parameters
                selectedParams = new SubreportParameterMap(subreportParameters);
                // only keep subreport parameters that are available in the report
                selectedParams.retainOnly(
                	(JRSubreportParameter[]) availableParams.toSortedArray());
	            // remove any subreport parameters that are already in the list
                availableParams.removeAll(selectedParams.toSortedArray());
                // put the parameters into the tables
                availableViewer.setInput(availableParams);
                selectedViewer.setInput(selectedParams);
                updateButtons();
                // The page becomes complete only when the load has succeeded.
                setPageComplete(true);
            }
            catch (CoreException error) {
                // On a load failure, the page stays incomplete and shows an error naming the file
                // path. The failure is also logged.
                String detail = "Failed to load report from: "
                	+ file.getFullPath();
                DesignerPlugin.logError(detail, error);
                setErrorMessage(detail);
            }
			catch (JRException error) {
	            String detail = "Failed to load report from: "
	            	+ file.getFullPath();
	            DesignerPlugin.logError(detail, error);
	            setErrorMessage(detail);
	        }
        }
    }

	/**
	 * @return selected subreport parameters
	 */
	public JRDesignSubreportParameter[] getSubreportParameters() {
	    // Before a successful load, this returns an empty array rather than null.
	    return selectedParams == null ?
	            new JRDesignSubreportParameter[0] :
	            selectedParams.toSortedArray();
	}
    

    /**
     * Handles a button click on the given page.
     * @param page the wizard page instance
     * @param button the clicked button
     */
    public static void dispatchButton(
    		final SubreportParameterWizardPage page, final Button button) {
        // These static helpers forward to the private handlers. The viewer listeners call them
        // with the enclosing page instance.
        page.onButtonClicked(button);
    }
    
    /**
     * Updates the button states of the given page.
     * @param page the wizard page instance
     */
    public static void dispatchUpdate(
    		final SubreportParameterWizardPage page) {
        page.updateButtons();
    }
    
    /**
     * Moves the selected available parameters of the given page.
     * @param page the wizard page instance
     */
    public static void dispatchAddSelected(
    		final SubreportParameterWizardPage page) {
        page.addSelected();
    }
    
    /**
     * Moves the selected chosen parameters of the given page back.
     * @param page the wizard page instance
     */
    public static void dispatchRemoveSelected(
    		final SubreportParameterWizardPage page) {
        page.removeSelected();
    }

}
// end of file
