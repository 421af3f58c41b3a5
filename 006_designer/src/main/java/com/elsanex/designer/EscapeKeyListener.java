/*
 * Cancels the owning DialogCellEditor2 when Escape is released; every other key is ignored.
 */
package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

final class EscapeKeyListener extends KeyAdapter 
{
    private DialogCellEditor2 editor;

    EscapeKeyListener(DialogCellEditor2 theEditor)
    {
        super();
        this.editor = theEditor;
    }
    
    public final void keyReleased(KeyEvent e)
    {
        if (e.character == SWT.ESC)
        {
        	editor.fireCancelEditor();
        }
    }
}
