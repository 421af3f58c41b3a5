/*
 * Lets the user pick a chart type code and a dataset type code that fits it. createDialogArea
 * fills the chart combo, and the dataset combo is rebuilt from optionsFor whenever the chart
 * selection changes. okPressed turns both selections back into codes. Chart codes are 1-based
 * positions in ChartElement.CHART_TYPE_NAMES, while dataset codes come from the types array of
 * that chart's ChartTypeOptions. The getters return the constructor values until OK is pressed.
 */
package com.elsanex.designer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to select the type of chart to create.
 */
public class ChartTypeDialog extends Dialog {
	private Combo chartTypeCombo;
	private Label datasetLabel;
	private Combo datasetCombo;
	/**
	 * chartType must be a code that optionsFor handles, or building the dialog area throws; a
	 * datasetType that the chart does not offer only falls back to the first entry.
	 */
	private int chartType = 1;
	private int datasetType = 2;

	public ChartTypeDialog(Shell parent) {
		this(parent, 1, 2);
	}

	public ChartTypeDialog(Shell parent, int chartType, int datasetType) {
		super(parent);
		this.chartType = chartType;
		this.datasetType = datasetType;
	}

	public Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));

		Label chartTypePrompt = new Label(composite, SWT.NONE);
		chartTypePrompt.setText("Please select a chart type:");
		chartTypePrompt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		chartTypeCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		GridData labelGridData = new GridData(GridData.FILL_HORIZONTAL);
		labelGridData.widthHint = 300;
		chartTypeCombo.setLayoutData(labelGridData);
		chartTypeCombo.setItems(ChartElement.CHART_TYPE_NAMES);
		// Codes start at 1 and combo indices at 0, so code 4 selects the name at index 3.
		chartTypeCombo.select(chartType - 1);

		datasetLabel = new Label(composite, SWT.NONE);
		datasetLabel.setText("Please select a dataset type:");
		datasetLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		datasetCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		GridData datasetGridData = new GridData(GridData.FILL_HORIZONTAL);
		datasetGridData.widthHint = 300;
		datasetCombo.setLayoutData(datasetGridData);
		// Changing the chart type rebuilds the dataset list, which resets its selection to the
		// first entry.
		chartTypeCombo.addSelectionListener(new SelectionAdapter() {
			private final ChartTypeDialog dialog;

			public void widgetSelected(SelectionEvent e) {
				ChartTypeDialog.refreshOptions(dialog);
			}

			{
				dialog = ChartTypeDialog.this;
			}
		});
		// Fills the dataset combo for the initial chart before the loop below picks the entry
		// matching datasetType; for example, chart 14 with dataset 3 finds 3 at index 2 of {6, 5,
		// 3} and selects XY.
		updateDatasetOptions();
		int datasetIndex = 0;
		ChartTypeOptions datasetOptions = optionsFor(chartType);
		int datasetTypes[] = datasetOptions.types;
		for (int i = 0; i < datasetTypes.length; i++) {
			if (datasetTypes[i] == datasetType) {
				datasetIndex = i;
				break;
			}
		}
		datasetCombo.select(datasetIndex);
		return composite;
	}

	private void updateDatasetOptions() {
		ChartTypeOptions datasetOptions = optionsFor(chartTypeCombo.getSelectionIndex() + 1);
		datasetCombo.setItems(datasetOptions.names);
		datasetCombo.select(0);
		// With one dataset option or none there is nothing to choose, so the label and the combo
		// are disabled.
		datasetLabel.setEnabled(datasetOptions.types.length > 1);
		datasetCombo.setEnabled(datasetOptions.types.length > 1);
	}

	public void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Selection required");
	}

	public void okPressed() {
		chartType = chartTypeCombo.getSelectionIndex() + 1;
		ChartTypeOptions datasetOptions = optionsFor(chartType);
		// Chart 19 has no dataset options and yields -1; for any other chart the combo index picks
		// the code from the parallel types array.
		datasetType = datasetOptions.types.length != 0 ? datasetOptions.types[datasetCombo.getSelectionIndex()] : -1;
		super.okPressed();
	}

	public int getChartType() {
		return chartType;
	}

	public int getDatasetType() {
		return datasetType;
	}

	/**
	 * Maps a chart code to its allowed dataset codes and names; any code not listed throws a
	 * RuntimeException.
	 */
	private static ChartTypeOptions optionsFor(int chartType) {
		switch (chartType) {
		default:
			throw new RuntimeException("Unhandled chart type: " + chartType);

		case 19:
			return new ChartTypeOptions(new int[0], new String[0]);

		case 1:
		case 2:
		case 3:
		case 7:
		case 11:
		case 12:
		case 20:
			return new ChartTypeOptions(2, "Category");

		case 4:
			return new ChartTypeOptions(4, "XYZ");

		case 5:
		case 6:
			return new ChartTypeOptions(7, "HighLow");

		case 8:
		case 9:
			return new ChartTypeOptions(1, "Pie");

		case 10:
		case 13:
		case 15:
			return new ChartTypeOptions(3, "XY");

		case 14:
			return new ChartTypeOptions(new int[] {
					6, 5, 3
			}, new String[] { "TimeSeries", "TimePeriod", "XY" });

		case 16:
			return new ChartTypeOptions(6, "TimeSeries");

		case 17:
		case 18:
			return new ChartTypeOptions(8, "Value");
		}
	}

	/**
	 * Static entry used by the chart combo's listener to rebuild the dataset options of the given
	 * dialog.
	 */
	public static void refreshOptions(ChartTypeDialog dialog) {
		dialog.updateDatasetOptions();
	}
}
