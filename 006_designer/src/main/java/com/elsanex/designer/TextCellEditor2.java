package com.elsanex.designer;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

/** Text cell editor of the property sheet that selects its whole text when it opens. */
public class TextCellEditor2 extends TextCellEditor {

    public TextCellEditor2(Composite parent) {
        super(parent);
    }

    protected void doSetFocus() {
        super.doSetFocus();
        if (text != null && !text.isDisposed()) {
            text.selectAll();
        }
    }
}
