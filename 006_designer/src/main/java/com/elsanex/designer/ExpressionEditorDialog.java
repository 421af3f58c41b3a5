package com.elsanex.designer;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRDataset;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Text editor dialog for report expressions. Its completion processor is built from the query,
 * dataset and crosstab.
 */
public final class ExpressionEditorDialog extends TextEditorDialog {
	public ExpressionEditorDialog(Shell parentShell,
			DataSourceQuery query,
			JRDataset dataset,
			JRCrosstab crosstab,
			String tabName) {
		super(parentShell, tabName);
		processor = new ReportCompletionProcessor(query, dataset, crosstab);
		setTitle("Expression Editor");
	}
	
	@Override
	protected final ContextMenuProvider2 createViewerFactory() {
		return new ExpressionSourceEditor(this);
	}
	
	/**
	 * Creates the dialog's buttons.
	 * 
	 * @param parent the parent composite
	 */
	@Override
	protected final void createButtonsForButtonBar(Composite parent) {
		// Id 10 is matched in buttonPressed. Creating it before the inherited buttons places it
		// first in the bar.
		createButton(parent, 10, "Insert...", false);
		super.createButtonsForButtonBar(parent);
	}
	
	/**
	 * Handles button pressed events. Buttons are identified by their
	 * identifiers.
	 * 
	 * @param id button ID
	 */
	@Override
	protected final void buttonPressed(int id) {
		if (id == 10) {
			// The editor takes focus first so the proposals popup opens against it.
			getViewer().getTextWidget().setFocus();
			getViewer().doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
		} else {
			super.buttonPressed(id);
		}
	}
	
	/**
	 * Captures traverse events before they are sent to the text editor
	 * and cancels the traversal, so keys such as <code>Return</code>
	 * reach the editor.
	 * 
	 * @param e the traverse event
	 */
	@Override
	protected final void handleTraverse(TraverseEvent e) {
		// Every traversal is cancelled, not only Return, so Tab also stays in the editor.
		e.doit = false;
	}

	@Override
	protected final String getXKey() {
		// Each of the four keys carries this class's prefix, so they cannot collide with another
		// subclass's keys.
		return "ExpressionEditorDialog.x";
	}

	@Override
	protected final String getYKey() {
		return "ExpressionEditorDialog.y";
	}
	
	@Override
	protected final String getWidthKey() {
		return "ExpressionEditorDialog.width";
	}
	
	@Override
	protected final String getHeightKey() {
		return "ExpressionEditorDialog.height";
	}
	
	ReportCompletionProcessor processor;
}
