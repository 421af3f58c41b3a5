package com.elsanex.designer;

import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;

/**
 * Action registry that falls back to a parent registry for unknown actions.
 */
public class ActionRegistryWrapper
	extends ActionRegistry
{
	/**
	 * When null, lookups only use this registry.
	 */
	private ActionRegistry parentRegistry;
	
	public ActionRegistryWrapper(ActionRegistry parentRegistry)
	{
		super();
		
		this.parentRegistry = parentRegistry;
	}
	
	/**
	 * Local actions take precedence. The parent is asked only when the local lookup returns null,
	 * and the result is null if neither registry has the key.
	 */
	public IAction getAction(Object key)
	{
		IAction action;

		action = super.getAction(key);
		if (action == null && parentRegistry != null)
		{
			action = parentRegistry.getAction(key);
		}
		
		return action;
	}

}
