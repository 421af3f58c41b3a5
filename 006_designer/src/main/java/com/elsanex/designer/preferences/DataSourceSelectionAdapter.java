/*
 * Selecting the attached control asks the dialog to browse for a jar and put the path in its
 * jar1Text field.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DataSourceSelectionAdapter extends SelectionAdapter {
    private DatabaseDataSourceDialog dialog;

    DataSourceSelectionAdapter(DatabaseDataSourceDialog dialogParam) {
        dialog = dialogParam;
    }

    public final void widgetSelected(SelectionEvent event) {
        // The first jar text field is always the target, whatever event arrives.
        dialog.browseForJar(dialog.jar1Text);
    }
}
