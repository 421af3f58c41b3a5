/*
 * Lets a combo box pick the dataset of a dataset run, where index 0 is an empty entry meaning no
 * run. Each value handed out is a new run object, so the run passed to doSetValue is left
 * unchanged.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRDatasetRun;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignDatasetRun;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.widgets.Composite;

public class DatasetRunCellEditor extends ComboBoxCellEditor
{
	private JRDatasetRun datasetRun;
	private String[] datasetNames;

	public DatasetRunCellEditor(Composite parent, String[] datasetNames, int style)
	{
		super(parent, datasetNames, style);
		this.datasetNames = datasetNames;
	}

	public Object doGetValue()
	{
		Integer selection = (Integer) super.doGetValue();
		// A selection of 0 (the empty entry) or below, such as -1 when nothing is chosen, yields
		// no run.
		if (selection.intValue() <= 0)
		{
			return null;
		}
		String datasetName = datasetNames[selection.intValue()];
		JRDesignDatasetRun newDatasetRun = null;
		if (datasetRun == null)
		{
			newDatasetRun = new JRDesignDatasetRun();
		}
		else
		{
			try {
				// Works on a copy, so the run held in datasetRun keeps its old dataset name.
				newDatasetRun = DesignCopier.copyDatasetRun(datasetRun);
			} catch (JRException e) {throw new DesignRuntimeException(e);}
		}
		newDatasetRun.setDatasetName(datasetName);
		return newDatasetRun;
	}
	public void doSetValue(Object value)
	{
		if (value != null)
		{
			datasetRun = (JRDatasetRun)value;
			// Starts at 1 because slot 0 is the empty entry; with names ["", "A", "B"] and a run
			// on "B", index 2 is selected.
			for (int i=1; i<datasetNames.length; i++)
			{
				if (datasetNames[i].equals(datasetRun.getDatasetName()))
				{
					super.doSetValue(new Integer(i));
					break;
				}
			}
		}
		else
		{
			datasetRun = null;
			super.doSetValue(new Integer(0));
		}
	}
}
