/*
 * Keeps one PageBook in which a single content outline page is shown at a time, and acts as the
 * selection provider for whichever page is current. setPage makes a page current: it detaches from
 * the previous page's selection and sub action bars, creates and initialises the new page's
 * control on first show, activates its sub action bars, copies their global action handlers into
 * the site's action bars, shows the control and republishes the page's selection. Pages whose
 * controls were created here are tracked in createdPages, which removePage and dispose use to
 * release controls, sub bars and pages. init and createControl must run before a page can be
 * shown, since setPage needs both the site and the PageBook.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.SubActionBars;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Outline page based on a PageBook, showing one of several
 * content outline pages at a time.
 */
public final class MultiPageOutlineView
    implements ISelectionChangedListener, ISelectionProvider, IPageBookViewPage, IContentOutlinePage
{

    /**
     * The PageBook control, which holds the various pages.
     */
    private PageBook pageBook;
    /**
     * Last selection set on this view; empty until a page reports one.
     */
    private ISelection selection = StructuredSelection.EMPTY;
    /**
     * Listeners notified by setSelection in order of registration; dispose sets this to null, and
     * isDisposed uses that as its flag.
     */
    private ArrayList selectionListeners;
    /**
     * Page last made current by setPage or switchPage; null until then and after dispose.
     */
    private IContentOutlinePage currentPage;
    /**
     * Created on first use by getDefaultPage and reused whenever a null page is requested.
     */
    private IContentOutlinePage defaultPage;
    private IPageSite site;
    /**
     * Pages whose controls were created by this view, in creation order; removePage takes each one
     * out again.
     */
    private ArrayList createdPages = new ArrayList();

    /**
     * Constructor for OutlineView
     */
    public MultiPageOutlineView() {
        super();
        this.selectionListeners = new ArrayList();
    }

    public final IPageSite getSite() {
        return site;
    }

    public final void init(IPageSite site) {
        this.site = site;
    }

    public final void addSelectionChangedListener(ISelectionChangedListener listener) {
        selectionListeners.add(listener);
    }

    public final void createControl(Composite parent) {
        // The PageBook starts empty; page controls are added to it by setPage when each page is
        // first shown.
        pageBook = new PageBook(parent, SWT.NONE);
    }

    public final void dispose() {
        if (pageBook != null && (!pageBook.isDisposed())) {
            pageBook.dispose();
        }
        // A copy is iterated because removePage removes each page from createdPages while the loop
        // runs.
        IContentOutlinePage[] pages = (IContentOutlinePage[])
            createdPages.toArray(new IContentOutlinePage[createdPages.size()]);
        for (int i = 0; i < pages.length; i++) {
            removePage(pages[i]);
        }
        // Listeners are cleared only after the loop, because removing the current page calls
        // setSelection, which iterates them.
        pageBook = null;
        selectionListeners = null;
        currentPage = null;
    }

    private boolean isDisposed() {
        return selectionListeners == null;
    }

    public final Control getControl() {
        return pageBook;
    }

    private PageBook getPageBook() {
        return pageBook;
    }

    public final ISelection getSelection() {
        return selection;
    }

    public final void removeSelectionChangedListener(ISelectionChangedListener listener) {
        selectionListeners.remove(listener);
    }

    /**
     * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
     */
    public final void selectionChanged(SelectionChangedEvent event) {
        // propagate the event from a page as that page's selection provider
        setSelection(event.getSelection());
    }

    /**
     * @see IPage#setActionBars(IActionBars)
     */
    public final void setActionBars(IActionBars actionBars) {
        // The given bars are not kept; running setPage again on the current page reactivates its
        // sub action bars and copies its global handlers into the site's action bars.
        if (currentPage != null) {
            setPage(currentPage);
        }
    }

    /**
     * @see IPage#setFocus()
     */
    public final void setFocus() {
        // With no current page the call does nothing.
        if (currentPage != null) {
            currentPage.setFocus();
        }
    }

    /**
     * Returns the default page for use when the current page is <code>null</code>.
     * 
     * @return a default content page
     */
    private IContentOutlinePage getDefaultPage() {
        return defaultPage == null ? (defaultPage = new OutlinePage()) : defaultPage;
    }

    /**
     * Sets the current overview page.
     * 
     * @param page the page to become current
     */
    public final void setPage(IContentOutlinePage page) {
        // Redraw is suspended while controls are swapped and restored in the finally block, which
        // also runs after the early return or an exception.
        if (pageBook != null && !pageBook.isDisposed()) pageBook.setRedraw(false);
        try {
            // A null page falls back to the shared default page, so setPage(null) twice shows the
            // same OutlinePage instance.
            if (page == null) {
                page = getDefaultPage();
            }
            if (currentPage != null) {
                currentPage.removeSelectionChangedListener(this);
                // The cast requires the page's site to be a SubPageSite, as set up below when its
                // control is created.
                if ((currentPage.getControl() != null) && currentPage instanceof IPageBookViewPage) {
                    // deactivateContributions
                    SubPageSite subPageSite = (SubPageSite)((IPageBookViewPage)currentPage).getSite();
                    SubActionBars subActionBars = subPageSite.getSubActionBars();
                    subActionBars.deactivate();
                }
            }
            // makeActive
            page.addSelectionChangedListener(this);
            // currentPage is updated even without a PageBook, so a page set before createControl
            // becomes current but gets no control until setPage runs again.
            currentPage = page;
            if (pageBook == null) return;

            // showPageControl
            Control control = page.getControl();
            // A missing or disposed control means the page needs a new one: it gets a fresh
            // SubPageSite over this view's site, is created inside the PageBook and is recorded in
            // createdPages.
            if (control == null || control.isDisposed()) {
                if (page instanceof IPageBookViewPage) {
                    try {
                        ((IPageBookViewPage)page).init(new SubPageSite(getSite()));
                    } catch (PartInitException e) {
                        // An init failure is logged and createControl still runs on the page.
                        DesignerPlugin.logError("Internal Error", e);
                    }
                }
                page.createControl(pageBook);
                createdPages.add(page);
                control = page.getControl();
            }
            // makeContributions
            if (page instanceof IPageBookViewPage) {
                SubPageSite subPageSite = (SubPageSite)((IPageBookViewPage)page).getSite();
                SubActionBars subActionBars = subPageSite.getSubActionBars();
                // The new page's sub action bars are activated only after the old page's were
                // deactivated above, so one page contributes at a time.
                subActionBars.activate();
            }
            // Handlers are replaced before updateActionBars so the refresh picks up the new page's
            // handlers.
            updateGlobalActionHandlers();
            getSite().getActionBars().updateActionBars();

            // show the current page and select its selection
            pageBook.showPage(control);
            // The page's selection is republished with this view as source, so listeners see it at
            // once.
            setSelection(page.getSelection());
        } finally {
            if (pageBook != null && !pageBook.isDisposed()) pageBook.setRedraw(true);
        }
    }

    /**
     * Switches to the given page, hooking all required listeners on the new page,
     * removing all previous, and updating the local selection when that page changes
     * its selection. The active page is not removed, and might be reused.
     */
    private void switchPage(IContentOutlinePage page) {
        // Repeats the steps of setPage without suspending redraw, and copies the global action
        // handlers inline instead of calling updateGlobalActionHandlers.
        if (page == null) {
            // use default overview for this layout
            page = getDefaultPage();
        }
        if (currentPage != null) {
            currentPage.removeSelectionChangedListener(this);
            if ((currentPage.getControl() != null) && currentPage instanceof IPageBookViewPage) {
                // deactivateContributions
                SubPageSite subPageSite = (SubPageSite)((IPageBookViewPage)currentPage).getSite();
                SubActionBars subActionBars = subPageSite.getSubActionBars();
                subActionBars.deactivate();
            }
        }
        // makeActive
        page.addSelectionChangedListener(this);
        currentPage = page;
        if (pageBook == null) return;

        // showPageControl
        Control control = page.getControl();
        if (control == null || control.isDisposed()) {
            if (page instanceof IPageBookViewPage) {
                try {
                    ((IPageBookViewPage)page).init(new SubPageSite(getSite()));
                } catch (PartInitException e) {
                    DesignerPlugin.logError("Internal Error", e);
                }
            }
            page.createControl(pageBook);
            createdPages.add(page);
            control = page.getControl();
        }
        // makeContributions
        if (page instanceof IPageBookViewPage) {
            SubPageSite subPageSite = (SubPageSite)((IPageBookViewPage)page).getSite();
            SubActionBars subActionBars = subPageSite.getSubActionBars();
            subActionBars.activate();
        }
        IActionBars actionBars = getSite().getActionBars();
        actionBars.clearGlobalActionHandlers();
        if (this.currentPage != null
            && (this.currentPage instanceof IPageBookViewPage)) {
            SubPageSite subPageSite =
                (SubPageSite)((IPageBookViewPage) this.currentPage).getSite();
            SubActionBars subActionBars =
                subPageSite.getSubActionBars();
            Map globalActionHandlers = subActionBars.getGlobalActionHandlers();
            if (globalActionHandlers != null) {
                Set entries = globalActionHandlers.entrySet();
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String actionId = (String) entry.getKey();
                    actionBars.setGlobalActionHandler(actionId, (IAction) entry.getValue());
                }
            }
        }
        actionBars.updateActionBars();

        // show the current page and select its selection
        pageBook.showPage(control);
        setSelection(page.getSelection());
    }

    private void updateGlobalActionHandlers() {
        IActionBars actionBars = getSite().getActionBars();
        // Handlers of the previous page are cleared first, so only those of the current page's sub
        // action bars remain; a page that is not an IPageBookViewPage leaves none.
        actionBars.clearGlobalActionHandlers();
        if (currentPage != null
            && currentPage instanceof IPageBookViewPage) {
            SubPageSite subPageSite =
                (SubPageSite)((IPageBookViewPage)currentPage).getSite();
            SubActionBars subActionBars = subPageSite.getSubActionBars();
            Map globalActionHandlers = subActionBars.getGlobalActionHandlers();
            // A null handler map copies nothing.
            if (globalActionHandlers != null) {
                Set entries = globalActionHandlers.entrySet();
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry)it.next();
                    String actionId = (String)entry.getKey();
                    actionBars.setGlobalActionHandler(actionId, (IAction)entry.getValue());
                }
            }
        }
    }

    /**
     * Removes the given page from this outline view and disposes its control,
     * its sub action bars and the page itself.
     * 
     * @param page a content outline page whose control was created by this outline view
     */
    public final void removePage(IContentOutlinePage page) {
        // A page not created by this view, or already removed, is ignored because remove returns
        // false for it.
        if (createdPages.remove(page)) {
            page.removeSelectionChangedListener(this);
            if (page instanceof IPageBookViewPage) {
                SubPageSite subPageSite = (SubPageSite) ((IPageBookViewPage)page).getSite();
                SubActionBars subActionBars = subPageSite.getSubActionBars();
                // Release order: sub action bars, then the page control, then the site's sub bars,
                // and last the page itself.
                subActionBars.dispose();
            }

            Control pageControl = page.getControl();
            if (pageControl != null && !pageControl.isDisposed()) {
                pageControl.dispose();
            }

            if (page instanceof IPageBookViewPage) {
                ((SubPageSite)((IPageBookViewPage)page).getSite()).disposeSubBars();
            }
            page.dispose();

            // Listeners are told the selection is empty when the removed page was the current one.
            if (page == currentPage) {
                setSelection(StructuredSelection.EMPTY);
            }
            getSite().getActionBars().updateActionBars();
        }
    }

    public final void setSelection(ISelection selection) {
        this.selection = selection;
        // The selection is stored before listeners run, so a listener calling getSelection sees
        // the new value; listeners are called synchronously in list order.
        SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
        for (int i = 0; i < selectionListeners.size(); i++) {
            ((ISelectionChangedListener) selectionListeners.get(i)).selectionChanged(event);
        }
    }

}
