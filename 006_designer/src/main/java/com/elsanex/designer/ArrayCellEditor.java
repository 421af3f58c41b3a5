/*
 * Cell editor for a String[] value that has two sides. Editing goes through an
 * ImportDeclarationsDialog opened from the cell's button. Display joins the array into one line in
 * the cell's label. The value must be a String[] or null, because both methods cast it without
 * checking.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A cell editor that edits a string array in a dialog and shows it comma separated
 */
public final class ArrayCellEditor extends DialogCellEditor
{
    public ArrayCellEditor(Composite parent)
    {
        super(parent);
    }

    /**
     * Returns the dialog's imports only when the user presses OK. On cancel it returns null, which
     * DialogCellEditor treats as "no new value", so the cell keeps its old array.
     */
    protected final Object openDialogBox(Control cellEditorWindow)
    {
        String[] imports = (String[]) this.getValue();

        ImportDeclarationsDialog dlg = new ImportDeclarationsDialog(cellEditorWindow.getShell(), imports);
        int action = dlg.open();
        
        if (action == Window.OK)
        {
            return dlg.getImports();
        }
        else
        {
            return null;
        }
    }

    /**
     * Joins with ", " and puts no separator after the last item, so {"java.util.*",
     * "java.io.File"} shows as "java.util.*, java.io.File". A null or zero-length array shows as
     * an empty string.
     */
    @Override
    protected final void updateContents(Object value)
    {
        String[] imports = (String[]) value;
        String text = null;
        if (imports == null || imports.length == 0)
        {
            text = "";
        }
        else
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < imports.length; i++)
            {
                String s = imports[i];
                sb.append(s);
                if (i < imports.length - 1)
                {
                    sb.append(", ");
                }
            }
            text = sb.toString();
        }
        super.updateContents(text);
    }
}
