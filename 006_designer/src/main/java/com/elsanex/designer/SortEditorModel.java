/*
 * Dialog that edits a working copy of a dataset's sort fields in a two-column table, with Add,
 * Remove, Up and Down buttons. The constructor copies the incoming fields. The table's combo cell
 * editors change that copy, and handleEvent serves every button and revalidates after each press.
 * validateFields shows an error in the title area and blocks OK while a name is missing or
 * repeated. The caller reads the result through getFields once the dialog has closed.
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

/**
 * Dialog used to edit the sort fields of a dataset.
 * 
 */
public final class SortEditorModel extends TitleAreaDialog implements Listener {

	// model
	final String[] fieldNames;
	/**
	 * The table shows these same objects and their order is the sort order, so list and viewer
	 * must be changed together.
	 */
	private final ArrayList sortFields;

	// controls
	TableViewer viewer;
	private Button addButton;
	private Button removeButton;
	private Button upButton;
	private Button downButton;

	// resources
	Image headerImage;

	/**
	 * Constructor.
	 * 
	 * @param shell
	 *            the parent shell
	 */
	public SortEditorModel(Shell shell, String[] fieldNames, JRSortField[] initialValue) {
		super(shell);
		this.fieldNames = fieldNames;
		
		/*
		 * Copy the incoming array in case we cancel.
		 */
		sortFields = new ArrayList(initialValue == null ? 10 : initialValue.length + 10);
		// Each field is rebuilt as a new JRDesignSortField with the same name and order, so edits
		// never reach the caller's objects. The capacity adds ten slots of slack, so three fields
		// give 13.
		if (initialValue != null) for (int i = 0; i < initialValue.length; i++) {
			JRDesignSortField field = new JRDesignSortField();
			field.setName(initialValue[i].getName());
			field.setOrder(initialValue[i].getOrder());
			sortFields.add(field);
		}
		
		// Adds SWT.RESIZE to the inherited style so the dialog can be resized.
		setShellStyle(super.getShellStyle() | SWT.RESIZE);
		
	}

