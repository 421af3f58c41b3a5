/*
 * Asks the user for a data source type and reports it as an id. The combo shows
 * DataSource.TYPE_NAMES, and okPressed maps the chosen index through DataSource.TYPE_IDS, so the
 * two arrays must line up by index.
 */
package com.elsanex.designer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to select the type of data source to create.
 */
public class DataSourceTypeDialog extends Dialog {
	private Combo typeCombo;
	/**
	 * Stays 0 until OK is pressed, so a cancelled dialog reports 0.
	 */
	private int selectedType;

	public DataSourceTypeDialog(Shell parent) {
		super(parent);
	}

	public Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));
		Label label = new Label(composite, SWT.NONE);
		label.setText("Please select a data source type:");
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		typeCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 300;
		typeCombo.setLayoutData(gridData);
		typeCombo.setItems(DataSource.TYPE_NAMES);
		// The first entry is preselected, so OK with no change yields TYPE_IDS[0].
		typeCombo.select(0);
		return composite;
	}

	public void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Selection required");
	}

	public void okPressed() {
		selectedType = DataSource.TYPE_IDS[typeCombo.getSelectionIndex()];
		super.okPressed();
	}

	public int getSelectedType() {
		return selectedType;
	}
}
