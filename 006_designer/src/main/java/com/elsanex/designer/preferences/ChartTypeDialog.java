/*
 * Asks the user for a JasperReports chart type and a dataset type that fits it, both as JRChart
 * and JRChartDataset constants. The chart combo lists ChartElement.chartTypeNames, and combo index
 * i stands for chart type i+1. typeInfoFor maps each chart type to the dataset types it allows,
 * with labels in matching order. createDialogArea must run before updateDatasetTypes, which
 * refills the dataset combo from the current chart selection. okPressed turns both selections back
 * into constants, which getChartType and getDatasetType then return.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.ChartElement;

import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartDataset;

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
     * Hold the values passed to the constructor and preselect the combos; okPressed overwrites
     * both with the user's choice, so after Cancel they still hold the initial values.
     */
    private int chartType = JRChart.CHART_TYPE_AREA;
    private Combo chartTypeCombo;
    private Label datasetTypeLabel;
    private Combo datasetTypeCombo;
    private int datasetType = JRChartDataset.CATEGORY_DATASET;

    public ChartTypeDialog(Shell parentShell)
    {
        // Defaults to an area chart with a category dataset, a pair that typeInfoFor accepts.
        this(parentShell, JRChart.CHART_TYPE_AREA, JRChartDataset.CATEGORY_DATASET);
    }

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
        // The index is the type minus one, so chartTypeNames must list names in chart type order
        // starting at type 1; e.g. a chartType of 1 selects the first entry.
        chartTypeCombo.select(chartType - 1);

        datasetTypeLabel = new Label(composite, SWT.NONE);
        datasetTypeLabel.setText("Please select a dataset type:");
        datasetTypeLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        datasetTypeCombo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 300;
        datasetTypeCombo.setLayoutData(data);

        chartTypeCombo.addSelectionListener(new DelegatingSelectionAdapter2(this));

        // updateDatasetTypes reads the chart combo's selection, so it is called only after that
        // combo has been filled and selected above.
        updateDatasetTypes();

        // Preselects the dataset type passed in when the chart type allows it; e.g. an XY bar
        // chart with TIMEPERIOD_DATASET matches indices[1] and selects "TimePeriod". A type not in
        // the list leaves the first entry selected.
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
        // Combo index plus one gives the chart type; the dataset combo is refilled and reset to
        // its first entry, which drops any earlier dataset choice.
        IndexedLabelPair info = typeInfoFor(chartTypeCombo.getSelectionIndex() + 1);

        datasetTypeCombo.setItems(info.labels);
        datasetTypeCombo.select(0);
        // Both label and combo are disabled when the chart allows one dataset type or none
        // (multi-axis), since there is nothing to choose.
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
        chartType = chartTypeCombo.getSelectionIndex() + 1;

        IndexedLabelPair info = typeInfoFor(chartType);

        // Multi-axis charts have no dataset types, so datasetType becomes -1 for them; otherwise
        // the combo index picks the constant at the same position, e.g. index 2 for an XY bar
        // chart gives XY_DATASET.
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
        // Labels line up with indices position by position; charts with a single dataset type get
        // one-element pairs.
        switch (chartType)
        {
            case JRChart.CHART_TYPE_AREA:
            case JRChart.CHART_TYPE_BAR3D:
            case JRChart.CHART_TYPE_BAR:
            case JRChart.CHART_TYPE_LINE:
            case JRChart.CHART_TYPE_STACKEDBAR3D:
            case JRChart.CHART_TYPE_STACKEDBAR:
            case JRChart.CHART_TYPE_STACKEDAREA:
                return new IndexedLabelPair(JRChartDataset.CATEGORY_DATASET, "Category");

            case JRChart.CHART_TYPE_BUBBLE:
                return new IndexedLabelPair(JRChartDataset.XYZ_DATASET, "XYZ");

            case JRChart.CHART_TYPE_CANDLESTICK:
            case JRChart.CHART_TYPE_HIGHLOW:
                return new IndexedLabelPair(JRChartDataset.HIGHLOW_DATASET, "HighLow");

            case JRChart.CHART_TYPE_PIE3D:
            case JRChart.CHART_TYPE_PIE:
                return new IndexedLabelPair(JRChartDataset.PIE_DATASET, "Pie");

            case JRChart.CHART_TYPE_SCATTER:
            case JRChart.CHART_TYPE_XYAREA:
            case JRChart.CHART_TYPE_XYLINE:
                return new IndexedLabelPair(JRChartDataset.XY_DATASET, "XY");

            case JRChart.CHART_TYPE_XYBAR:
                return new IndexedLabelPair(
                    new int[] { JRChartDataset.TIMESERIES_DATASET, JRChartDataset.TIMEPERIOD_DATASET,
                        JRChartDataset.XY_DATASET },
                    new String[] { "TimeSeries", "TimePeriod", "XY" });

            case JRChart.CHART_TYPE_TIMESERIES:
                return new IndexedLabelPair(JRChartDataset.TIMESERIES_DATASET, "TimeSeries");

            case JRChart.CHART_TYPE_METER:
            case JRChart.CHART_TYPE_THERMOMETER:
                return new IndexedLabelPair(JRChartDataset.VALUE_DATASET, "Value");

            case JRChart.CHART_TYPE_MULTI_AXIS:
                return new IndexedLabelPair(new int[0], new String[0]);

            case JRChart.CHART_TYPE_GANTT:
                return new IndexedLabelPair(JRChartDataset.GANTT_DATASET, "Gantt");
        }

        // Reached for any chart type not listed above, whether it comes from the constructor
        // argument or from a combo index outside the known types.
        throw new RuntimeException("Unhandled chart type: " + chartType);
    }
}
