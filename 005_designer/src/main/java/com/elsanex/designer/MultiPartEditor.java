/*
 * Editor built from several DesignerEditor parts, of which at most one is active at a time.
 * addPart gives each part its own site and control. activatePart moves the active role: it
 * deactivates the old part's action bars and selection listener, activates the new part's, and
 * copies that part's global action handlers onto the editor's own action bars.
 * EditorSelectionProvider, registered on the editor's site, reads and writes the active part's
 * selection and relays that part's selection events to the editor's listeners. setActivePart also
 * informs a Callback contributor and fires a selection change, while removePart and dispose detach
 * parts with isRemoving reporting true.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.ListenerList;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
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

/**
 * Base class for an editor made of several parts. Each part has its own site with
 * action bars and selection provider; the editor forwards the global action handlers
 * and the selection of the active part to its own site.
 **/
public abstract class MultiPartEditor extends EditorPart {
    /**
     * Holds parts in the order they were added; the first one becomes active in createPartControl.
     */
    private final ArrayList parts= new ArrayList(3);
    private DesignerEditor activePart;

    /**
     * Reacts only to action-handler changes coming from the active part's own action bars,
     * re-copying its global handlers onto the editor; events from other parts' bars are ignored.
     */
    private IPropertyChangeListener propertyListener= new IPropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            if (event.getProperty().equals("org.eclipse.ui.internal.actionHandlers")
                && getActivePart() != null
                && event.getSource() == getActivePart().getInput().getActionBars()) {

                refreshActionHandlers(MultiPartEditor.this);
            }
        }
    };

    /**
     * Attached only to the active part's selection provider, in activateContext, and removed in
     * deactivateContext.
     */
    private ISelectionChangedListener selectionListener= new ISelectionChangedListener() {
        public void selectionChanged(SelectionChangedEvent event) {
            relaySelectionChanged(MultiPartEditor.this,event);
        }
    };

    private EditorSelectionProvider selectionProvider= new EditorSelectionProvider();
    /**
     * True only while detachPart runs; the finally block resets it even when detaching throws.
     */
    private boolean removing;

    private final class EditorSelectionProvider implements ISelectionProvider {
        private ListenerList listenerList= new ListenerList();

        public void addSelectionChangedListener(ISelectionChangedListener listener) {
            listenerList.add(listener);
        }

        /**
         * Returns the empty selection when no part is active, when the part has no site, or when
         * the site has no selection provider.
         */
        public ISelection getSelection() {
            DesignerEditor part= getActivePart();
            if (part == null) {
                return StructuredSelection.EMPTY;
            }

            ActionBarsSite ctx= part.getInput();
            if (ctx == null) {
                return StructuredSelection.EMPTY;
            }
            
            ISelectionProvider selProvider= ctx.getSelectionProvider();
            if (selProvider != null) {
                return selProvider.getSelection();
            } else {
                return StructuredSelection.EMPTY;
            }
        }

        public void removeSelectionChangedListener(ISelectionChangedListener listener) {
            listenerList.remove(listener);
        }

        public void fireSelectionChanged(final SelectionChangedEvent event) {
            // Listeners are read from a snapshot, so they may register or unregister during
            // firing; each runs inside a SafeRunnable, so one that throws does not stop the rest.
            Object[] listeners= listenerList.getListeners();
            for (int i= 0; i < listeners.length; i++) {
                final ISelectionChangedListener l= (ISelectionChangedListener) listeners[i];
                Platform.run(new SafeRunnable() {
                    public void run() {
                        l.selectionChanged(event);
                    }
                });
            }
        }

        /**
         * Silently does nothing in the same cases where getSelection would return the empty
         * selection.
         */
        public void setSelection(ISelection selection) {
            DesignerEditor part= getActivePart();
            if (part == null) {
                return;
            }

            ActionBarsSite ctx= part.getInput();
            if (ctx == null) {
                return;
            }

            ISelectionProvider selProvider= ctx.getSelectionProvider();
            if (selProvider != null) {
                selProvider.setSelection(selection);
            }
        }
    }

    public void addPart(DesignerEditor part) throws PartInitException {
        // The site is set before the control is created, so createPageControl can use
        // part.getInput(); if either step throws, the part is never added to the list.
        part.setInput(createContext(part));
        part.setControl(createPageControl(part));
        parts.add(part);
    }

