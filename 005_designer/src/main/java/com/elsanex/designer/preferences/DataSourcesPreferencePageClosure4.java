/*
 * Forwards each selection change in a JFace viewer to handleSelectionChanged on the owning
 * data-sources page; the event itself is not passed on.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class DataSourcesPreferencePageClosure4 implements ISelectionChangedListener {

	private final DataSourcesPreferencePage page;
	
	public DataSourcesPreferencePageClosure4(DataSourcesPreferencePage page) {
		this.page = page;
	}
	
	public void selectionChanged(SelectionChangedEvent event) {
		page.handleSelectionChanged();
	}

}
