/*
 * Cell editor whose label shows the line box's padding text and whose button opens a
 * BoxSettingsDialog seeded from the current JRLineBox, returning the edited box when the dialog
 * ends with OK.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.elsanex.designer.preferences.BoxSettingsDialog;

/**
 * A cell editor to edit the line box settings of an element.
 */
public final class FormatDialogCellEditor extends DialogCellEditor
{
    public FormatDialogCellEditor( Composite parent )
    {
        super( parent );
    }


    protected final Object openDialogBox( Control cellEditorWindow )
    {
        JRLineBox box = ( JRLineBox )getValue();
        LineBoxSettings settings = null;
        // A null value, such as an element with no box yet, starts the dialog from a default
        // LineBoxSettings.
        if ( box == null )
        {
            settings = new LineBoxSettings();
        }
        else
        {
            settings = new LineBoxSettings( box );
        }

        BoxSettingsDialog dialog = new BoxSettingsDialog( cellEditorWindow.getShell(), settings );

        if ( dialog.open() == Window.OK )
        {
            return dialog.getSettings().toLineBox();
        }

        // Returning null on cancel leaves the cell value unchanged, since DialogCellEditor applies
        // only non-null results.
        return null;
    }


    @Override
    protected final void updateContents( Object value )
    {
        // Without the default label there is nowhere to write the padding text.
        if ( getDefaultLabel() == null )
        {
            return;
        }

        getDefaultLabel().setText( LineBoxSettings.toPaddingString( ( JRLineBox )value ) );
    }
}
