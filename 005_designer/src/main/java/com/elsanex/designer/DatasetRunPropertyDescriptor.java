/*
 * Shows a dataset run in the property sheet as its dataset name and edits it with a read-only
 * combo of the active report's sub-dataset names.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRDatasetRun;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property descriptor that edits a dataset run by choosing its dataset name.
 */
public class DatasetRunPropertyDescriptor extends PropertyDescriptor
{
	private static LabelProvider datasetLabelProvider = new LabelProvider()
	{
		public String getText(Object value)
		{
			// An unset run shows as an empty label.
			if (value == null) return "";
			JRDatasetRun run = (JRDatasetRun)value;
			return run.getDatasetName();
		}
	};

	public DatasetRunPropertyDescriptor(Object id, String displayName)
	{
		super(id, displayName);
		setLabelProvider(datasetLabelProvider);
	}

	public CellEditor createPropertyEditor(Composite parent)
	{
		// The names array is rebuilt each time an editor is created, so it reflects the
		// sub-datasets present at that moment.
		CellEditor editor = new DatasetRunCellEditor(parent, getDatasetNames(), SWT.READ_ONLY);
		if (getValidator() != null)
		{
			editor.setValidator(getValidator());
		}
		return editor;
	}

	private String[] getDatasetNames()
	{
		List list = DesignerPlugin.getActiveDocument().getReportDesign().getSubDatasets();
		// One extra slot holds the empty entry; with sub-datasets A and B the result is ["", "A",
		// "B"], matching the indexes the cell editor uses.
		String[] datasets = new String[list.size() + 1];
		datasets[0] = "";
		for (int i = 0; i < list.size(); i++)
		{
			datasets[i + 1] = ((SubDatasetElement)list.get(i)).getName3();
		}
		return datasets;
	}
}