/**
 * The createPageControl method creates the control of the given part.
 *
 * @param part The DesignerEditor to create the page control.
 * @return the SWT Control.
 **/
    public abstract Composite createPageControl(DesignerEditor part);

/**
 * The onPartAdded method is called after a part has been removed from this editor.
 *
 * @param part The DesignerEditor that has been removed.
 **/
    public abstract void onPartAdded(DesignerEditor part);

    public abstract void buildLayout(Composite composite);

    public abstract void initActions();

    public final void createPartControl(Composite composite) {
        // The layout and actions are built before the first part is activated; with no parts
        // added, no part becomes active.
        buildLayout(composite);
        initActions();

        if (!parts.isEmpty()) {
            activatePart((DesignerEditor) parts.get(0));
        }
    }

    /**
     * The default site is an EditorPartSite, and disposeContext casts to that type, so an override
     * must return one.
     */
    public ActionBarsSite createContext(DesignerEditor part) {
        return new EditorPartSite(getEditorSite());
    }

    public void dispose() {
        // Deactivating first clears the editor's handlers and listeners before any site is
        // disposed; parts are then detached last to first with notify false, so onPartAdded is not
        // called.
        activatePart(null);
        for (int i= parts.size() - 1; i >= 0; i--) {
            DesignerEditor part= (DesignerEditor) parts.get(i);
            detachPart(part, false);
        }
        parts.clear();
        super.dispose();
    }

    final public DesignerEditor getActivePart() {
        return activePart;
    }

    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        setSite(site);
        setInput(input);
        // This provider must stay the site's provider, because firePartSelectionChanged casts the
        // site's provider back to EditorSelectionProvider.
        site.setSelectionProvider(selectionProvider);
    }

    public void setActivePart(final DesignerEditor part) {
        // Returns early when the part is already active, so neither the contributor nor the
        // selection listeners are told anything.
        if (activePart == part) {
            return;
        }

        activatePart(part);
        IEditorActionBarContributor contributor= getEditorSite().getActionBarContributor();
        if (contributor != null && contributor instanceof Callback) {
            ((Callback)contributor).accept(part);
        }

        notifySelectionChanged();
    }

    /**
     * Fires an event whose source is the editor's provider, carrying the active part's selection
     * or the empty selection; a non-null active part must have a non-null site here.
     */
    private void notifySelectionChanged() {
        if (activePart != null) {
            ActionBarsSite ctx= activePart.getInput();
            ISelectionProvider selProvider= ctx.getSelectionProvider();
            if (selProvider != null) {
                SelectionChangedEvent evt= new SelectionChangedEvent(selectionProvider, selProvider.getSelection());
                selectionProvider.fireSelectionChanged(evt);
            } else {
                SelectionChangedEvent evt= new SelectionChangedEvent(selectionProvider, StructuredSelection.EMPTY);
                selectionProvider.fireSelectionChanged(evt);
            }
        } else {
            SelectionChangedEvent evt= new SelectionChangedEvent(selectionProvider, StructuredSelection.EMPTY);
            selectionProvider.fireSelectionChanged(evt);
        }
    }

	/**
	 * The cast requires the part's site to be an EditorPartSite; the part is refreshed after its
	 * site is disposed.
	 */
	private void disposeContext(DesignerEditor part) {
        EditorPartSite ctx= (EditorPartSite) part.getInput();
		ctx.dispose();
		part.refresh();
	}

    public void removePart(DesignerEditor part) {
        detachPart(part, true);
    }

    private void detachPart(DesignerEditor part, boolean notify) {
        removing= true;
        try {
            // Removing the active part leaves no part active, and listeners receive the empty
            // selection before the site is disposed.
            if (part == activePart) {
                activatePart(null);
                notifySelectionChanged();
            }

            disposeContext(part);

            parts.remove(part);

            if (notify) {
                // onPartAdded runs only for removePart, after the part has left the list.
                onPartAdded(part);
            }
        } finally {
            removing= false;
        }
    }

    public boolean isRemoving() {
        return removing;
    }

    public void activatePart(DesignerEditor part) {
        // Re-activating the current part does nothing.
        if (activePart == part) {
            return;
        }

        if (activePart != null) {
            // The old part is deactivated before the field changes, because deactivateContext
            // works on the part passed to it while activateContext relies on the field.
            deactivateContext(activePart);
        }

        activePart= part;

        if (activePart != null) {
            activateContext(activePart);
        } else {
            // With no active part, the editor's global handlers are cleared and the action bars
            // refreshed.
            IActionBars sourceActionBars= getEditorSite().getActionBars();
            sourceActionBars.clearGlobalActionHandlers();
            sourceActionBars.updateActionBars();
        }
    }

    private void activateContext(DesignerEditor part) {
        Control ctrl= part.getControl2();
        // Wiring is skipped when the part has no control or the control is disposed, leaving the
        // editor's handlers and listeners untouched.
        if (ctrl != null && !ctrl.isDisposed()) {
            SubActionBars actionBars= (SubActionBars) part.getInput().getActionBars();
            actionBars.activate();
            actionBars.addPropertyChangeListener(propertyListener);

            // Reads the active part from the field, which activatePart has already set to this
            // part.
            updateGlobalActionHandlers();

            ISelectionProvider selProvider= part.getInput().getSelectionProvider();
            if (selProvider != null) {
                selProvider.addSelectionChangedListener(selectionListener);
            }

            getEditorSite().getActionBars().updateActionBars();
        }
    }

    private void deactivateContext(DesignerEditor part) {
        // Undoes activateContext: deactivates the part's action bars and removes both listeners.
        SubActionBars actionBars= (SubActionBars) part.getInput().getActionBars();

        actionBars.deactivate();
        actionBars.removePropertyChangeListener(propertyListener);

        ISelectionProvider selProvider= part.getInput().getSelectionProvider();
        if (selProvider != null) {
            selProvider.removeSelectionChangedListener(selectionListener);
        }
    }

    public void setFocus() {
        focusPart(getActivePart());
    }

    private void focusPart(DesignerEditor part) {
        if (part != null) {
            part.doSave();
        }
    }

	/**
	 * Replaces the editor's handlers wholesale by clearing them and copying every entry of the
	 * active part's sub action bars; callers reach it only with a part active.
	 */
	private void updateGlobalActionHandlers() {
		IActionBars sourceActionBars= getEditorSite().getActionBars();
		sourceActionBars.clearGlobalActionHandlers();

		SubActionBars subActionBars= (SubActionBars)getActivePart().getInput().getActionBars();
		Map actions= subActionBars.getGlobalActionHandlers();

		if(actions != null) {
			for(Iterator iter= actions.entrySet().iterator(); iter.hasNext(); ) {
				Map.Entry entry= (Map.Entry) iter.next();
				sourceActionBars.setGlobalActionHandler((String)entry.getKey(), (IAction)entry.getValue());
			}
		}
	}

 	private void firePartSelectionChanged(SelectionChangedEvent evt) {
 		//pass the selection change of the active part on to the
 		//listeners of this editor's selection provider
 	    EditorSelectionProvider provider= (EditorSelectionProvider)getSite().getSelectionProvider();
 	    if(provider != null) {
 	    	provider.fireSelectionChanged(evt);
 	    }
 	}

 	/**
 	 * Asks the active part first and falls back to EditorPart when the part is not adaptable or
 	 * returns null.
 	 */
 	public Object getAdapter(Class key) {
        DesignerEditor part= getActivePart();
        if (part instanceof IAdaptable) {
            Object adapter= ((IAdaptable)part).getAdapter(key);
            if (adapter != null) {
                return adapter;
            }
        }

        return super.getAdapter(key);
    }

    public DesignerEditor[] getParts() {
        // Returns a fresh array, so changing it does not affect the parts list.
        return (DesignerEditor[]) parts.toArray(new DesignerEditor[parts.size()]);
    }

    public static void refreshActionHandlers(MultiPartEditor editor) {
        editor.updateGlobalActionHandlers();
    }

    public static void relaySelectionChanged(MultiPartEditor editor, SelectionChangedEvent evt) {
        editor.firePartSelectionChanged(evt);
    }

} /* MultiPartEditor */
