package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DataSourceSelectionListener extends SelectionAdapter {

	private DatabaseDataSourceDialog owner;

	DataSourceSelectionListener(DatabaseDataSourceDialog owner) {
  	this.owner = owner;
  }
	
  public final void widgetSelected(SelectionEvent event) {
    // Copies the dialog's field values into jar3Text when the selection is made.
    owner.copyFieldsTo(owner.jar3Text);
  }

}