	/**
	 * Configures the shell.
	 * 
	 * @param newShell
	 *            the shell
	 */
	@Override
	protected final void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Sort Fields Editor");
	}

	/**
	 * Creates the contents of this dialog.
	 * 
	 * @param parent
	 *            parent composite
	 * @return Control
	 */
	@Override
	protected final Control createDialogArea(Composite parent) {
		Composite panel = (Composite)super.createDialogArea(parent);
		setTitle("Sort Fields Editor");
		setMessage("Edit dataset sort fields");
		Composite buffer = new Composite(panel, SWT.NONE);
		buffer.setLayoutData(new GridData(GridData.FILL_BOTH));
		buffer.setLayout(new GridLayout(2, false));
		// Created here and freed by the table's dispose listener just below, so the image lives as
		// long as the table.
		headerImage = DesignerImages.fieldIcon.createImage();
		viewer = new TableViewer(buffer, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		viewer.getTable().addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				if (headerImage != null && !headerImage.isDisposed()) headerImage.dispose();
			}
		});
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new SortFieldTableLabelProvider(this));
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Sizes the table to eleven rows of its own item height.
		data.heightHint = 11 * viewer.getTable().getItemHeight();
		viewer.getTable().setLayoutData(data);
		viewer.addSelectionChangedListener(new SelectionSyncListener(this));
		TableColumn column1 = new TableColumn(viewer.getTable(), SWT.LEFT);
		column1.setText("Field");
		TableColumn column2 = new TableColumn(viewer.getTable(), SWT.LEFT);
		column2.setText("Order");
		viewer.getTable().addListener(SWT.Resize, new ColumnResizeListener(this, column1, column2));
		viewer.getTable().addListener(SWT.Dispose, new ShellDisposeListener(this));
		// The property names link the columns to the cell modifier. The first editor offers the
		// given field names and the second the two orders; both are read-only, so only listed
		// values can be picked.
		viewer.setColumnProperties(new String[] {"field", "order"});
		viewer.setCellModifier(new SortFieldCellModifier(this));
		viewer.setCellEditors(new CellEditor[] {new ComboBoxCellEditor(viewer.getTable(), fieldNames, SWT.READ_ONLY), new ComboBoxCellEditor(viewer.getTable(), new String[] {"Ascending", "Descending"}, SWT.READ_ONLY)});
		Composite buttonComposite = new Composite(buffer, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		buttonComposite.setLayout(layout);
		addButton = new Button(buttonComposite, SWT.NONE);
		addButton.setText("&Add");
		// All four buttons share this dialog as their selection listener, and handleEvent tells
		// them apart by event.widget.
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
		viewer.setInput(sortFields);
		// With nothing selected yet, Remove, Up and Down all start disabled.
		updateButtons();
		return panel;
	}

	
	private void buildControls(Composite panel) {
		// Builds the same table and button column as createDialogArea, but lays them out directly
		// in the given panel.
		panel.setLayout(new GridLayout(2, false));
		headerImage = DesignerImages.fieldIcon.createImage();
		viewer = new TableViewer(panel, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new SortFieldTableLabelProvider(this));
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 11 * viewer.getTable().getItemHeight();
		viewer.getTable().setLayoutData(data);
		viewer.addSelectionChangedListener(new SelectionSyncListener(this));
		TableColumn column1 = new TableColumn(viewer.getTable(), SWT.LEFT);
		column1.setText("Field");
		TableColumn column2 = new TableColumn(viewer.getTable(), SWT.LEFT);
		column2.setText("Order");
		viewer.getTable().addListener(SWT.Resize, new ColumnResizeListener(this, column1, column2));
		viewer.getTable().addListener(SWT.Dispose, new ShellDisposeListener(this));
		viewer.setColumnProperties(new String[] {"field", "order"});
		viewer.setCellModifier(new SortFieldCellModifier(this));
		viewer.setCellEditors(new CellEditor[] {new ComboBoxCellEditor(viewer.getTable(), fieldNames, SWT.READ_ONLY), new ComboBoxCellEditor(viewer.getTable(), new String[] {"Ascending", "Descending"}, SWT.READ_ONLY)});
		Composite buttonComposite = new Composite(panel, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		buttonComposite.setLayout(layout);
		addButton = new Button(buttonComposite, SWT.NONE);
		addButton.setText("&Add");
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
		viewer.setInput(sortFields);
		updateButtons();
	}

	public final void handleEvent(Event event) {
		if (event.widget == addButton) {
			// Appends a blank field, selects it and opens the field-name editor on column 0 at
			// once.
			JRDesignSortField sortField = new JRDesignSortField();
			sortFields.add(sortField);
			viewer.add(sortField);
			viewer.setSelection(new StructuredSelection(sortField));
			viewer.editElement(sortField, 0);
		}
		else if (event.widget == removeButton) {
			JRDesignSortField selected = getSelectedField();
			if (selected != null) {
				sortFields.remove(selected);
				viewer.remove(selected);
			}
			updateButtons();
		}
		else if (event.widget == upButton) {
			moveSelected(-1);
		}
		else if (event.widget == downButton) {
			moveSelected(+ 1);
		}
		// Runs after every button press, so the error message follows each change.
		validateFields();
	}

	private void moveSelected(int offset) {
		JRDesignSortField selected = getSelectedField();
		int index = sortFields.indexOf(selected);
		// Moves by removing and reinserting: with [A, B, C] and C selected, offset -1 removes C at
		// index 2 and inserts it at 1, giving [A, C, B]. A valid target is expected, and
		// updateButtons disables Up on the first row and Down on the last.
		int newIndex = index + offset;
		sortFields.remove(index);
		sortFields.add(newIndex, selected);
		viewer.refresh();
		// The selection is set again so the moved row stays selected after the refresh.
		viewer.setSelection(new StructuredSelection(selected));
	}

	private JRDesignSortField getSelectedField() {
		// Gives null when nothing is selected.
		return (JRDesignSortField) ((StructuredSelection) viewer.getSelection()).getFirstElement();
	}

	/**
	 * Same steps as the Remove branch of handleEvent.
	 */
	private void removeSelected() {
		JRDesignSortField selected = getSelectedField();
		if (selected != null) {
			sortFields.remove(selected);
			viewer.remove(selected);
		}
		updateButtons();
	}

	/**
	 * Same steps as the Add branch of handleEvent.
	 */
	private void addField() {
		JRDesignSortField sortField = new JRDesignSortField();
		sortFields.add(sortField);
		viewer.add(sortField);
		viewer.setSelection(new StructuredSelection(sortField));
		viewer.editElement(sortField, 0);
	}

	final void updateButtons() {
		JRDesignSortField selected = getSelectedField();
		removeButton.setEnabled(selected != null);
		// Example with three fields: the first row enables Remove and Down, the middle row all
		// three, and the last row Remove and Up.
		upButton.setEnabled(selected != null && sortFields.indexOf(selected) > 0);
		downButton.setEnabled(selected != null && sortFields.indexOf(selected) < sortFields.size() - 1);
	}

	/**
	 * Checks that all the fields have a name and nothing is repeated.
	 * @return <code>true</code> to say we are OK to exit the dialog
	 * @see setErrorMessage(String)
	 */
	final boolean validateFields() {
		
		// Stops at the first problem, so only one message shows at a time. Example: [A, null]
		// reports the missing name, and [A, B, A] reports "Duplicated field name: A" while
		// checking the first A.
		boolean result = true;
		Iterator i = sortFields.iterator();
		while (i.hasNext() && result) {
			JRDesignSortField field = (JRDesignSortField) i.next();
			String name = field.getName();
			if (name == null) {
				result = false;
				setErrorMessage("Field name is required");
			}
			else {
				Iterator j = sortFields.iterator();
				while (j.hasNext() && result) {
					JRDesignSortField other = (JRDesignSortField) j.next();
					// Identity comparison keeps a field from matching itself, while equal names on
					// two distinct objects count as duplicates.
					if (other != field &&  name.equals(other.getName())) {
						result = false;
						setErrorMessage("Duplicated field name: " + name);
					}
				}
			}
		}
		
		// Passing null clears any earlier error from the title area.
		if (result) setErrorMessage(null);
		
		return result;
	}
	
	/**
	 * Quits if we have valid data.
	 * 
	 * @see validateFields()
	 */
	@Override
	protected final void okPressed() {
		if (validateFields()) super.okPressed();
	}

	/**
	 * Getter for sortFields.
	 */
	public final JRDesignSortField[] getFields() {
		// Returns a new array of the dialog's copies in table order.
		return (JRDesignSortField[]) sortFields.toArray(new JRDesignSortField[sortFields.size()]);
	}

}
