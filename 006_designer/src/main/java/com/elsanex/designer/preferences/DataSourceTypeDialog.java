/*
 * Shows a read-only combo of DataSource.TYPE_NAMES with the first entry preselected. On OK it
 * stores the id at the same position in DataSource.TYPE_IDS, which getSelectedType returns
 * afterwards.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.DataSource;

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
 * Dialog to ask for a data source type.
 */
public final class DataSourceTypeDialog extends Dialog
{
    private Combo typeCombo;
    /**
     * Holds 0 until OK is pressed; after Cancel it keeps that default rather than any type id.
     */
    private int selectedType;

    public DataSourceTypeDialog(Shell parentShell)
    {
        super(parentShell);
    }

    protected final Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite)super.createDialogArea(parent);
        composite.setLayout(new GridLayout(1, false));

        Label label = new Label(composite, SWT.NONE);
        label.setText("Please select a data source type:");
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        typeCombo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 300;
        typeCombo.setLayoutData(data);
        typeCombo.setItems(DataSource.TYPE_NAMES);
        typeCombo.select(0);

        return composite;
    }

    protected final void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText("Selection required");
    }

    protected final void okPressed()
    {
        // TYPE_IDS and TYPE_NAMES must be parallel arrays, since the combo position indexes
        // directly into TYPE_IDS.
        selectedType = DataSource.TYPE_IDS[typeCombo.getSelectionIndex()];

        super.okPressed();
    }

    public final int getSelectedType()
    {
        return selectedType;
    }
}
