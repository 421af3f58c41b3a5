package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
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

import com.elsanex.designer.wizards.DataSourcePage;

/**
 * A wizard page to show the result set fields as a result of a query and allow
 * selecting a subset of them to be used to generate the report.
 * 
 * The user can move fields between the selected and available lists.
 */
public final class QueryFieldsWizardPage extends WizardPage {

	/**
	 * The owner of this wizard page.
	 */
	private DataSourcePage context;
	
	/**
	 * The query model instance.
	 */
	private SqlQueryWizardPage queryModel;

	/**
	 * The object used to load the fields.
	 */
	private DataSourceQuery connectionProvider;

	/**
	 * Reference to the report designer instance.
	 */
	private BaseDesigner reportDesign;

	/**
	 * Fields available for the report (result set fields not used in the
	 * report).
	 */
	DescriptorRegistry availableFields;

	/**
	 * Fields to be used in the report (fields added by user).
	 */
	DescriptorRegistry selectedFields;

	/**
	 * This viewer shows the available fields (result set fields not used in
	 * the report).
	 */
	TreeViewer availableViewer;

	/**
	 * This viewer shows the selected fields (fields added by user).
	 */
	TreeViewer selectedViewer;

	/**
	 * The button to add a field to the selected list.
	 */
	Button addButton;

	/**
	 * The button to add all fields to the selected list.
	 */
	Button addAllButton;

	/**
	 * The button to remove a field from the selected list.
	 */
	Button removeButton;

	/**
	 * The button to remove all fields from the selected list.
	 */
	Button removeAllButton;
	
