/*
 * SWT layout for a DialogCellEditor2 composite. The browse button keeps its preferred width at the
 * right edge, and the text field, when present, fills the remaining width; both take the full
 * height. When both size hints are given, they are returned unchanged.
 */
package com.elsanex.designer;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

final class TextCellLayout extends Layout {
    private DialogCellEditor2 cellEditor;
    
    private TextCellLayout(DialogCellEditor2 cellEditor, byte flag) {
        super();
        this.cellEditor = cellEditor;
    }
    
    /**
     * In a 200x20 client area with a 30-pixel button, the text gets (0,0,170,20) and the button
     * (170,0,30,20). The button is measured with SWT.DEFAULT (-1) hints, so it is never narrowed.
     */
    public final void layout(Composite composite, boolean flushCache) {
        Rectangle bounds = composite.getClientArea();
        Point size = cellEditor.browseButton.computeSize(-1, -1, flushCache);
        if (cellEditor.text != null) {
            cellEditor.text.setBounds(0, 0, bounds.width - size.x, bounds.height);
        }
        cellEditor.browseButton.setBounds(bounds.width - size.x, 0, size.x, bounds.height);
    }
    
    /**
     * When either hint is SWT.DEFAULT (-1) both children are measured, and the height is the
     * taller one: 18 and 24 give 24. This path needs cellEditor.text to be non-null.
     */
    public final Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
        if (wHint != -1 && hHint != -1) {
            return new Point(wHint, hHint);
        }
        
        Point contentsSize = cellEditor.text.computeSize(-1, -1, flushCache);
        Point buttonSize = cellEditor.browseButton.computeSize(-1, -1, flushCache);
        
        return new Point(buttonSize.x, Math.max(contentsSize.y, buttonSize.y));
    }
    
    TextCellLayout(DialogCellEditor2 dialogCellEditor) {
        this(dialogCellEditor, (byte) 0);
    }
}
