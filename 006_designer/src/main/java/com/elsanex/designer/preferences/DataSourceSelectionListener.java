package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DataSourceSelectionListener extends SelectionAdapter {

	private DatabaseDataSourceDialog owner;

	DataSourceSelectionListener(DatabaseDataSourceDialog owner) {
  	this.owner = owner;
  }
	
  public final void widgetSelected(SelectionEvent event) {
    // Lets the user pick the third JAR file; the chosen path goes into jar3Text.
    owner.browseForJar(owner.jar3Text);
  }

}
