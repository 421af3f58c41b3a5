/*
 * Wizard page with two sorted lists of fields, available and selected, and buttons between them.
 * Each time the page is shown it runs IntrospectFieldsRunnable in the wizard container again. On
 * success the introspected fields become the available list, and those already defined in the
 * report's dataset move to the selected list. Buttons and open events move items across, then sort
 * both lists and refresh both viewers, because the lists themselves are the viewers' inputs.
 * getSelectedDesignFields then turns the selected list into new JRDesignField objects.
 */
package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.jface.viewers.ArrayContentProvider;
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
 * Wizard page for choosing the custom data source fields
 * that will be used in a report.
 */
public class FieldsPage extends WizardPage {

	/**
	 * Its getDataSource result is cast to FieldsDataSourceType when introspection starts.
	 */
	private DataSourceWizardPage dataSource;
	
	/**
	 * Both lists stay null until introspection succeeds, and the buttons stay disabled while they
	 * are null.
	 */
	private List availableFields;
	private TableViewer availableViewer;
	
	private List selectedFields;
	private TableViewer selectedViewer;

	private ReportDocument connectionSettings;
	
	/**
	 * May be null, and then no fields are preselected.
	 */
	private AbstractElement reportDocument;

	private Button addButton;
	private Button addAllButton;
	private Button removeButton;
	private Button removeAllButton;
	