	/**
	 * A common listener for all push buttons.
	 */
	private SelectionListener buttonListener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			handleButtonClick((Button) e.getSource());
		}
	};

	/**
	 * Creates the wizard page.
	 * 
	 * @param owner the owner of this page
	 * @param query the query model instance
	 * @param provider the object used to load the fields
	 * @param design the report design instance
	 */
	public QueryFieldsWizardPage(
		DataSourcePage owner, SqlQueryWizardPage query,
		DataSourceQuery provider, BaseDesigner design
	) {
		super("queryFields");
		this.context = owner;
		this.queryModel = query;
		this.connectionProvider = provider;
		this.reportDesign = design;
		setTitle("Select the Fields");
		setDescription("Select the fields that will be used in the report.");
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public final void createControl(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		// Three columns: available list, the button column and the selected list; the labels line
		// up with them.
		panel.setLayout(new GridLayout(3, false));

		Label label;

		label = new Label(panel, SWT.NONE);
		label.setText("Available Fields:");
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// An empty label fills the header cell above the button column.
		new Label(panel, SWT.NONE);

		label = new Label(panel, SWT.NONE);
		label.setText("Selected Fields:");
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		availableViewer = new TreeViewer(panel);
		availableViewer.getTree().setLayoutData(
			new GridData(GridData.FILL_BOTH)
		);
		availableViewer.setLabelProvider(new ElementLabelProvider());
		availableViewer.setContentProvider(new ElementTreeContentProvider());
		availableViewer.setAutoExpandLevel(1);
		availableViewer.addSelectionChangedListener(
			new SelectionDialogListener(this)
		);
		availableViewer.addOpenListener(new OpenEditorListener(this));

		Composite buttonPanel = new Composite(panel, SWT.NONE);
		buttonPanel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
		buttonPanel.setLayout(new FillLayout(SWT.VERTICAL));
		
		addButton = new Button(buttonPanel, SWT.PUSH);
		addButton.setText(">");
		addButton.addSelectionListener(buttonListener);
		
		addAllButton = new Button(buttonPanel, SWT.PUSH);
		addAllButton.setText(">>");
		addAllButton.addSelectionListener(buttonListener);

		removeButton = new Button(buttonPanel, SWT.PUSH);
		removeButton.setText("<");
		removeButton.addSelectionListener(buttonListener);

		removeAllButton = new Button(buttonPanel, SWT.PUSH);
		removeAllButton.setText("<<");
		removeAllButton.addSelectionListener(buttonListener);

		selectedViewer = new TreeViewer(panel);
		selectedViewer.getTree().setLayoutData(
			new GridData(GridData.FILL_BOTH)
		);
		selectedViewer.setLabelProvider(new ElementLabelProvider());
		selectedViewer.setContentProvider(new ElementTreeContentProvider());
		selectedViewer.setAutoExpandLevel(1);
		selectedViewer.addSelectionChangedListener(
			new SelectionRefreshListener3(this)
		);
		selectedViewer.addOpenListener(new SelectedOpenListener(this));
		
		setControl(panel);
		// Buttons start in the right state before any field has been loaded.
		updateButtonStates();
	}
	
	/**
	 * Updates the state of the buttons according to the selection status in
	 * the field lists.
	 */
	final void updateButtonStates() {
		// Uses the filtered selection, so a selection of only duplicate or invalid fields leaves
		// the add button disabled.
		addButton.setEnabled(getSelectedElements(availableViewer).length > 0);
		addAllButton.setEnabled(
				availableFields != null && !availableFields.isEmpty());
		removeButton.setEnabled(getSelectedElements(selectedViewer).length > 0);
		removeAllButton.setEnabled(
				selectedFields != null && !selectedFields.isEmpty());

		setMessage(null);
	}

	/**
	 * Handles the push buttons events.
	 * 
	 * @param button the button pushed by the user
	 */
	private void handleButtonClick(Button button) {
		if (button == addButton) {
			addSelectedFields();
		} else if (button == addAllButton) {
			addAllFields();
		} else if (button == removeButton) {
			removeSelectedFields();
		} else if (button == removeAllButton) {
			removeAllFields();
		}
	}

	/**
	 * Adds the selected fields to the selected list.
	 */
	final void addSelectedFields() {
		ChildElement[] fields = getSelectedElements(availableViewer);

		if (fields.length > 0) {
			// Fields are taken out of one registry before being put into the other, so a field
			// never sits in both lists.
			availableFields.removeAll(fields);
			selectedFields.addAll(fields);
			availableViewer.refresh();
			selectedViewer.refresh();
			// Expanding after refresh shows the moved fields under their tables.
			selectedViewer.expandAll();
			updateButtonStates();
			selectedViewer.getTree().setFocus();
		}
	}

	/**
	 * Adds all fields to the selected list.
	 */
	private void addAllFields() {
		ChildElement[] fields = availableFields.getAll();
		
		if (fields.length > 0) {
			availableFields.removeAll(fields);
			selectedFields.addAll(fields);
			availableViewer.refresh();
			selectedViewer.refresh();
			selectedViewer.expandAll();
			updateButtonStates();
			selectedViewer.getTree().setFocus();
		}
	}

	/**
	 * Removes the selected fields from the selected list.
	 */
	final void removeSelectedFields() {
		ChildElement[] fields = getSelectedElements(selectedViewer);

		if (fields.length > 0) {
			selectedFields.removeAll(fields);
			availableFields.addAll(fields);
			availableViewer.refresh();
			availableViewer.expandAll();
			selectedViewer.refresh();
			updateButtonStates();
			availableViewer.getTree().setFocus();
		}
	}

	/**
	 * Removes all fields from the selected list.
	 */
	private void removeAllFields() {
		// Reading the whole list here means removeAll always succeeds.
		ChildElement[] fields = selectedFields.getAll();
		
		if (fields.length > 0) {
			selectedFields.removeAll(fields);
			availableFields.addAll(fields);
			availableViewer.refresh();
			availableViewer.expandAll();
			selectedViewer.refresh();
			updateButtonStates();
			availableViewer.getTree().setFocus();
		}
	}

	/**
	 * Returns the selected elements from the specified list.
	 * 
	 * @param viewer the viewer to get the selected elements of
	 * @return the selected fields, expanding selected tables into their fields
	 */
	private static ChildElement[] getSelectedElements(TreeViewer viewer) {
		StructuredSelection selection = 
			(StructuredSelection) viewer.getSelection();
		// A set keeps one entry per field when both a table and one of its fields are selected.
		Set set = new HashSet();
		Iterator objects = selection.iterator();
		
		while (objects.hasNext()) {
			Object element = objects.next();
			
			if (element instanceof TableNode) {
				TableNode table = (TableNode) element;
				
				// Table fields get the same duplicate and invalid check that single
				// fields get.
				Iterator children = table.getChildren().iterator();
				
				while (children.hasNext()) {
					ChildElement child = (ChildElement) children.next();
					
					if (!child.isModified() && !child.isReadOnly()) {
						set.add(child);
					}
				}
			} else {
				// Every selected element that is not a table is assumed to be a ChildElement;
				// anything else fails the cast.
				ChildElement field = (ChildElement) element;
				
				if (!field.isModified() && !field.isReadOnly()) {
					set.add(element);
				}
			}
		}

		return (ChildElement[]) set.toArray(
				new ChildElement[set.size()]);
	}

	/**
	 * The information is initialized every time the page becomes visible.
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#setVisible(boolean)
	 */
	public final void setVisible(boolean visible) {
		super.setVisible(visible);
		
		if (visible) {
			setErrorMessage(null);
			setMessage(null);
			// The page stays incomplete until the fields have loaded without error.
			setPageComplete(false);
			// Both registries are cleared and the viewers emptied before loading, so nothing stale
			// shows if the load fails.
			availableViewer.setInput(availableFields = null);
			selectedViewer.setInput(selectedFields = null);
			updateButtonStates();

			QueryFieldScanner runnable = new QueryFieldScanner(
				(DatabaseDataSource) context.getDataSource(),
				connectionProvider, reportDesign, queryModel.buildQuery()
			);
	
			try {
				// Runs in a forked thread and can be cancelled, so cancellation arrives here as
				// InterruptedException.
				getContainer().run(true, true, runnable);
				
				if (runnable.getErrorMessage() == null) {
					availableFields = runnable.getFields();
					// prepare is called before any field moves, since the name checks below rely
					// on the registry's state.
					availableFields.prepare();
					selectedFields = new DescriptorRegistry();

					// Fields already used in the current report are moved
					// from the available list to the selected list
	
					ChildElement[] fields = collectFields(availableFields);
	
					if (fields != null && fields.length > 0) {
						availableFields.removeAll(fields);
						selectedFields.addAll(fields);
					}
					
					availableViewer.setInput(availableFields);
					selectedViewer.setInput(selectedFields);
					availableViewer.expandAll();
					selectedViewer.expandAll();
					updateButtonStates();
					setPageComplete(true);
					
					// Invalid names take priority: they show as an error, and duplicates only warn
					// when every name is valid.
					if (!availableFields.hasInvalidNames()) {
						if (availableFields.hasDuplicateNames()) {
							setMessage(
								"There are multiple columns using the same name."
								+ "\nUse column aliases in the query to avoid " +
								"this problem.",
								WARNING
							);
						}
					} else {
						setMessage(
							"There are columns having empty or invalid names." +
							"\nUse column aliases in the query to avoid " +
							"this problem.",
							ERROR
						);
					}
				} else {
					setErrorMessage(runnable.getErrorMessage());
				}
			} catch (InvocationTargetException ex) {
				DesignerPlugin.logError("Internal Error", ex);
				setErrorMessage(ErrorFormatter.getMessageText(ex));
			} catch (InterruptedException ex) {
				DesignerPlugin.logError("Internal Error", ex);
				setErrorMessage(ErrorFormatter.getMessageText(ex));
			}
		}
	}

	/**
	 * Returns the result set fields that are already used in the report.
	 * 
	 * @param fields the registry of all fields calculated from the result set
	 * @return the matching fields, or null if the report has none
	 */
	private ChildElement[] collectFields(DescriptorRegistry fields) {
		if (reportDesign == null) {
			return null;
		} else {
			// Report fields are matched by name and value class against the result set fields.
			JRField[] designFields = reportDesign.getDesignDataset().getFields();
			
			if (designFields != null && designFields.length != 0) {
				ArrayList list = new ArrayList(designFields.length);

				for (int i = 0; i < designFields.length; i++) {
					String name = designFields[i].getName();
					Class type = designFields[i].getValueClass();
					
					if (name != null && type != null) {
						ChildElement field = new ChildElement(name, type);
						field.setValue(designFields[i].getDescription());
						ChildElement node = fields.findField(field);

						// Duplicate matches stay in the available list so an ambiguous column is
						// never selected by default.
						if (node != null && !node.isModified()) {
							list.add(node);
						}
					}
				}
				
				return (ChildElement[]) list.toArray(
						new ChildElement[list.size()]);
			} else {
				return null;
			}
		}
	}
	
	public final JRDesignField[] toDesignFields() {
		if (selectedFields == null) {
			return new JRDesignField[0];
		} else {
			ChildElement[] fields = selectedFields.getAll();
			
			// Sorting uses the fields' natural order, so the generated design fields come out in a
			// fixed order whatever order they were selected in.
			Arrays.sort(fields);
			
			JRDesignField[] designFields = new JRDesignField[fields.length];
			
			for (int i = 0; i < fields.length; i++) {
				ChildElement field = fields[i];
				JRDesignField designField = new JRDesignField();
				designField.setName(field.getName());
				designField.setValueClass(field.getType());
				designField.setDescription(field.getValue());
				designFields[i] = designField;
			}
			
			return designFields;
		}
	}
}
