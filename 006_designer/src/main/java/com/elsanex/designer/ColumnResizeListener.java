/*
 * Splits the owner table's width, less 30 pixels, evenly between two columns whenever the event
 * this listener receives fires.
 */
package com.elsanex.designer;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

final class ColumnResizeListener implements Listener {
	private SortEditorModel owner;
	private TableColumn column1;
	private TableColumn column2;
	ColumnResizeListener(SortEditorModel owner, TableColumn column1, TableColumn column2) {
		this.owner = owner;
		this.column1 = column1;
		this.column2 = column2;
	}
    public void handleEvent(Event event) {
        int width = owner.viewer.getTable().getSize().x - 30;
        column1.setWidth(width / 2);
        // Integer halving drops an odd pixel, e.g. a usable width of 101 gives both columns 50.
        column2.setWidth(width / 2);
    }
}
