package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Adapter for listening to the selection of the "Browse" button for the JAR file 2 field
 */
final class Jar2BrowseSelectionAdapter extends SelectionAdapter {

    /**
     * The dialog whose jar2Text field this adapter fills.
     */
    private DatabaseDataSourceDialog host;

    /**
     * Constructor. Initializes the reference to the dialog.
     */
    Jar2BrowseSelectionAdapter(DatabaseDataSourceDialog dialog) {
        host = dialog;
    }

    /**
     * Handler of the selection of the "Browse" button for the JAR file 2 field.
     */
    public final void widgetSelected(SelectionEvent e) {
        // Asks the dialog to browse for a JAR file and put the chosen path into the second JAR
        // field.
        host.browseForJar(host.jar2Text);
    }
}
