/*
 * Selection action that brings up the workbench property sheet view, enabled only while something
 * is selected.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

public class PropertiesAction extends SelectionAction
{
    /**
     * Used both as the action id and as the command definition id, so a key binding on that
     * command triggers this action.
     */
    public final static String PROPERTIES_ID = 
        "com.elsanex.designer.properties";    
    
    public PropertiesAction(IWorkbenchPart part)
    {
        super(part);
        setId(PROPERTIES_ID);
        setActionDefinitionId(PROPERTIES_ID);
        setText("Properties");
        setToolTipText("Properties");
        setImageDescriptor(DesignerImages.PROPERTIES);
        setDisabledImageDescriptor(DesignerImages.PROPERTIES_DISABLED);
    }    
    
    public void run()  
    {    
        try 
        {
            // If the view cannot be created, the PartInitException is logged instead of
            // propagated.
            DesignerPlugin.getInstance().getWorkbench().
                getActiveWorkbenchWindow().getActivePage().showView(
                        "org.eclipse.ui.views.PropertySheet");
        } 
        catch (PartInitException e) 
        {
            DesignerPlugin.logError("Failed to popup the property sheet", e);
        }
    }
    
    /**
     * A null or empty selection list disables the action.
     */
    public boolean calculateEnabled()
    {
        //	enable this action if there are selected objects
        List selected = getSelectedObjects();
        return selected != null && !selected.isEmpty();
    } 
    
    
    
}
