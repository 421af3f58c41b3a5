/*
 * Workbench action that opens a BoxSettingsDialog on the box handler's current line box and, when
 * the dialog closes with OK, stores the edited result back through the same handler. The
 * constructor registers the action with the designer as a Refreshable, and refresh recomputes
 * whether the action is enabled.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

public class BoxSettingsAction2 extends Action
    implements Refreshable
{
    public static final String ID = "com.elsanex.designer.boxSettings";

    private DesignEditor designer;
    
    public BoxSettingsAction2(DesignEditor designer)
    {
        this.designer = designer;
        designer.addRefreshable(this);
        
        // configure the action defaults
        setId(ID);
        setActionDefinitionId(ID);
        setText("Box Settings...");
        setToolTipText("Box Settings...");
        setImageDescriptor(DesignerImages.boxSettingsIcon);
        setDisabledImageDescriptor(DesignerImages.boxSettingsDisabledIcon);
        
        // compute initial state
        refresh();
    }
    
    public void run()
    {
    	// Display.getCurrent() returns null off the UI thread, so run must be called on that
    	// thread.
    	JRLineBox box = designer.getBoxHandler().getLineBox();
        BoxSettingsDialog dialog = new BoxSettingsDialog(
            Display.getCurrent().getActiveShell(),
            new LineBoxData(box));
        
        if (dialog.open() == Dialog.OK)
        {
            designer.getBoxHandler().setLineBox(dialog.getBoxData().toLineBox());
        }
    }
    
    public void refresh()
    {
        setEnabled(designer.canEdit() && (!designer.getBoxHandler().isEditable()));
    }
}
