/*
 * Presents an IEditorSite through the PageModel interface. Page, shell and workbench window calls
 * go straight to the wrapped site, while the action bars and the selection provider are held in
 * this wrapper. The action bars are a SubActionBars layered over the site's own bars, so dispose
 * must be called to release them. Adapters come from the platform adapter manager, and no services
 * are offered.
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

final class EditorSiteWrapper implements PageModel {
   private IEditorSite editorSite;
   private ISelectionProvider selectionProvider;
   private SubActionBars actionBars;

   public EditorSiteWrapper(IEditorSite site) {
      // A null site fails here instead of on the first delegated call.
      Assert.isNotNull(site);
      this.editorSite = site;
      // Contributions go to this sub-layer and not straight into the site's bars; dispose releases
      // the layer.
      this.actionBars = new SubActionBars(site.getActionBars());
   }

   protected final void dispose() {
      this.actionBars.dispose();
   }

   public final IActionBars getEditorActionBars() {
      return this.actionBars;
   }

   public final IWorkbenchPage getPage() {
      return this.editorSite.getPage();
   }

   public final ISelectionProvider getSelectionProvider() {
      return this.selectionProvider;
   }

   public final Shell getShell() {
      return this.editorSite.getShell();
   }

   public final IWorkbenchWindow getWorkbenchWindow() {
      return this.editorSite.getWorkbenchWindow();
   }

   public final void setSelectionProvider(ISelectionProvider provider) {
      // Stored only in this wrapper; the wrapped site's own selection provider is not changed.
      this.selectionProvider = provider;
   }

   public final Object getAdapter(Class adapter) {
      return Platform.getAdapterManager().getAdapter(this, adapter);
   }

   public final boolean hasService(Class api) {
      return false;
   }

   public final Object getService(Class api) {
      return null;
   }
}
