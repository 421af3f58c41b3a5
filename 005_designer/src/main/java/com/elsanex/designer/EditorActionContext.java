/*
 * Gives the design editor an action-bar site built on the editor's own site. Global action
 * contributions go into a SubActionBars layered over the editor's action bars, so disposeBars can
 * drop them without touching the parent bars. Page, shell and window queries pass straight to the
 * editor site. The selection provider is held here and set from outside.
 */
package com.elsanex.designer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.util.Assert;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.SubActionBars;

/**
 * Action contribution site for the design editor,
 * used for installing global actions.
 */
public class EditorActionContext implements ActionBarsSite {

	/**
	 * The editor site given to the constructor, which must not be null.
	 */
	private IEditorSite editorSite;
	
	private SubActionBars subActionBars;

	private ISelectionProvider selectionProvider;

	public EditorActionContext(IEditorSite site) {
		super();
		Assert.isNotNull(site);
		editorSite = site;
		// Contributions go through this sub-bar layer instead of the site's bars directly, so they
		// can be removed together.
		subActionBars = new SubActionBars(editorSite.getActionBars());
	}

	/**
	 * Disposes only the sub-bar layer created in the constructor.
	 */
	public void disposeBars() {
		subActionBars.dispose();
	}

	public IActionBars getActionBars() {
		return subActionBars;
	}

	public IWorkbenchPage getPage() {
		return editorSite.getPage();
	}

	/**
	 * Returns null until setSelectionProvider has been called.
	 */
	public ISelectionProvider getSelectionProvider() {
		return selectionProvider;
	}

	public Shell getShell() {
		return editorSite.getShell();
	}

	public IWorkbenchWindow getWorkbenchWindow() {
		return editorSite.getWorkbenchWindow();
	}

	public void setSelectionProvider(ISelectionProvider p) {
		selectionProvider = p;
	}

	/**
	 * Delegates to the platform adapter manager.
	 */
	public Object getAdapter(Class adapter) {
		// Any adapter comes from adapters registered with the platform for this class.
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	/**
	 * No adapters are supported.
	 */
	public boolean supportsAdapter(Class adapter) {
		return false;
	}

	/**
	 * No adapters are supported.
	 */
	public Object getAdapterValue(Class adaptable) {
		return null;
	}

}
