package com.elsanex.designer;

import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;

/**
 * Falls back to another registry for actions not registered here.
 */
public final class ChainedActionRegistry extends ActionRegistry
{

    public ChainedActionRegistry(final ActionRegistry fallback)
    {
        this.fallback = fallback;
    }

    /**
     * Actions registered here take precedence; the fallback is asked only when this registry has
     * none and a fallback exists.
     */
    public final IAction getAction(final Object key)
    {
        IAction action;
        if ((action = super.getAction(key)) == null && fallback != null)
        {
            action = fallback.getAction(key);
        }
    
        return action;
    }

    /**
     * Registry consulted when an action is not found here.
     */
    private ActionRegistry fallback;

}
