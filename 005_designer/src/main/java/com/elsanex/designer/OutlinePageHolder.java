package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.SubActionBars;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Content outline page that shows one of several outline pages in a page book.
 */
public class OutlinePageHolder implements IContentOutlinePage, ISelectionProvider, ISelectionChangedListener,
  IPageBookViewPage
{

  /**
   * The page book.
   */
  private PageBook pageBook;

  /**
   * The action bars.
   */
  private IActionBars actionBars;

  /**
   * The pages.
   */
  private ArrayList pages = new ArrayList();

  /**
   * The selection listeners.
   */
  private ArrayList selectionListeners;

  /**
   * The active page.
   */
  private IContentOutlinePage activePage;

  /**
   * The default page.
   */
  private IContentOutlinePage defaultPage;

  /**
   * The page site.
   */
  private IPageSite pageSite;

  /**
   * The current selection.
   */
  private ISelection selection;

  public OutlinePageHolder()
  {
    // This list is non-null until dispose() clears it, and isDisposed() relies on that. The
    // listener and selection methods must not be called after dispose.
    selectionListeners = new ArrayList();
  }

  public void addSelectionChangedListener(ISelectionChangedListener listener)
  {
    selectionListeners.add(listener);
  }

  /**
   * Called by Eclipse to create the controls.
   * 
   * @param parent
   *          the parent control
   */
  public void createControl(Composite parent)
  {
    // Create page book.
    pageBook = new PageBook(parent, SWT.NONE);
  }

  /**
   * Releases the SWT resources used by this object.
   */
  public void dispose()
  {
    if (pageBook != null && !pageBook.isDisposed())
    {
      pageBook.dispose();
    }
    // The pages are copied to an array first because removePage removes each page from the list.
    // Disposing the page book has already disposed the child page controls, so removePage skips
    // them.
    IContentOutlinePage[] openPages = (IContentOutlinePage[]) pages.toArray(new IContentOutlinePage[pages.size()]);
    for (int i = 0; i < openPages.length; i++)
    {
      removePage(openPages[i]);
    }
    pageBook = null;
    selectionListeners = null;
    activePage = null;
  }

  /**
   * The disposed state is tracked through the listener list, which only dispose() sets to null.
   */
  public boolean isDisposed()
  {
    return (selectionListeners == null);
  }

  /**
   * Returns the control associated with this page. Returns the page book control.
   */
  public Control getControl()
  {
    return pageBook;
  }

  /**
   * Returns the page book used by this page.
   * 
   * @return the page book
   */
  public PageBook getPageBook()
  {
    return pageBook;
  }

  public ISelection getSelection()
  {
    return selection;
  }

  /**
   * Returns the site for this page.
   */
  public IPageSite getSite()
  {
    return pageSite;
  }

  /**
   * Initializes this page with a site.
   */
  public void init(IPageSite site) throws PartInitException
  {
    pageSite = site;
  }

  /**
   * Removes the specified listener from this view.
   * 
   * @param listener
   *          the selection change listener
   */
  public void removeSelectionChangedListener(ISelectionChangedListener listener)
  {
    selectionListeners.remove(listener);
  }

  /**
   * Called by Eclipse when the selection changes in one of the pages in the page book.
   * 
   * @param event
   *          the selection changed event
   */
  public void selectionChanged(SelectionChangedEvent event)
  {
    setSelection(event.getSelection());
  }

  public void setActionBars(IActionBars actionBars)
  {
    this.actionBars = actionBars;

    // Ensure that current page is showing the required controls.
    if (activePage != null)
    {
      // Showing the page again reactivates its sub action bars and copies its global handlers onto
      // the new bars.
      showPage(activePage);
    }
  }

  public IActionBars getActionBars2()
  {
    return this.actionBars;
  }

  public void setFocus()
  {
    if (activePage != null)
    {
      activePage.setFocus();
    }
  }

  /**
   * Returns the default page.
   * 
   * @return the default page
   */
  private IContentOutlinePage getDefaultPage()
  {
    // The default page is created lazily and is shown whenever showPage receives null.
    if (defaultPage == null)
    {
      // Allocate a system default page.
      defaultPage = new OutlinePage();
    }
    return defaultPage;
  }

  /**
   * Shows the specified page.
   * 
   * @param page
   *          the page to show
   */
  public void showPage(IContentOutlinePage page)
  {
    // Redraw is suspended so the switch between controls is not painted halfway. The finally block
    // turns it back on even if doShowPage throws.
    if (pageBook != null && !pageBook.isDisposed())
    {
      // Suspend redrawing while the page is switched.
      pageBook.setRedraw(false);
    }
    try
    {
      doShowPage(page);
    }
    finally
    {
      if (pageBook != null && !pageBook.isDisposed())
      {
        pageBook.setRedraw(true);
      }
    }
  }

  /**
   * Showing the specified page.
   * 
   * @param page
   *          the page
   */
  private void doShowPage(IContentOutlinePage page)
  {
    // A null page shows the default page.
    if (page == null)
    {
      page = getDefaultPage();
    }
    // The previous page stops forwarding its selection to this holder. Its sub action bars are
    // deactivated only if its control was ever created.
    if (activePage != null)
    {
      activePage.removeSelectionChangedListener(this);
      if (activePage.getControl() != null)
      {
        // Every IPageBookViewPage shown here is expected to carry an OutlinePageSite, which
        // doShowPage installs when it initializes the page.
        if (activePage instanceof IPageBookViewPage)
        {
          ((OutlinePageSite) ((IPageBookViewPage) activePage).getSite()).getSubActionBars().deactivate();
        }
      }
    }
    page.addSelectionChangedListener(this);
    activePage = page;
    // Before createControl runs, the page is only recorded as active. A later showPage or
    // setActionBars creates its control.
    if (pageBook == null)
    {
      return;
    }

    // Show the page control, initializing it first if required.
    Control control = page.getControl();
    // A page's control is created on first display, or again if it has been disposed. The page is
    // then added to pages so that removePage and dispose can release it.
    if (control == null || control.isDisposed())
    {
      if (page instanceof IPageBookViewPage)
      {
        try
        {
          ((IPageBookViewPage) page).init(new OutlinePageSite(getSite()));
        }
        catch (PartInitException e)
        {
          // If init fails, the error is logged and the control is still created.
          DesignerPlugin.logInternalError(e);
        }
      }
      page.createControl(pageBook);
      pages.add(page);
      control = page.getControl();
    }
    if (page instanceof IPageBookViewPage)
    {
      ((OutlinePageSite) ((IPageBookViewPage) page).getSite()).getSubActionBars().activate();
    }

    // Update action bars.
    updateGlobalActionHandlers();
    getSite().getActionBars().updateActionBars();
    pageBook.showPage(control);

    // Update selection.
    setSelection(page.getSelection());
  }

  /**
   * Update the global actions.
   */
  private void updateGlobalActionHandlers()
  {
    // The site's global handlers are cleared first so that no handler from the previous page stays
    // installed.
    IActionBars bars = getSite().getActionBars();
    bars.clearGlobalActionHandlers();

    // Set the handlers from the active page's action bars.
    if (activePage != null && activePage instanceof IPageBookViewPage)
    {
      Map map = ((OutlinePageSite) ((IPageBookViewPage) activePage).getSite()).getSubActionBars()
        .getGlobalActionHandlers();
      if (map != null)
      {

        // Copy the handlers
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext())
        {
          Map.Entry entry = (Map.Entry) iter.next();
          bars.setGlobalActionHandler((String) entry.getKey(), (IAction) entry.getValue());
        }
      }
    }
  }

  /**
   * Removes the specified page.
   * 
   * @param page
   *          the page to remove
   */
  public void removePage(IContentOutlinePage page)
  {
    // Pages whose controls were never created by this holder are not in the list and are ignored.
    if (pages.remove(page))
    {
      page.removeSelectionChangedListener(this);
      if (page instanceof IPageBookViewPage)
      {
        ((OutlinePageSite) ((IPageBookViewPage) page).getSite()).getSubActionBars().dispose();
      }

      Control control = page.getControl();
      if (control != null && !control.isDisposed())
      {
        control.dispose();
      }

      if (page instanceof IPageBookViewPage)
      {
        ((OutlinePageSite) ((IPageBookViewPage) page).getSite()).disposeSubActionBars();
      }
      page.dispose();

      // If the active page is removed, listeners receive an empty selection.
      if (page == activePage)
      {
        setSelection(StructuredSelection.EMPTY);
      }
      getSite().getActionBars().updateActionBars();
    }
  }

  /**
   * The selection is stored and passed to every listener in registration order, even when it has
   * not changed.
   */
  public void setSelection(ISelection in)
  {
    selection = in;
    SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
    for (int i = 0; i < selectionListeners.size(); i++)
    {
      ((ISelectionChangedListener) selectionListeners.get(i)).selectionChanged(event);
    }
  }

  /**
   * Page site that gives each page its own sub action bars.
   */
  private static class OutlinePageSite implements IPageSite
  {

    private final IPageSite wrappedSite;

    private final SubActionBars subActionBars;

    private ISelectionProvider selectionProvider;

    public OutlinePageSite(IPageSite wrappedSite)
    {
      super();
      this.wrappedSite = wrappedSite;
      // Each page gets its own SubActionBars layered over the holder site's bars, so its
      // contributions can be switched on and off as pages change.
      this.subActionBars = new SubActionBars(wrappedSite.getActionBars());
    }

    public void registerContextMenu(String menuId, MenuManager menuManager, ISelectionProvider selectionProvider)
    {
      // Context menus are not registered.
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
      return wrappedSite.getPage();
    }

    public ISelectionProvider getSelectionProvider()
    {
      return selectionProvider;
    }

    public Shell getShell()
    {
      return wrappedSite.getShell();
    }

    public IWorkbenchWindow getWorkbenchWindow()
    {
      // This always returns null, so pages must not rely on it to reach the workbench window.
      return null;
    }

    public void setSelectionProvider(ISelectionProvider provider)
    {
      this.selectionProvider = provider;
    }

    public Object getAdapter(Class adapterType)
    {
      // Adaptation is delegated to the platform adapter manager, with this site as the adaptable
      // object.
      return Platform.getAdapterManager().getAdapter(this, adapterType);
    }

    public void disposeSubActionBars()
    {
      subActionBars.dispose();
    }

    public boolean isAdaptable(Class adapterType)
    {
      return false;
    }

    public Object getAdapterOrNull(Class adapterType)
    {
      return null;
    }

  }
}
