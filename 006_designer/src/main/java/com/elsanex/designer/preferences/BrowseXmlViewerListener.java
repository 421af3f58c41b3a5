/*
 * Opens a file chooser from the browse button's shell when the button on ExportPreferencePage is
 * pressed, and copies the chosen path into that page's external XML viewer text field.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;

final class BrowseXmlViewerListener extends SelectionAdapter {

    private ExportPreferencePage page;

    BrowseXmlViewerListener(ExportPreferencePage page) {
        this.page = page;
    }

    public final void widgetSelected(SelectionEvent e) {
        FileDialog d = new FileDialog(page.xmlBrowseButton.getShell(), SWT.OPEN);
        d.setText("Select XML Viewer");
        String viewerPath = d.open();
        // open returns null when the user cancels, so the field keeps whatever text it already
        // had.
        if (viewerPath != null) {
            page.xmlExternalViewerText.setText(viewerPath);
        }
    }
}
