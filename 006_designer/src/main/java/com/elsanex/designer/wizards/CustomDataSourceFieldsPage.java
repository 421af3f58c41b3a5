/*
 * Loads the fields offered by a custom data source and lets the user split them between an
 * available list and a selected list before the report is built. Each time the page is shown, it
 * runs a FieldLoadOperation in the wizard container. Fields already present in the report's design
 * dataset are moved to the selected side, and both viewers are then filled. The four transfer
 * buttons share one listener that routes through handleButtonClick. Every move re-sorts the lists,
 * refreshes both viewers and recomputes which buttons are enabled. getSelectedDesignFields turns
 * the selected entries into new JRDesignField objects.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.BaseDesigner;
import com.elsanex.designer.DataSourceQuery;
import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.ErrorFormatter;
import com.elsanex.designer.CustomDataSource;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.jface.viewers.ArrayContentProvider;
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

public final class CustomDataSourceFieldsPage extends WizardPage {

  /**
   * Read only in setVisible, where its data source is cast to CustomDataSource.
   */
  private DataSourcePage dataSourcePage;
  private BaseDesigner reportContext;
  private DataSourceQuery fieldSource;

  /**
   * These lists are the viewers' input objects, so they are changed in place and the viewers
   * refreshed. They stay null until a field load succeeds.
   */
  List availableFields;
  List selectedFields;

  Button addButton;
  Button addAllButton;
  Button removeButton;
  Button removeAllButton;

  TableViewer availableViewer;
  TableViewer selectedViewer;

  /** The listener, shared by all 4 buttons. */
  private SelectionListener buttonListener;

  public CustomDataSourceFieldsPage(DataSourcePage dataSourcePage, DataSourceQuery fieldSource, BaseDesigner reportContext) {
    super("customDataSourceFields");
    // Created before any button exists; it dispatches each click back through handleButtonClick.
    buttonListener = new ButtonSelectionListener(this);
    this.dataSourcePage = dataSourcePage;
    this.fieldSource = fieldSource;
    this.reportContext = reportContext;
    setTitle("Select the Fields");
    setDescription("Select the fields that will be used in the report.");
  }

  public final void createControl(Composite parent) {

    Composite panel = new Composite(parent, SWT.NONE);
    // Three columns: the available table, the button column and the selected table.
    GridLayout gl = new GridLayout(3, false);
    panel.setLayout(gl);

    Label availableLabel = new Label(panel, SWT.NONE);
    availableLabel.setText("Available Fields:");
    availableLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    // An empty cell over the button column keeps each header label above its own table.
    new Label(panel, SWT.NONE);

    Label fieldsLabel = new Label(panel, SWT.NONE);
    fieldsLabel.setText("Selected Fields:");
    fieldsLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    availableViewer = new TableViewer(panel);
    availableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
    availableViewer.setLabelProvider(new FieldLabelProvider());
    availableViewer.setContentProvider(new ArrayContentProvider());
    availableViewer.addSelectionChangedListener(new PageSelectionListener(this));
    availableViewer.addOpenListener(new AvailableFieldOpenListener(this));

    Composite cellButtons = new Composite(panel, SWT.NONE);
    cellButtons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
    cellButtons.setLayout(new FillLayout(SWT.VERTICAL));

    addButton = new Button(cellButtons, SWT.PUSH);
    addButton.setText(">");
    addButton.addSelectionListener(buttonListener);

    addAllButton = new Button(cellButtons, SWT.PUSH);
    addAllButton.setText(">>");
    addAllButton.addSelectionListener(buttonListener);

    removeButton = new Button(cellButtons, SWT.PUSH);
    removeButton.setText("<");
    removeButton.addSelectionListener(buttonListener);

    removeAllButton = new Button(cellButtons, SWT.PUSH);
    removeAllButton.setText("<<");
    removeAllButton.addSelectionListener(buttonListener);

    selectedViewer = new TableViewer(panel);
    selectedViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
    selectedViewer.setLabelProvider(new FieldLabelProvider());
    selectedViewer.setContentProvider(new ArrayContentProvider());
    selectedViewer.addSelectionChangedListener(new AvailableFieldsSelectionListener(this));
    selectedViewer.addOpenListener(new OpenListener(this));

    setControl(panel);
    // Runs before either viewer has input, so all four buttons start disabled.
    updateButtons();

  }

  final void updateButtons() {
    // Add needs a selection in the available table, while add-all only needs a non-empty available
    // list; the remove pair mirrors this.
    boolean addEnabled = getSelectedItems(availableViewer).size() > 0;
    addButton.setEnabled(addEnabled);
    addAllButton.setEnabled(!(availableFields == null || availableFields.isEmpty()));

    boolean removeEnabled = getSelectedItems(selectedViewer).size() > 0;
    removeButton.setEnabled(removeEnabled);
    removeAllButton.setEnabled(!(selectedFields == null || selectedFields.isEmpty()));
    setMessage(null);
  }

  /**
   * Buttons are matched by identity against the four fields, so any other widget is ignored.
   */
  void handleButtonClick(Button button) {
    if(button == addButton) {
      addSelectedFields();
    } else if(button == addAllButton) {
      // After appending, the receiving list is sorted so both tables stay ordered, and focus moves
      // to the table that received the fields.
      selectedFields.addAll(availableFields);
      Collections.sort(selectedFields);
      availableFields.clear();
      availableViewer.refresh();
      selectedViewer.refresh();
      updateButtons();
      selectedViewer.getTable().setFocus();
    } else if(button == removeButton) {
      removeSelectedFields();
    } else if(button == removeAllButton) {
      availableFields.addAll(selectedFields);
      Collections.sort(availableFields);
      selectedFields.clear();
      availableViewer.refresh();
      selectedViewer.refresh();
      updateButtons();
      availableViewer.getTable().setFocus();
    }
  }

  /**
   * Example: available [A,B,C] with B selected gives available [A,C] and selected with B added and
   * sorted. An empty selection changes nothing.
   */
  final void addSelectedFields() {
    List selections = getSelectedItems(availableViewer);
    if(selections.size() > 0) {
      // removeAll matches entries by equals, not identity.
      availableFields.removeAll(selections);
      Collections.sort(availableFields);
      selectedFields.addAll(selections);
      Collections.sort(selectedFields);
      availableViewer.refresh();
      selectedViewer.refresh();
      updateButtons();
      selectedViewer.getTable().setFocus();
    }
  }

  /**
   * Performs the same steps as the add-all branch of handleButtonClick.
   */
  private void addAllFields() {
    selectedFields.addAll(availableFields);
    Collections.sort(selectedFields);
    availableFields.clear();
    availableViewer.refresh();
    selectedViewer.refresh();
    updateButtons();
    selectedViewer.getTable().setFocus();
  }

  /**
   * Mirror of addSelectedFields, moving the selected table's selection back to the available list.
   */
  final void removeSelectedFields() {
    List selections = getSelectedItems(selectedViewer);
    if(selections.size() > 0) {
      selectedFields.removeAll(selections);
      Collections.sort(selectedFields);
      availableFields.addAll(selections);
      Collections.sort(availableFields);
      availableViewer.refresh();
      selectedViewer.refresh();
      updateButtons();
      availableViewer.getTable().setFocus();
    }
  }

  /**
   * Performs the same steps as the remove-all branch of handleButtonClick.
   */
  private void removeAllFields() {
    availableFields.addAll(selectedFields);
    Collections.sort(availableFields);
    selectedFields.clear();
    availableViewer.refresh();
    selectedViewer.refresh();
    updateButtons();
    availableViewer.getTable().setFocus();
  }

  private static List getSelectedItems(TableViewer viewer) {
    // The cast assumes the viewer returns a StructuredSelection; with nothing selected, toList
    // gives an empty list, so callers only test size.
    StructuredSelection sel = (StructuredSelection)viewer.getSelection();
    return sel.toList();
  }

  @Override
  public final void setVisible(boolean visible) {
    super.setVisible(visible);
    // Fields are reloaded on every showing, so a data source changed on an earlier page takes
    // effect; hiding the page does nothing.
    if(visible) {
      setErrorMessage(null);
      setMessage(null);
      setPageComplete(false);

      // Clearing first means a failed load leaves empty tables and disabled buttons instead of
      // fields from an earlier visit.
      availableFields = null;
      availableViewer.setInput(null);
      selectedFields = null;
      selectedViewer.setInput(null);
      updateButtons();

      FieldLoadOperation op =
        new FieldLoadOperation((CustomDataSource)dataSourcePage.getDataSource(), fieldSource);
      try {
        // The load runs forked and cancelable, and this call blocks until it ends.
        getContainer().run(true, true, op);
        if(op.getErrorMessage() == null) {
          availableFields = op.getFields();
          selectedFields = new ArrayList();
          List matchingFields =
            matchFields(availableFields);
          // Example: dataset fields A,B and loaded fields A,C leave C available and A selected; B
          // is dropped because the source does not offer it.
          if(matchingFields != null && matchingFields.size() > 0) {
            availableFields.removeAll(matchingFields);
            Collections.sort(availableFields);
            selectedFields.addAll(matchingFields);
            Collections.sort(selectedFields);
          }
          availableViewer.setInput(availableFields);
          selectedViewer.setInput(selectedFields);
          updateButtons();
          // The page becomes complete only on this path; every error path leaves it incomplete
          // with null lists.
          setPageComplete(true);
        } else {
          setErrorMessage(op.getErrorMessage());
        }
      } catch(InvocationTargetException te) {
        // Both exception types are logged and shown as the page error instead of propagating.
        DesignerPlugin.logError("Internal Error", te);
        setErrorMessage(ErrorFormatter.getMessageText(te));
      } catch(InterruptedException ie) {
        DesignerPlugin.logError("Internal Error", ie);
        setErrorMessage(ErrorFormatter.getMessageText(ie));
      }
    }
  }

  /**
   * Returns null when there is no report context or the dataset has no fields, so the caller
   * checks for null.
   */
  private List matchFields(List jrFields) {
    if(reportContext == null) {
      return null;
    }
    JRField[] sitesFields = reportContext.getDesignDataset().getFields();
    if(sitesFields == null || sitesFields.length == 0) {
      return null;
    }
    List matchingFields = new ArrayList(sitesFields.length);
    for(int i = 0; i < sitesFields.length; i++) {
      FieldEntry fe = new FieldEntry(sitesFields[i]);
      // contains relies on FieldEntry equality between an entry wrapping a dataset field and the
      // loaded entries.
      if(jrFields.contains(fe)) {
        matchingFields.add(fe);
      }
    }
    return matchingFields;
  }

  /** Gets the fields that have been selected. */
  public final JRDesignField[] getSelectedDesignFields() {
    // Before a successful load this returns an empty array, not null.
    if(selectedFields == null) {
      return new JRDesignField[0];
    }
    JRDesignField[] designFields = new JRDesignField[selectedFields.size()];
    for(int i = 0; i < designFields.length; i++) {
      JRField fs = ((FieldEntry) selectedFields.get(i)).field;
      // Only the name, value class name and description are copied; the array follows the sorted
      // order of the selected list.
      JRDesignField jdf = new JRDesignField();
      jdf.setName(fs.getName());
      jdf.setValueClassName(fs.getValueClassName());
      jdf.setDescription(fs.getDescription());
      designFields[i] = jdf;
    }
    return designFields;
  }



}