	/**
	 * One listener serves all four buttons and dispatches on the event source.
	 */
	private SelectionListener buttonListener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent event) {
			handleButton((Button) event.getSource());
		}
	};
	
	public FieldsPage(DataSourceWizardPage dataSource, ReportDocument connectionSettings, AbstractElement reportDocument) {
		super("customDataSourceFields");
		this.dataSource = dataSource;
		this.connectionSettings = connectionSettings;
		this.reportDocument = reportDocument;
		setTitle("Select the Fields");
		setDescription("Select the fields that will be used in the report.");
	}

	public void createControl(Composite parent) {
		Composite main = new Composite(parent, SWT.NONE);
		// Three columns: the available table, the button column and the selected table.
		main.setLayout(new GridLayout(3, false));
		
		Label label = new Label(main, SWT.NONE);
		label.setText("Available Fields:");
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// This blank middle label keeps the header row aligned with the three columns.
		label = new Label(main, SWT.NONE);

		label = new Label(main, SWT.NONE);
		label.setText("Selected Fields:");
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		availableViewer = new TableViewer(main);
		availableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		availableViewer.setLabelProvider(new FieldLabelProvider());
		availableViewer.setContentProvider(new ArrayContentProvider());
		availableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtonStates();
			}
		});
		// Opening an available field moves the current selection right, the same as the > button.
		availableViewer.addOpenListener(new IOpenListener() {
			public void open(OpenEvent event) {
				addSelectedFields();
			}
		});
		
		Composite buttons = new Composite(main, SWT.NONE);
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
		// A vertical FillLayout gives the four buttons equal size, stacked in creation order.
		buttons.setLayout(new FillLayout(SWT.VERTICAL));
		
		addButton = new Button(buttons, SWT.PUSH);
		addButton.setText(">");
		addButton.addSelectionListener(buttonListener);
		
		addAllButton = new Button(buttons, SWT.PUSH);
		addAllButton.setText(">>");
		addAllButton.addSelectionListener(buttonListener);
		
		removeButton = new Button(buttons, SWT.PUSH);
		removeButton.setText("<");
		removeButton.addSelectionListener(buttonListener);
		
		removeAllButton = new Button(buttons, SWT.PUSH);
		removeAllButton.setText("<<");
		removeAllButton.addSelectionListener(buttonListener);
		
		selectedViewer = new TableViewer(main);
		selectedViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		selectedViewer.setLabelProvider(new FieldLabelProvider());
		selectedViewer.setContentProvider(new ArrayContentProvider());
		selectedViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtonStates();
			}
		});
		selectedViewer.addOpenListener(new IOpenListener() {
			public void open(OpenEvent event) {
				removeSelectedFields();
			}
		});
		
		setControl(main);
		
		// Called once the buttons exist. With no input yet, every button ends up disabled.
		updateButtonStates();
	}
	
	/**
	 * Add and remove depend on a current selection in their table, and add-all and remove-all on a
	 * non-empty list. The status message is cleared on every change.
	 */
	private void updateButtonStates() {
		addButton.setEnabled(getSelectedItems(availableViewer).size() > 0);
		addAllButton.setEnabled(availableFields != null && !availableFields.isEmpty());
		removeButton.setEnabled(getSelectedItems(selectedViewer).size() > 0);
		removeAllButton.setEnabled(selectedFields != null && !selectedFields.isEmpty());
		setMessage(null);
	}
	
	private void handleButton(Button button) {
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
	 * Moves the selected available fields to the selected list, then sorts both lists. For
	 * available [a, b, c] with b selected, the result is available [a, c] and selected [b]. Focus
	 * then goes to the selected table. The items must be mutually comparable for the sorts.
	 */
	private void addSelectedFields() {
		List selected = getSelectedItems(availableViewer);
		if (selected.size() > 0) {
			availableFields.removeAll(selected);
			Collections.sort(availableFields);
			selectedFields.addAll(selected);
			Collections.sort(selectedFields);
			availableViewer.refresh();
			selectedViewer.refresh();
			updateButtonStates();
			selectedViewer.getTable().setFocus();
		}
	}
	
	private void addAllFields() {
		// Copying must come before clearing, because clearing first would leave nothing to copy.
		selectedFields.addAll(availableFields);
		Collections.sort(selectedFields);
		availableFields.clear();
		availableViewer.refresh();
		selectedViewer.refresh();
		updateButtonStates();
		selectedViewer.getTable().setFocus();
	}
	
	/**
	 * Mirror of addSelectedFields: it moves items the other way and focuses the available table.
	 */
	private void removeSelectedFields() {
		List selected = getSelectedItems(selectedViewer);
		if (selected.size() > 0) {
			selectedFields.removeAll(selected);
			Collections.sort(selectedFields);
			availableFields.addAll(selected);
			Collections.sort(availableFields);
			availableViewer.refresh();
			selectedViewer.refresh();
			updateButtonStates();
			availableViewer.getTable().setFocus();
		}
	}
	
	private void removeAllFields() {
		// Same order as addAllFields: copy first, then clear the source.
		availableFields.addAll(selectedFields);
		Collections.sort(availableFields);
		selectedFields.clear();
		availableViewer.refresh();
		selectedViewer.refresh();
		updateButtonStates();
		availableViewer.getTable().setFocus();
	}

	private List getSelectedItems(TableViewer viewer) {
		// Assumes the viewer's selection is a StructuredSelection.
		return ((StructuredSelection) viewer.getSelection()).toList();
	}

	/**
	 * Runs on every showing, so returning to this page discards earlier choices and introspects
	 * again. The page stays incomplete until introspection succeeds. Hiding the page only
	 * delegates to the superclass.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			return;
		}
		
		setErrorMessage(null);
		setMessage(null);
		setPageComplete(false);
		
		// Resets the fields and the viewer inputs together, so stale lists never show during the
		// run.
		availableViewer.setInput(availableFields = null);
		selectedViewer.setInput(selectedFields = null);
		updateButtonStates();
		
		IntrospectFieldsRunnable introspector = new IntrospectFieldsRunnable((FieldsDataSourceType) dataSource.getDataSource(), connectionSettings);
		
		try {
			// Runs forked and cancelable. An InterruptedException is logged and shown the same way
			// as an InvocationTargetException.
			getContainer().run(true, true, introspector);
			if (introspector.getErrorMessage() == null) {
				availableFields = introspector.getFieldWrappers();
				selectedFields = new ArrayList();
				// Fields already defined in the report dataset start out selected.
				List defaultFields = filterToFields(availableFields);
				if (defaultFields != null && defaultFields.size() > 0) {
					availableFields.removeAll(defaultFields);
					Collections.sort(availableFields);
					selectedFields.addAll(defaultFields);
					Collections.sort(selectedFields);
				}
				availableViewer.setInput(availableFields);
				selectedViewer.setInput(selectedFields);
				updateButtonStates();
				setPageComplete(true);
			} else {
				// On an introspection error the lists stay null, so the page stays incomplete and
				// every button stays disabled.
				setErrorMessage(introspector.getErrorMessage());
			}
		} catch (InvocationTargetException e) {
			DesignerPlugin.logInternalError(e);
			setErrorMessage(ExceptionMessages.getMessageText(e));
		} catch (InterruptedException e) {
			DesignerPlugin.logInternalError(e);
			setErrorMessage(ExceptionMessages.getMessageText(e));
		}
	}

	/**
	 * Builds a FieldKey for each dataset field and keeps the ones the available list contains, so
	 * the match relies on FieldKey equality rather than identity. The result keeps dataset order.
	 * Null means there is no report or the dataset has no fields.
	 */
	private List filterToFields(List availableFields) {
		if (reportDocument == null) {
			return null;
		}
		
		JRField[] fields = reportDocument.getDataset().getFields();
		if (fields == null || fields.length == 0) {
			return null;
		}
		
		List filtered = new ArrayList(fields.length);
		for (int i = 0; i < fields.length; i++) {
			FieldKey candidate = new FieldKey(fields[i]);
			if (availableFields.contains(candidate)) {
				filtered.add(candidate);
			}
		}
		return filtered;
	}

	/**
	 * Returns an empty array before a successful introspection. Otherwise it builds one new
	 * JRDesignField per selected entry, in sorted order, copying the name, value class name and
	 * description.
	 */
	public JRDesignField[] getSelectedDesignFields() {
		if (selectedFields == null) {
			return new JRDesignField[0];
		}
		
		JRDesignField[] designFields = new JRDesignField[selectedFields.size()];
		for (int i = 0; i < designFields.length; i++) {
			JRField jrField = ((FieldKey) selectedFields.get(i)).jrField;
			JRDesignField designField = new JRDesignField();
			designField.setName(jrField.getName());
			designField.setValueClassName(jrField.getValueClassName());
			designField.setDescription(jrField.getDescription());
			designFields[i] = designField;
		}
		return designFields;
	}
	
}
