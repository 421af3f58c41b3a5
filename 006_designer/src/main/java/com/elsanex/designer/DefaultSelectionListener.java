/*
 * Commits the given combo cell editor through applyEdit whenever the widget reports a default
 * selection event.
 */
package com.elsanex.designer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DefaultSelectionListener extends SelectionAdapter {
	
	private ComboCellEditor editor;
	
	DefaultSelectionListener(ComboCellEditor editor) {
		this.editor = editor;
	}
	
	public final void widgetDefaultSelected(SelectionEvent evt) {
		this.editor.applyEdit();
	}

}
