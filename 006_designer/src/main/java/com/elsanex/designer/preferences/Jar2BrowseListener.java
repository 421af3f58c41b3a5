package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Browse button of the JAR file 2 field: picks a driver jar into that field. */
final class Jar2BrowseListener extends SelectionAdapter {
    private final DatabaseDataSourceDialog owner;

    Jar2BrowseListener(DatabaseDataSourceDialog owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.browseForJar(owner.jar2Text);
    }
}
