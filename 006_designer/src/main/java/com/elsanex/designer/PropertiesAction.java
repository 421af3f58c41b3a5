/*
 * A selection-driven action that opens the workbench property sheet view and is enabled only while
 * at least one object is selected.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

public final class PropertiesAction extends SelectionAction {
    private static String propertiesActionId;

    public PropertiesAction(IWorkbenchPart part) {
        super(part);
        // The id and the command definition id use the same string, which the static field also
        // holds.
        setId("com.elsanex.designer.properties");
        setActionDefinitionId("com.elsanex.designer.properties");
        setText("Properties");
        setToolTipText("Properties");
        setImageDescriptor(DesignerImages.propertiesIcon);
        setDisabledImageDescriptor(DesignerImages.propertiesDisabledIcon);
    }

    public final void run() {
        try {
            // Needs an active window and page. A failure to open the view is logged, not thrown.
            DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.ui.views.PropertySheet");
        } catch (PartInitException ex) {
            DesignerPlugin.logError("Failed to popup the property sheet", ex);
        }
    }

    protected final boolean calculateEnabled() {
        List selection;
        // A null or empty selection disables the action.
        if ((selection = getSelectedObjects()) != null && !selection.isEmpty())
            return true;
        else
            return false;
    }

    static {
        propertiesActionId = "com.elsanex.designer.properties";
    }
}
