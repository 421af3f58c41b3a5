/*
 * Wizard page where the user chooses which parameters of a report file a subreport passes values
 * for. The left table lists the available parameters and the right table lists the selected ones;
 * four buttons move entries one way or the other, either the current selection or all of them.
 * Each time the page is shown, both models are rebuilt from the chosen file. The report's
 * parameters, minus built-in names, become available. The subreport's existing parameters,
 * narrowed against that list, become selected and are taken out of available.
 * getSelectedParameters reports the final right-hand list.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public final class SubreportParametersPage extends WizardPage
{
  private static final String DESCRIPTION = "Select the subreport parameters that you wish to pass values for";
  private final ReportSource reportSource;
  private final SubreportElement subreport;
  TableViewer availableViewer;
  ParameterModel availableModel;
  TableViewer selectedViewer;
  ParameterModel selectedModel;
  Button addButton;
  Button addAllButton;
  Button removeButton;
  Button removeAllButton;
  private SelectionListener buttonListener;

  public SubreportParametersPage(ReportSource reportSource, SubreportElement subreport)
  {
    super("selectParameters");

    // One listener instance is attached to all four buttons; handleButton tells them apart by
    // comparing button references.
    this.buttonListener = new ButtonSelectionListener(this);

    setTitle("Select the parameters");
    setDescription("Select the subreport parameters that you wish to pass values for");

    this.reportSource = reportSource;
    this.subreport = subreport;
  }

  @Override
  public final void createControl(Composite parent)
  {
    Composite panel = new Composite(parent, SWT.NONE);
    // Three columns hold the available table, the button column and the selected table.
    panel.setLayout(new GridLayout(3, false));

    Label availableRules = new Label(panel, SWT.NONE);
    availableRules.setText("Available Parameters:");
    availableRules.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    // This empty label fills the middle column so the second heading sits above the selected
    // table.
    new Label(panel, SWT.NONE);

    Label selectedRules = new Label(panel, SWT.NONE);
    selectedRules.setText("Selected Parameters:");
    selectedRules.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    this.availableViewer = new TableViewer(panel);
    this.availableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));

    this.availableViewer.setLabelProvider(new SubreportParameterLabelProvider());
    this.availableViewer.setContentProvider(new ParameterContentProvider());
    this.availableViewer.addSelectionChangedListener(new ParameterSelectionListener(this));
    this.availableViewer.addOpenListener(new OpenListener2(this));

    Composite buttonPanel = new Composite(panel, SWT.NONE);
    buttonPanel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
    buttonPanel.setLayout(new FillLayout(SWT.VERTICAL));

    this.addButton = new Button(buttonPanel, SWT.PUSH);
    this.addButton.setText(">");
    this.addButton.addSelectionListener(this.buttonListener);

    this.addAllButton = new Button(buttonPanel, SWT.PUSH);
    this.addAllButton.setText(">>");
    this.addAllButton.addSelectionListener(this.buttonListener);

    this.removeButton = new Button(buttonPanel, SWT.PUSH);
    this.removeButton.setText("<");
    this.removeButton.addSelectionListener(this.buttonListener);

    this.removeAllButton = new Button(buttonPanel, SWT.PUSH);
    this.removeAllButton.setText("<<");
    this.removeAllButton.addSelectionListener(this.buttonListener);

    this.selectedViewer = new TableViewer(panel);
    this.selectedViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
    this.selectedViewer.setLabelProvider(new SubreportParameterLabelProvider());
    this.selectedViewer.setContentProvider(new ParameterContentProvider());
    this.selectedViewer.addSelectionChangedListener(new SelectedParameterSelectionListener(this));
    this.selectedViewer.addOpenListener(new SelectedParameterOpenListener(this));

    setControl(panel);

    // The models are still null at this point, so the add-all and remove-all buttons start
    // disabled.
    updateButtons();
  }

  final void updateButtons()
  {
    // Add and remove follow the current table selections; add-all and remove-all need a non-null,
    // non-empty model.
    this.addButton.setEnabled(selectionOf(this.availableViewer).length > 0);
    this.addAllButton.setEnabled((this.availableModel != null) && (!this.availableModel.isEmpty()));
    this.removeButton.setEnabled(selectionOf(this.selectedViewer).length > 0);
    this.removeAllButton.setEnabled((this.selectedModel != null) && (!this.selectedModel.isEmpty()));

    setMessage(null);
  }

  void handleButton(Button button)
  {
    if (button == this.addButton)
      addSelected();
    else if (button == this.addAllButton)
      addAll();
    else if (button == this.removeButton)
      removeSelected();
    else if (button == this.removeAllButton)
      removeAll();
  }

  final void addSelected()
  {
    JRDesignSubreportParameter[] selectedFields = selectionOf(this.availableViewer);
    if (selectedFields.length > 0)
    {
      // Parameters leave one model and enter the other, then both viewers refresh so the tables
      // match the models. Focus goes to the table that received the entries.
      this.availableModel.removeParameters(selectedFields);
      this.selectedModel.addParameters(selectedFields);

      this.availableViewer.refresh();
      this.selectedViewer.refresh();
      updateButtons();

      this.selectedViewer.getTable().setFocus();
    }
  }

  private void addAll()
  {
    // Add-all ignores the selection and moves the whole available model in sorted order.
    JRDesignSubreportParameter[] fields = this.availableModel.getSortedParameters();
    if (fields.length > 0)
    {
      this.availableModel.removeParameters(fields);
      this.selectedModel.addParameters(fields);

      this.availableViewer.refresh();
      this.selectedViewer.refresh();
      updateButtons();

      this.selectedViewer.getTable().setFocus();
    }
  }

  final void removeSelected()
  {
    JRDesignSubreportParameter[] selectedFields = selectionOf(this.selectedViewer);
    if (selectedFields.length > 0)
    {
      this.selectedModel.removeParameters(selectedFields);
      this.availableModel.addParameters(selectedFields);

      this.availableViewer.refresh();
      this.selectedViewer.refresh();
      updateButtons();

      this.availableViewer.getTable().setFocus();
    }
  }

  private void removeAll()
  {
    JRDesignSubreportParameter[] fields = this.selectedModel.getSortedParameters();
    if (fields.length > 0)
    {
      this.selectedModel.removeParameters(fields);
      this.availableModel.addParameters(fields);

      this.availableViewer.refresh();
      this.selectedViewer.refresh();
      updateButtons();

      this.availableViewer.getTable().setFocus();
    }
  }

  private static JRDesignSubreportParameter[] selectionOf(TableViewer viewer)
  {
    // The cast requires a StructuredSelection of subreport parameters. An empty selection yields a
    // zero-length array, which keeps add and remove disabled.
    StructuredSelection selection = (StructuredSelection)viewer.getSelection();
    return (JRDesignSubreportParameter[])selection.toList().toArray(new JRDesignSubreportParameter[selection.toList().size()]);
  }

  @Override
  public final void setVisible(boolean visible)
  {
    super.setVisible(visible);

    if (visible)
    {
      setErrorMessage(null);
      setMessage(null);
      // The page is made incomplete and both tables are cleared before loading, so a failed load
      // leaves empty tables, an error message and an incomplete page.
      setPageComplete(false);

      // Each assignment inside the argument clears the field and the viewer input in one step.
      this.selectedViewer.setInput(this.selectedModel = null);
      this.availableViewer.setInput(this.availableModel = null);
      updateButtons();

      IFile file = this.reportSource.getSelectedFile();
      try
      {
        // A query already open for the file is reused; the file is opened only when none is found.
        DataSourceQuery query = ReportFileManager.getInstance().getOpenFile(file);
        if (query == null)
          query = ReportFileManager.getInstance().open(file);

        JRParameter[] reportParameters = ((JRReport)query.getReportNode().getElement()).getParameters();
        JRSubreportParameter[] subParameters = ((JRSubreport)this.subreport.getJasperObject()).getParameters();

        // built-in report parameters are not offered for passing
        this.availableModel = new ParameterModel(reportParameters);
        this.availableModel.removeByName("REPORT_LOCALE");
        this.availableModel.removeByName("REPORT_RESOURCE_BUNDLE");
        this.availableModel.removeByName("REPORT_CONNECTION");
        this.availableModel.removeByName("REPORT_DATA_SOURCE");
        this.availableModel.removeByName("REPORT_SCRIPTLET");
        this.availableModel.removeByName("REPORT_PARAMETERS_MAP");
        this.availableModel.removeByName("REPORT_MAX_COUNT");
        this.availableModel.removeByName("REPORT_VIRTUALIZER");
        this.availableModel.removeByName("IS_IGNORE_PAGINATION");

        // The selected list starts from the subreport's current parameters and is narrowed by
        // retainParameters against the available list. Whatever remains selected is then removed
        // from available, so a parameter the subreport already passes is not offered a second
        // time.
        this.selectedModel = new ParameterModel(subParameters);
        this.selectedModel.retainParameters((JRSubreportParameter[])this.availableModel.getSortedParameters());
        this.availableModel.removeParameters(this.selectedModel.getSortedParameters());

        this.availableViewer.setInput(this.availableModel);
        this.selectedViewer.setInput(this.selectedModel);
        updateButtons();
        // The page completes only after both models have loaded and been set as viewer inputs.
        setPageComplete(true);
      }
      catch (CoreException e)
      {
        // Both exception types are handled the same way: the failure is logged and shown as the
        // page error, and the page stays incomplete.
        String message = "Failed to load report from: " + file.getFullPath();
        DesignerPlugin.logError(message, e);
        setErrorMessage(message);
      }
      catch (JRException e)
      {
        String message = "Failed to load report from: " + file.getFullPath();
        DesignerPlugin.logError(message, e);
        setErrorMessage(message);
      }
    }
  }

  public final JRDesignSubreportParameter[] getSelectedParameters()
  {
    // Before a successful load, this returns an empty array rather than null.
    if (this.selectedModel == null)
      return new JRDesignSubreportParameter[0];
    return this.selectedModel.getSortedParameters();
  }
}
