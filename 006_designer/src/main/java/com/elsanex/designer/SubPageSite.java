/*
 * Wraps a parent page site so that a page gets its own SubActionBars, layered on the parent's
 * action bars, and its own selection provider. Page, shell and service lookups go straight to the
 * parent site, and adapters come from the platform adapter manager.
 */
package com.elsanex.designer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.SubActionBars;
import org.eclipse.ui.part.IPageSite;

/**
 * Page site that wraps a parent site and gives its page its own sub action
 * bars and selection provider.
 */

final class SubPageSite implements IPageSite
{
	private final IPageSite		parentSite;

	private final SubActionBars	subActionBars;

	private ISelectionProvider	selectionProvider;

	public SubPageSite(IPageSite parent)
	{
		parentSite = parent;
		// Built once from the parent's action bars; getActionBars and getSubActionBars both return
		// this same object.
		subActionBars = new SubActionBars(parent.getActionBars());
	}

	public void registerContextMenu(String menuID, MenuManager menuManager, ISelectionProvider provider)
	{
	}

	public IActionBars getActionBars()
	{
		return subActionBars;
	}

	public SubActionBars getSubActionBars()
	{
		return subActionBars;
	}

	public IWorkbenchPage getPage()
	{
		return parentSite.getPage();
	}

	public ISelectionProvider getSelectionProvider()
	{
		return selectionProvider;
	}

	public Shell getShell()
	{
		return parentSite.getShell();
	}

	public IWorkbenchWindow getWorkbenchWindow()
	{
		return null;
	}

	public void setSelectionProvider(ISelectionProvider provider)
	{
		selectionProvider = provider;
	}

	public Object getService(Class api)
	{
		return parentSite.getService(api);
	}

	public boolean hasService(Class api)
	{
		return parentSite.hasService(api);
	}

	public Object getAdapter(Class adapter)
	{
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	/**
	 * Disposes only the sub action bars created in the constructor; this method does nothing to
	 * the parent site.
	 */
	public void disposeSubBars()
	{
		subActionBars.dispose();
	}
}
