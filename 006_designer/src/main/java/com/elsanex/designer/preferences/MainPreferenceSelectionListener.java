/*
 * Opens the page's license key dialog whenever the widget it listens to is selected; default
 * selection is left to SelectionAdapter's empty handler.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Open the license key dialog.
 */
final class MainPreferenceSelectionListener extends SelectionAdapter {

	private MainPreferencePage page;
	
	MainPreferenceSelectionListener(MainPreferencePage page) {
		this.page = page;
	}
	
  public final void widgetSelected(SelectionEvent event) {
    page.openLicenseKeyDialog();
  }

}
