/*
 * Dialog for editing a dataset's sort fields in a two-column table of field name and order. The
 * constructor copies the incoming JRSortField array into new JRDesignSortField objects, so edits
 * change only these copies, which getFields returns. Cells are edited with combo boxes bound to
 * the sortNames array and to Ascending/Descending. The Add, Remove, Up and Down buttons change the
 * list. Each button press or cell edit runs validateFields, which reports a missing or duplicated
 * name. OK closes the dialog only when validation passes.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRSortField;
import net.sf.jasperreports.engine.design.JRDesignSortField;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SortFieldsDialog extends TitleAreaDialog implements Listener {

  /**
   * Choices for the Field combo; the combo index stored for a cell is a position in this array.
   */
  private final String[] sortNames;
  /**
   * Working copies shown in the table. The same list object is the viewer's input, so each change
   * to it is paired with a matching viewer call.
   */
  private final ArrayList sortFields;
  
  private TableViewer viewer;
  private Button addButton;
  private Button removeButton;
  private Button upButton;
  private Button downButton;  
  /**
   * Created in buildControls and disposed when the table is disposed.
   */
  private Image icon;
  
  public SortFieldsDialog(Shell parentShell, String[] sortNames, JRSortField[] jrSortFields) {
    super(parentShell);    
    this.sortNames = sortNames;
    // Leaves 10 spare slots; null input starts an empty list.
    sortFields = new ArrayList(jrSortFields == null ? 10 : jrSortFields.length + 10);
    if (jrSortFields != null) {
      for (int ctr = 0; ctr < jrSortFields.length; ctr++) {
        // Only the name and the order are copied into each new design field.
        JRDesignSortField jrSortField = new JRDesignSortField();
        jrSortField.setName(jrSortFields[ctr].getName());
        jrSortField.setOrder(jrSortFields[ctr].getOrder());
        sortFields.add(jrSortField);
      }
    } 
    // Adds SWT.RESIZE to the default style so the user can resize the dialog.
    setShellStyle(getShellStyle() | SWT.RESIZE);
  }
  
  
  public void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText("Sort Fields Editor");
  }
 
  public Control createDialogArea(Composite parent) {
    Composite composite = (Composite)super.createDialogArea(parent);
    setTitle("Sort Fields Editor");
    setMessage("Edit dataset sort fields");
    Composite controlComposite = new Composite(composite, SWT.NONE);
    controlComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    buildControls(controlComposite);
    return composite;
  }
  
  private void buildControls(Composite targetComposite) {
    // Two columns: the table on the left and a column of buttons on the right.
    GridLayout layout = new GridLayout(2, false);
    targetComposite.setLayout(layout);
    icon = DesignerImages.SORT_FIELD.createImage();
    viewer = new TableViewer(targetComposite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
    viewer.setContentProvider(new ArrayContentProvider());
    viewer.setLabelProvider(new SortFieldLabelProvider());
    viewer.getTable().setHeaderVisible(true);
    viewer.getTable().setLinesVisible(true);   
    GridData gridData = new GridData(GridData.FILL_BOTH);
    // Sizes the table to show about 11 rows at first.
    gridData.heightHint = 11 * viewer.getTable().getItemHeight();
    viewer.getTable().setLayoutData(gridData);
    viewer.addSelectionChangedListener(new ISelectionChangedListener() {
      // Keeps button enablement in step with the table selection.
      public void selectionChanged(SelectionChangedEvent event) { refreshButtons(SortFieldsDialog.this); }
    });    
    
    final TableColumn fieldColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
    fieldColumn.setText("Field");
    final TableColumn orderColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
    orderColumn.setText("Order");
    
    viewer.getTable().addListener(SWT.Resize, new Listener() {
      public void handleEvent(Event event) {
        // Splits the table width minus 30 pixels equally; for example, a 430-pixel table gives
        // each column 200.
        int width = getViewer(SortFieldsDialog.this).getTable().getSize().x - 30;
        fieldColumn.setWidth(width / 2);
        orderColumn.setWidth(width / 2);
      }
    });
    
    // The icon belongs to this dialog, so it is freed when the table goes away.
    viewer.getTable().addListener(SWT.Dispose, new Listener() {
      public void handleEvent(Event event) { 
        if (getIcon(SortFieldsDialog.this) != null && !getIcon(SortFieldsDialog.this).isDisposed()) 
          getIcon(SortFieldsDialog.this).dispose();        
      }
    });
          
    // These property names are what the cell modifier receives; their order matches the two cell
    // editors set below.
    viewer.setColumnProperties(new String[] { "field", "order" });        
    
    viewer.setCellModifier(new ICellModifier() {
      public boolean canModify(Object element, String property) { return true; }
      
      public Object getValue(Object element, String property) {
        JRDesignSortField jrSortField = (JRDesignSortField)element;
        // Combo editors work with indexes, so the stored name is converted to its position in
        // sortNames; modify maps -1 back to a null name.
        if ("field".equals(property)) return new Integer(StringArrays.indexOf(getSortNames(SortFieldsDialog.this), jrSortField.getName()));
        else if ("order".equals(property)) return new Integer(jrSortField.getOrder());
        else return null;
      }
      
      // The field combo index selects an entry of sortNames, and the order combo index is stored
      // directly as the order byte, so index 0 and 1 must agree with the sort order constants.
      public void modify(Object element, String property, Object value) {
        JRDesignSortField jrSortField;
        // JFace may pass the TableItem instead of the element, so its data is unwrapped; the else
        // branch handles a direct element.
        if (element instanceof TableItem) jrSortField = (JRDesignSortField)((TableItem)element).getData();
        else jrSortField = (JRDesignSortField)element;
        if ("field".equals(property)) {
          int propertyValue = ((Integer)value).intValue();
          // Index -1 means no combo selection and clears the name, which validateFields then
          // reports as required.
          jrSortField.setName(propertyValue == -1 ? null : getSortNames(SortFieldsDialog.this)[propertyValue]);
        }
        else if ("order".equals(property)) 
          jrSortField.setOrder(((Integer)value).byteValue());           
        
        // Refreshes only this row, then validates again so the error message follows each edit.
        getViewer(SortFieldsDialog.this).refresh(jrSortField);
        isValid(SortFieldsDialog.this);
      }
    });
    
    // The editors follow the column order: field names for column 0 and the two order labels for
    // column 1.
    CellEditor[] cellEditors = new CellEditor[] { 
      new ComboBoxCellEditor(viewer.getTable(), sortNames, SWT.READ_ONLY), 
      new ComboBoxCellEditor(viewer.getTable(), new String[] { "Ascending", "Descending"}, SWT.READ_ONLY) };
    viewer.setCellEditors(cellEditors);
    
    Composite buttonComposite = new Composite(targetComposite, SWT.NONE);
    // Keeps the buttons stacked at the top of the right-hand column.
    buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
    layout = new GridLayout(1, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    buttonComposite.setLayout(layout);
    addButton = new Button(buttonComposite, SWT.NONE);
    addButton.setText("&Add");
    // All four buttons share this dialog's handleEvent.
    addButton.addListener(SWT.Selection, this);    
    setButtonLayoutData(addButton);
    
    removeButton = new Button(buttonComposite, SWT.NONE);
    removeButton.setText("Remove");
    removeButton.addListener(SWT.Selection, this);
    setButtonLayoutData(removeButton);
    
    upButton = new Button(buttonComposite, SWT.NONE);
    upButton.setText("Up");
    upButton.addListener(SWT.Selection, this);
    setButtonLayoutData(upButton);
    
    downButton = new Button(buttonComposite, SWT.NONE);
    downButton.setText("Down");
    downButton.addListener(SWT.Selection, this);
    setButtonLayoutData(downButton);    
        
    // From here on, changes to sortFields go through viewer add, remove or refresh to keep the
    // table in step with the list.
    viewer.setInput(sortFields);
    // Nothing is selected yet, so Remove, Up and Down start disabled.
    updateButtons();
  }

  public void handleEvent(Event event) {
    // Chooses the action by the source widget; validation runs after any button press.
    if (event.widget == addButton) addField();
    else if (event.widget == removeButton) removeSelected();
    else if (event.widget == upButton) moveSelected(-1);
    else if (event.widget == downButton) moveSelected(1);    
    validateFields();
  }
  
  private void removeSelected() {
    JRDesignSortField jrSortField = getSelectedField();
    // With no selection nothing is removed and only the buttons are refreshed.
    if (jrSortField != null) {
      sortFields.remove(jrSortField);
      viewer.remove(jrSortField);
    }
    updateButtons();
  }
  
  /**
   * A new field has no name, so the validation run by handleEvent flags it at once as required
   * until a name is chosen.
   */
  private void addField() {
    JRDesignSortField jrSortField = new JRDesignSortField();
    sortFields.add(jrSortField);
    viewer.add(jrSortField);
    viewer.setSelection(new StructuredSelection(jrSortField));
    // Opens the Field combo of the new row for editing right away.
    viewer.editElement(jrSortField, 0);
  }
  
  /**
   * Requires a selected field and a target inside the list; updateButtons enables Up only above
   * index 0 and Down only below the last index. Example: moving index 2 down in a list of 4
   * removes it and reinserts it at 3.
   */
  private void moveSelected(int delta) {
    JRDesignSortField selected = getSelectedField();
    int currentIndex = sortFields.indexOf(selected);
    int newIndex = currentIndex + delta;
    sortFields.remove(currentIndex); 
    sortFields.add(newIndex, selected);
    // A full refresh is needed because the row order changed; setting the selection again keeps
    // the moved row selected.
    viewer.refresh();
    viewer.setSelection(new StructuredSelection(selected));
  }

  private JRDesignSortField getSelectedField() {
    // First element of the single selection, or null when nothing is selected.
    return (JRDesignSortField)((StructuredSelection)viewer.getSelection()).getFirstElement();
  }
      
  private void updateButtons() {
    JRDesignSortField jrSortField = getSelectedField();
    removeButton.setEnabled(jrSortField != null);
    // Example: with 3 fields, the field at index 0 disables Up and the field at index 2 disables
    // Down.
    upButton.setEnabled(jrSortField != null && sortFields.indexOf(jrSortField) > 0);
    downButton.setEnabled(jrSortField != null && sortFields.indexOf(jrSortField) < sortFields.size() - 1);    
  }

  public static void refreshButtons(SortFieldsDialog dialog) {
    dialog.updateButtons();
  }
  
  /**
   * Stops at the first problem, either a null name or a name used by another field, compared by
   * identity so that a field is not matched against itself. Example: for fields A, B, A, the first
   * A finds the third and reports Duplicated field name: A. The message is cleared when all fields
   * pass.
   */
  private boolean validateFields() {
    boolean valid = true;
    Iterator fieldsIterator = sortFields.iterator();
    while (fieldsIterator.hasNext() && valid) {
      JRDesignSortField sortField = (JRDesignSortField)fieldsIterator.next();
      String fieldName = sortField.getName();
      if (fieldName == null) {
        valid = false;
        setErrorMessage("Field name is required");
      }
      else {
        Iterator checkIterator = sortFields.iterator();
        while (checkIterator.hasNext() && valid) {
          JRDesignSortField checkField = (JRDesignSortField)checkIterator.next();
          if (checkField != sortField && fieldName.equals(checkField.getName())) {
            valid = false;
            setErrorMessage("Duplicated field name: " + fieldName);
          }
        } 
      }
    }
    if (valid) setErrorMessage(null);
    return valid;
  }
  
  public void okPressed() {
    // While validation fails, OK does nothing and the dialog stays open with the error shown.
    if (validateFields())
      super.okPressed();
  }
  
  /**
   * Returns the edited copies in table order.
   */
  public JRDesignSortField[] getFields() { return (JRDesignSortField[])sortFields.toArray(new JRDesignSortField[sortFields.size()]); }

  /**
   * Column 0 shows the icon and the field name, and column 1 shows the order label.
   */
  private class SortFieldLabelProvider extends LabelProvider implements ITableLabelProvider {
    
    public Image getColumnImage(Object element, int columnIndex) { 
      if (columnIndex == 0) return getIcon(SortFieldsDialog.this);
      else return null;
    }
    
    public String getColumnText(Object element, int columnIndex) {
      // Any order other than ascending is shown as Descending.
      if (columnIndex == 0) return FontPropertyConverter.toDisplayText(((JRDesignSortField)element).getName());
      else if (columnIndex == 1) return ((JRDesignSortField)element).getOrder() == JRSortField.SORT_ORDER_ASCENDING ? "Ascending" : "Descending";
      else return null;     
    }    
  }  
  
  /**
   * Static accessors used by the anonymous listeners and the cell modifier.
   */
  public static TableViewer getViewer(SortFieldsDialog dialog) { return dialog.viewer; }
  public static Image getIcon(SortFieldsDialog dialog) { return dialog.icon; }
  public static String[] getSortNames(SortFieldsDialog dialog) { return dialog.sortNames; }
  public static boolean isValid(SortFieldsDialog dialog) { return dialog.validateFields(); }
}
