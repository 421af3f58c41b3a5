/*
 * Adapts a JFace viewer open event, such as a double-click on an item, into a call to handleOpen
 * on the data-sources page it was built with.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

public class DataSourcesPreferencePageClosure2 implements IOpenListener {

	private final DataSourcesPreferencePage page;
	
	public DataSourcesPreferencePageClosure2(DataSourcesPreferencePage page) {
		this.page = page;
	}
	
	public void open(OpenEvent event) {
		page.handleOpen();
	}

}
