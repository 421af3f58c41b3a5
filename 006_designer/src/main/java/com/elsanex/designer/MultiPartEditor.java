/*
 * Hosts several EditorPanel parts in one editor and routes the shared action bars and the site
 * selection to whichever part is active. addPart gives each part its own EditorSiteWrapper model
 * and a control. createPartControl lets the subclass build controls and actions, then activates
 * the first part. setActivePart deactivates the old part's sub action bars and selection listener,
 * then activates the new part and copies its global action handlers into the shared bars.
 * changeActivePart also notifies a listening contributor and re-fires the active part's selection
 * through the adapter registered with the site.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.SubActionBars;
import org.eclipse.ui.part.EditorPart;

public abstract class MultiPartEditor extends EditorPart
{
	private EditorPanel activePart;
	private final ArrayList parts;
	
	private ISelectionChangedListener selectionListener;
	private SelectionProviderAdapter selectionProvider;
	private IPropertyChangeListener propertyListener;

	private boolean removing;
	
	/**
	 * The listeners and adapter are built here, before init, so init can register
	 * selectionProvider with the site.
	 */
	public MultiPartEditor() {
		parts = new ArrayList(3);
		
		propertyListener = new ActionHandlersListener(this);
		selectionListener = new SelectionChangeListener(this);
		selectionProvider = new SelectionProviderAdapter(this);
	}
	
	public final void addPart(final EditorPanel part) throws PartInitException
	{
		// The model is set before the control is created, and the part is listed only after both
		// steps finish. If either throws, the part is not added.
		part.setModel(createModel());
		final Composite parent = createPartControlFor(part);
		part.createControl(parent);
		parts.add(part);
	}
	
	protected abstract Composite createPartControlFor(final EditorPanel part);
	protected abstract void onPartRemoved(final EditorPanel part);
	
	protected abstract void createPartControls(Composite parent);	
	protected abstract void initActions();
	
	public final void createPartControl(Composite parent)
	{
		createPartControls(parent);
		initActions();
		
		// This runs after the subclass has built the controls, so the first part has a live
		// control when activatePart checks it.
		if (!parts.isEmpty()) {
			setActivePart((EditorPanel)parts.get(0));
		}
	}

	private PageModel createModel() {
		return new EditorSiteWrapper(getEditorSite());
	}	

	public void dispose()
	{
		// The active part is released first so its action bars and selection listener are detached
		// before any part is disposed.
		setActivePart(null);
		// iterate over a copy, removing a part shrinks the list
		final EditorPanel[] allParts = getParts();
		for (int i = 0; i < allParts.length; i++) {
			// notify is false, so onPartRemoved is not called while the whole editor is disposed.
			removePartInternal(allParts[i], false);
		}
		parts.clear();
		super.dispose();
	}

	public final EditorPanel getActivePart() {
		return activePart;
	}
	
	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		setSite(site);
		setInput(input);
        // The site keeps this one adapter as its selection provider while the active part changes
        // underneath it.
        site.setSelectionProvider(selectionProvider);
	}
	
	protected void changeActivePart(final EditorPanel part)
	{
		// Re-selecting the current part does nothing and fires no event.
		if (activePart == part)
			return;
		else {
			setActivePart(part);
			final IEditorActionBarContributor contributor =
                getEditorSite()
                        .getActionBarContributor();
			// Only a contributor that implements ModelEventListener is told about the newly active
			// part.
			if (contributor != null && contributor instanceof ModelEventListener)
				((ModelEventListener)contributor).onEvent(part);
			updateSelection();
		}
	}	

	private void updateSelection()
	{
		final SelectionChangedEvent event;
		// The event is fired on the editor's adapter, not on the part's provider. A missing active
		// part or a missing provider gives an empty selection.
		if (activePart != null) {
            final ISelectionProvider singleSelectionProvider = activePart
                    .getModel()
                    .getSelectionProvider();
			if (singleSelectionProvider == null)
			{
				event = new SelectionChangedEvent(selectionProvider, StructuredSelection.EMPTY);
				selectionProvider.fireSelectionChanged(event);
			}
			else
			{
				event = new SelectionChangedEvent(selectionProvider, 
						singleSelectionProvider.getSelection());
				selectionProvider.fireSelectionChanged(event);
			}
		}
		else
		{
			event = new SelectionChangedEvent(selectionProvider, StructuredSelection.EMPTY);
			selectionProvider.fireSelectionChanged(event);
		}
	}

	private static void disposePart(final EditorPanel part)
	{
        final EditorSiteWrapper model = (EditorSiteWrapper)part
                .getModel();
		model.dispose();
		part.dispose();
	}

	public final void removePart(final EditorPanel part)
	{
		removePartInternal(part, true);
	}

	private void removePartInternal(final EditorPanel part, boolean notify)
	{
		// isRemoving reports true only while a removal is running; the finally block resets it
		// even if disposal throws.
		removing = true;
		try
		{
			// When the removed part is active, it is released and an empty selection is fired
			// before its model and control are disposed.
			if (part == activePart) {
				setActivePart(null);
				updateSelection();
			}
	        final EditorSiteWrapper model = (EditorSiteWrapper)part
	                .getModel();
			model.dispose();
			part.dispose();
			parts.remove(part);
			if (notify)
				onPartRemoved(part);
		}
		finally {
			removing = false;
		}
	}
	
	public final boolean isRemoving() {
		return removing;
	}

	protected void setActivePart(final EditorPanel part)
	{
		if (activePart == part)
			return;
		
		if (activePart != null)
			deactivatePart(activePart);
		activePart = part;
		if (activePart != null) {
			activatePart(activePart);
		}
		else {
			// With no active part, the shared bars lose all global handlers, so no part's actions
			// stay bound.
			final IActionBars sharedActionBars = getEditorSite().getActionBars();
			sharedActionBars.clearGlobalActionHandlers();
			sharedActionBars.updateActionBars();
		}
	}	

	private void activatePart(final EditorPanel part)
	{
		final Control ctrl = part.getControl();
		// A part without a live control is not activated: its action bars and listener stay off,
		// although activePart still refers to it.
		if (ctrl == null || ctrl.isDisposed())
			return;
		
        final PageModel model = part
                .getModel();
		((SubActionBars)model.getEditorActionBars()).activate();
		((SubActionBars)model.getEditorActionBars()).addPropertyChangeListener(propertyListener);
		// This needs activePart to be already assigned, because installGlobalActionHandlers reads
		// it; setActivePart assigns it before calling here.
		installGlobalActionHandlers();
        final ISelectionProvider partSelectionProvider = model
                .getSelectionProvider();
		if (partSelectionProvider != null) {
			partSelectionProvider.addSelectionChangedListener(selectionListener);
		}
		// Refreshes the shared bars so the newly installed handlers take effect.
		getEditorSite().getActionBars().updateActionBars();
	}

	private void deactivatePart(final EditorPanel part)
	{
        final PageModel model = part
                .getModel();
		((SubActionBars)model.getEditorActionBars()).deactivate();
		((SubActionBars)model.getEditorActionBars()).removePropertyChangeListener(propertyListener);

        final ISelectionProvider partSelectionProvider = model
                .getSelectionProvider();
		if (partSelectionProvider != null)
			partSelectionProvider.removeSelectionChangedListener(selectionListener);
	}

	public void setFocus()
	{
		final EditorPanel part = activePart;
		if (part != null) {
			part.activate();
		}
	}

	private static void focusPart(final EditorPanel part)
	{
		if (part != null)
			part.activate();
	}

	void installGlobalActionHandlers()
	{
        final IActionBars sharedActionBars = getEditorSite()
                .getActionBars();
		// Cleared first so that a handler from the previous part does not remain for an id the new
		// part does not supply.
		sharedActionBars.clearGlobalActionHandlers();
		
        final SubActionBars partActionBars = (SubActionBars)activePart
                .getModel()
                .getEditorActionBars();

        final Map handlers = partActionBars
                .getGlobalActionHandlers();
        
		// Install the global action handlers
		if (handlers != null) {
			Iterator e = handlers.entrySet().iterator();
			while (e.hasNext()) {
				Map.Entry entry = (Map.Entry)e.next();
				sharedActionBars.setGlobalActionHandler(
					(String)entry.getKey(),
					(IAction)entry.getValue());
			}
		}
	}

	void fireSelectionChanged(SelectionChangedEvent event)
	{
		// Uses whatever provider the site holds, which init set to this editor's adapter.
		final SelectionProviderAdapter sp = 
			(SelectionProviderAdapter)getSite().getSelectionProvider();
		if (sp != null)
			sp.fireSelectionChanged(event);
	}
	
	@Override
	public Object getAdapter(Class adapter)
	{
		Object result;
		// The active part is asked first, and its adapter wins when it is non-null; otherwise the
		// editor's default is used.
		EditorPanel part = activePart;
		if (part instanceof IAdaptable) {
			result = ((IAdaptable)part).getAdapter(adapter);
			if (result != null)
				return result;
		}
		return super.getAdapter(adapter);
	}
	
	private EditorPanel[] getParts()
	{
		// Returns a snapshot, so callers can remove parts while looping over it.
		return (EditorPanel[])parts.toArray(new EditorPanel[parts.size()]);
	}

}
