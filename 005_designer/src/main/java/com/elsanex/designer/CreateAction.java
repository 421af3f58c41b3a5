package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This is an abstract action which allows the creation of an object on a selected object.
 * Subclasses specify the creation by implementing isApplicable() and getModelClass().
 */
public abstract class CreateAction extends SelectionAction
{
	private CreationFactory factory;

	//-- Constructors -----------------------------------------------------------------------------
	
	public CreateAction(IWorkbenchPart part)
	{
		super(part);
	}

	//-- Private Methods --------------------------------------------------------------------------

	/**
	 * Lazy-creates the creation factory.
	 */
	private final CreationFactory getFactory()
	{
		// The factory, and so getModelClass, is resolved only on the first creation and then
		// reused.
		if(factory == null)
			factory = createFactory();
		return factory;
	}

	/**
	 * Subclasses may override to provide a custom factory.
	 */
	public CreationFactory createFactory()
	{
		return new ClassCreationFactory(getModelClass());
	}
	
	//-- SelectionAction --------------------------------------------------------------------------

	public boolean calculateEnabled()
	{
		List selected = getSelectedObjects();
		// Requires exactly one selected object, and it must be an edit part whose model the
		// subclass accepts.
		if(selected != null && !selected.isEmpty() && selected.size()<=1)
		{
			Object obj = selected.get(0);
			if(obj instanceof EditPart)
			{
				return isApplicable(((EditPart)obj).getModel());
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	public abstract boolean isApplicable(Object model);
	
	public abstract Class getModelClass();

	public void run()
	{
		Command cmd = createCommand();
		execute(cmd);
		// Select the newly added element.
		if(cmd instanceof ReparentElementCommand)
		{
			((ReportEditor)getWorkbenchPart()).selectModel(
				((ReparentElementCommand)cmd).getChild());
		}
	}

	//-- Private Methods --------------------------------------------------------------------------

	/**
	 * Asks the selected edit part for a creation command.
	 */
	private Command createCommand()
	{
		// Get the selected element.
		List selected = getSelectedObjects();
		// calculateEnabled guarantees exactly one selected edit part when run is reached.
		EditPart part = (EditPart) selected.get(0);
		// Get a command to create it.
		CreateRequest req = new CreateRequest();
		req.setFactory(getFactory());
		// The selected edit part's policies decide the command; the factory only supplies the new
		// object.
		return part.getCommand(req);
	}
}
