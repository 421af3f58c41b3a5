package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Browse button of the JAR file 1 field: picks a driver jar into that field. */
final class Jar1BrowseListener extends SelectionAdapter {
    private final DatabaseDataSourceDialog owner;

    Jar1BrowseListener(DatabaseDataSourceDialog owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.browseForJar(owner.jar1Text);
    }
}
