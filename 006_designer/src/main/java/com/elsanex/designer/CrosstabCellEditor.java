/*
 * Opens an expression editor dialog for a cell value and returns the edited text. The dialog is
 * given the current document and the dataset that the first selected design node resolves for this
 * editor's property. It also gets the enclosing crosstab when there is one, and the current value
 * as a String.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import net.sf.jasperreports.crosstabs.JRCrosstab;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class CrosstabCellEditor extends DialogCellEditor2 {
	private String propertyName;

	public CrosstabCellEditor(Composite parent, String propertyName) {
		super(parent);
		this.propertyName = propertyName;
	}
	
	@Override
	protected final Object getValueFromControl(Control control) {
		ReportEditor editor = DesignerPlugin.getDesignerEditor();
		DataSourceQuery fieldQuery = editor.getDocument();
		// Only the first selected element is used, so at least one element must be selected and it
		// must be a DesignTreeNode.
		DesignTreeNode datasetHolder = (DesignTreeNode) editor.getSelectedElements()[0];
		JRCrosstab crosstabModel = null;
		// A crosstab model is passed only when the selected node is an ElementModel that has a
		// crosstab node; otherwise the dialog receives null.
		if (datasetHolder instanceof ElementModel) {
			CrosstabNode crosstabNode = datasetHolder.getCrosstabNode();
			if (crosstabNode != null) {
				crosstabModel = (JRCrosstab) crosstabNode.getModel();
			}
		}
		final ExpressionEditorDialog popup = new ExpressionEditorDialog(
			control.getShell(), 
			fieldQuery,
			datasetHolder.resolveDataset(propertyName).getDataset(),
			crosstabModel,
			(String) getValue()
		);
		// Returns the dialog text when the user confirms with OK, and null when the dialog is
		// cancelled or closed.
		if (popup.open() == Window.OK) {
			return popup.getText();
		}
		else {
			return null;
		}
	}
	
}
