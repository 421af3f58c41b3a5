package com.elsanex.designer.preferences;

import com.elsanex.designer.ChartElement;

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
 * Dialog to ask for the chart type and the dataset type.
 */
public final class ChartTypeDialog extends Dialog
{
    /**
     * Chart and dataset types are 1-based ids, while combo indices are 0-based, so every
     * conversion adds or subtracts one.
     */
    private int chartType = 1;
    private Combo chartTypeCombo;
    private Label datasetTypeLabel;
    private Combo datasetTypeCombo;
    private int datasetType = 2;

    public ChartTypeDialog(Shell parentShell)
    {
        this(parentShell, 1, 2);
    }

    /**
     * The chart type must be one that typeInfoFor handles, or creating the dialog area throws. The
     * dataset type falls back to the first listed entry when it does not apply to the chart.
     */
    public ChartTypeDialog(Shell parentShell, int chartType, int datasetType)
    {
        super(parentShell);
        this.chartType = chartType;
        this.datasetType = datasetType;
    }

    protected final Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite)super.createDialogArea(parent);
        composite.setLayout(new GridLayout(1, false));

        Label label = new Label(composite, SWT.NONE);
        label.setText("Please select a chart type:");
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        chartTypeCombo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 300;
        chartTypeCombo.setLayoutData(data);
        chartTypeCombo.setItems(ChartElement.chartTypeNames);
        // The combo index is the chart type id minus one. This assumes ChartElement.chartTypeNames
        // is ordered by id, starting at 1.
        chartTypeCombo.select(chartType - 1);

        datasetTypeLabel = new Label(composite, SWT.NONE);
        datasetTypeLabel.setText("Please select a dataset type:");
        datasetTypeLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        datasetTypeCombo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 300;
        datasetTypeCombo.setLayoutData(data);

        // The listener is registered before the first fill, so the fill below does not depend on a
        // selection event.
        chartTypeCombo.addSelectionListener(new DelegatingSelectionAdapter2(this));

        // This fills the dataset combo for the initial chart type. The preselection below
        // overrides its default of index 0.
        updateDatasetTypes();

        // This finds the position of the requested dataset type among the ids valid for the chart.
        // If it is absent, index 0 is kept. For example, chart 14 with dataset 5 selects index 1.
        IndexedLabelPair info = typeInfoFor(chartType);
        int defSel = 0;
        for (int i = 0; i < info.indices.length; i++)
        {
            if (info.indices[i] == datasetType)
            {
                defSel = i;
                break;
            }
        }

        datasetTypeCombo.select(defSel);

        return composite;
    }

    /**
     * Updates the set of dataset types applicable to the selected chart type.
     */
    final void updateDatasetTypes()
    {
        // A selection index of -1 (nothing selected) maps to chart type 0, which typeInfoFor
        // rejects with an exception.
        IndexedLabelPair info = typeInfoFor(chartTypeCombo.getSelectionIndex() + 1);

        datasetTypeCombo.setItems(info.labels);
        datasetTypeCombo.select(0);
        datasetTypeLabel.setEnabled(info.indices.length > 1);
        datasetTypeCombo.setEnabled(info.indices.length > 1);
    }

    protected final void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText("Selection required");
    }

    protected final void okPressed()
    {
        // The values are captured here because the widgets are disposed once the dialog closes.
        // The getters return these fields afterwards.
        chartType = chartTypeCombo.getSelectionIndex() + 1;

        IndexedLabelPair info = typeInfoFor(chartType);

        // A chart with no dataset types, such as 19, reports -1. Otherwise the combo position is
        // mapped back to an id, so index 2 for chart 14 gives 3.
        datasetType = (info.indices.length == 0) ? -1
            : info.indices[datasetTypeCombo.getSelectionIndex()];

        super.okPressed();
    }

    public final int getChartType()
    {
        return chartType;
    }

    public final int getDatasetType()
    {
        return datasetType;
    }

    /**
     * Returns the dataset type ids and their labels that are valid for a
     * given chart type.
     */
    private static IndexedLabelPair typeInfoFor(int chartType)
    {
        switch (chartType)
        {
            case 1:
            case 2:
            case 3:
            case 7:
            case 11:
            case 12:
            case 20:
                return new IndexedLabelPair(2, "Category");

            case 4:
                return new IndexedLabelPair(4, "XYZ");

            case 5:
            case 6:
                return new IndexedLabelPair(7, "HighLow");

            case 8:
            case 9:
                return new IndexedLabelPair(1, "Pie");

            case 10:
            case 13:
            case 15:
                return new IndexedLabelPair(3, "XY");

            case 14:
                return new IndexedLabelPair(
                    new int[] { 6, 5, 3 },
                    new String[] { "TimeSeries", "TimePeriod", "XY" });

            case 16:
                return new IndexedLabelPair(6, "TimeSeries");

            case 17:
            case 18:
                return new IndexedLabelPair(8, "Value");

            case 19:
                return new IndexedLabelPair(new int[0], new String[0]);

            case 21:
                return new IndexedLabelPair(9, "Gantt");
        }

        throw new RuntimeException("Unhandled chart type: " + chartType);
    }
}
