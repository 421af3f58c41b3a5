package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;

public class TabSelector {
	/**
	 * "Hack" to select a CTabFolder item and also call the SELECTION listener.
	 */
	public static void selectTab(CTabFolder tabFolder, int tabIndex) {
		// Throws if tabIndex is outside the folder's item range.
		selectTabItem(tabFolder, tabFolder.getItem(tabIndex));
	}
	
	/**
	 * "Hack" to select a CTabFolder item and also call the SELECTION listener.
	 */
	public static void selectTabItem(CTabFolder tabFolder, CTabItem tabItem) {	
		// setSelection alone fires no Selection event, so one is sent by hand; reselecting the
		// current tab sends nothing.
		if (tabFolder.getSelection() != tabItem) {
			tabFolder.setSelection(tabItem);
			Event selectionEvent = new Event();
			selectionEvent.item = tabItem;
			tabFolder.notifyListeners(SWT.Selection, selectionEvent);
		}
	}

}
