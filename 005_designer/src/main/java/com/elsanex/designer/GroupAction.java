/*
 * Selection-driven action that groups sibling design elements. It is enabled only when every
 * selected edit part holds a Designable model under one common parent. It then runs a
 * ReorderChildrenCommand on those models and, in the ReportEditor, selects the models that the
 * command reports as removed.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class GroupAction extends SelectionAction
{
    public static final String GROUP_ID = "com.elsanex.designer.group";
    
	public GroupAction(IWorkbenchPart part)
	{
		super(part);

        configure();
        refresh();
	}

	public void configure() {
        // configure the action defaults
        setId(GROUP_ID);
        setActionDefinitionId(GROUP_ID);
        setToolTipText("Group");
        setText("Group");
        setImageDescriptor(DesignerImages.groupIcon);
    }
    
    public boolean calculateEnabled()
    {
        List selected = getSelectedObjects();
        
        if ((selected == null) || selected.isEmpty())
        {
            return false;
        }
        
        Object part = selected.get(0);

        if (!(part instanceof EditPart))
        {
            return false;
        }
        
        Object model = ((EditPart) part).getModel();

        // The first model may be neither a BandPart nor a CrosstabCellPart; later models are
        // screened only for BandPart, plus the same-parent test.
        if ((!(model instanceof Designable)) ||
            (model instanceof BandPart) ||
            (model instanceof CrosstabCellPart))
        {
        	return false;
        }

        PasteableModel parent = ((Designable) model).getParent();

        for (int i = 1; i < selected.size(); i++)
        {
            part = selected.get(i);

            if (!(part instanceof EditPart))
            {
                return false;
            }

            model = ((EditPart) part).getModel();

            if ((!(model instanceof Designable)) || (model instanceof BandPart))
            {
                return false;
            }

            // Parents are compared by identity, not by equals.
            if (((Designable) model).getParent() != parent)
            {
                return false;
            }
        }

        return true;
    }

	public void run()
	{
        List selected = getSelectedObjects();
        // The casts rely on calculateEnabled having accepted this same selection.
        Designable[] selections = new Designable[selected.size()];
        
        for (int i = 0; i < selected.size(); i++)
        {
            Object object = selected.get(i);
            
            selections[i] = (Designable)((EditPart) object).getModel();
        }
        
        ReorderChildrenCommand command = new ReorderChildrenCommand();
        
        // The first model's parent serves as the container for all the models; calculateEnabled
        // has checked that they share it.
        command.setContainer(selections[0].getParent());
        command.setChildren(selections);
        // execute hands the command to the part's command stack, so the grouping can be undone.
        execute(command);
        
        ((ReportEditor)getWorkbenchPart()).selectModels(command.getRemoved());
	}
}
