/*
 * Keeps the XML viewer combo enabled only while the internal viewer button is selected, then
 * revalidates the page. Default selection goes through the same code.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Enable/disable export controls when the user check/unchecks the enable export
 * check button.
 */
final class ExportSelectionListener extends SelectionAdapter {

	private ExportPreferencePage page;

  ExportSelectionListener(ExportPreferencePage page) {
  	this.page = page;
  }

  public final void widgetSelected(SelectionEvent event) {
  	page.xmlViewer.getCombo().setEnabled(page.xmlInternalViewerButton.getSelection());
    page.validatePage();
  }
  
  public final void widgetDefaultSelected(SelectionEvent event) {
  	widgetSelected(event);
  }
    
}
