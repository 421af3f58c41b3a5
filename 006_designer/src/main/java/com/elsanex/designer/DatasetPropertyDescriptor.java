package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property descriptor for dataset combo boxes
 */
public final class DatasetPropertyDescriptor extends PropertyDescriptor {


	/** Shared instance */
	private static LabelProvider labelProvider = new StyleLabelProvider();


	/**
	 * Create a component descriptor
	 */
	public DatasetPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(labelProvider);
	}


	/**
	 * Create the combo box cell editor
	 */
	public final CellEditor createPropertyEditor(Composite parent) {
		// Despite the names, the options are report styles, with null first for none.
		CellEditor editor = new DatasetCellEditor(parent, availableDatasets(), SWT.READ_ONLY);
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}


	/**
	 * Return the available styles.
	 * The first one, null, is to specify none.
	 */
	private static ReportStyle[] availableDatasets() {
		ReportDesign report = DesignerPlugin.getDesignerEditor().getReportModel();
		StylesNode parentStyle = report.getStylesNode();
		List styles = parentStyle.getChildren();
		// One extra slot for the leading null.
		List options = new ArrayList(styles.size() + 1);
		options.add(null);
		ReportEditor editor = DesignerPlugin.getDesignerEditor();
		DesignNode[] selection = editor.getSelectedElements();
		// Assumes at least one node is selected; an empty selection throws here.
		DesignNode choice = selection[0];
		if (!(choice instanceof ReportStyle)) {
			// Not a style, list them all
			options.addAll(styles);
		} else {
			// A style, so list the ones until this
			ReportStyle choiceStyle = (ReportStyle) choice;
			// For a selected style only the styles before it are offered, so it can never refer to
			// itself or a later style.
			for (Iterator i = styles.iterator(); i.hasNext();) {
				ReportStyle style = (ReportStyle) i.next();
				if (style == choiceStyle) {
					break;
				} else {
					options.add(style);
				}
			}
		}
		return (ReportStyle[]) options.toArray(new ReportStyle[options.size()]);
	}


}
