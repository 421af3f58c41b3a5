package com.elsanex.designer;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

/**
 * Adds the selected entries of the page when an open event occurs.
 * @see SubreportParametersPage#addSelected()
 */
final class OpenListener2 implements IOpenListener {
    /**
     * Double-click or Enter in the viewer behaves like pressing the page's add button.
     */
    private SubreportParametersPage controller;
    OpenListener2(SubreportParametersPage controller) {
        this.controller = controller;
    }
    public final void open(OpenEvent e) {
        controller.addSelected();
    }
}
