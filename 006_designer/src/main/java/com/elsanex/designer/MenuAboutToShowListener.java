/*
 * Fills a context menu each time it is about to show by passing the menu manager to the provider's
 * fillContextMenu.
 */
package com.elsanex.designer;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

final class MenuAboutToShowListener implements IMenuListener
{
    private ContextMenuProvider2 contributor;
    
    MenuAboutToShowListener(ContextMenuProvider2 contributor)
    {
        this.contributor = contributor;
    }

    public final void menuAboutToShow(IMenuManager manager)
    {
        contributor.fillContextMenu(manager);
    }

}
