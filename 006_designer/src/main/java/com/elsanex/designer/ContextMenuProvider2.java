package com.elsanex.designer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Creates an editable text viewer with the usual edit actions (undo, redo, cut, copy, paste,
 * select all) in a context menu and on the keyboard, and keeps the actions' enablement current.
 * Subclasses may supply a source viewer and add actions.
 */
public class ContextMenuProvider2 {

    private TextViewer viewer;
    private final Map actions = new HashMap();

    /** Creates the viewer holding the text, with its menu, actions and listeners. */
    public TextViewer createViewer(Composite parent, String text) {
        viewer = createTextViewer(parent, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL,
                text == null ? "" : text);
        createActions();
        MenuManager menuManager = new MenuManager();
        menuManager.setRemoveAllWhenShown(true);
        menuManager.addMenuListener(new MenuAboutToShowListener(this));
        Menu menu = menuManager.createContextMenu(viewer.getTextWidget());
        viewer.getTextWidget().setMenu(menu);
        viewer.getTextWidget().addKeyListener(new KeyForwarder(this));
        viewer.addSelectionChangedListener(new SelectionChangeListener2(this));
        viewer.getDocument().addDocumentListener(new DocumentChangeListener(this));
        updateActions();
        return viewer;
    }

    /** A plain editable text viewer over a new document holding the text. */
    protected TextViewer createTextViewer(Composite parent, int styles, String text) {
        TextViewer textViewer = new TextViewer(parent, styles);
        textViewer.setDocument(new Document(text));
        textViewer.setEditable(true);
        return textViewer;
    }

    public TextViewer getViewer() {
        return viewer;
    }

    protected void createActions() {
        addOperation("Undo", "&Undo", ITextOperationTarget.UNDO);
        addOperation("Redo", "&Redo", ITextOperationTarget.REDO);
        addOperation("Cut", "Cu&t", ITextOperationTarget.CUT);
        addOperation("Copy", "&Copy", ITextOperationTarget.COPY);
        addOperation("Paste", "&Paste", ITextOperationTarget.PASTE);
        addOperation("SelectAll", "Select &All", ITextOperationTarget.SELECT_ALL);
    }

    private void addOperation(String id, String text, int operation) {
        TextOperationAction action = new TextOperationAction(viewer, operation);
        action.setText(text);
        setAction(id, action);
    }

    protected final void setAction(String id, IAction action) {
        actions.put(id, action);
    }

    protected final IAction getAction(String id) {
        return (IAction) actions.get(id);
    }

    protected void fillContextMenu(IMenuManager menu) {
        updateActions();
        menu.add(getAction("Undo"));
        menu.add(getAction("Redo"));
        menu.add(new Separator());
        menu.add(getAction("Cut"));
        menu.add(getAction("Copy"));
        menu.add(getAction("Paste"));
        menu.add(new Separator());
        menu.add(getAction("SelectAll"));
    }

    /** Key presses in the text widget. */
    final void handleKey(KeyEvent event) {
        handleKeyPressed(event);
    }

    /** Ctrl+Z undoes, Ctrl+Y redoes, Ctrl+A selects all (the widget does cut, copy and paste). */
    protected void handleKeyPressed(KeyEvent event) {
        if (event.stateMask != SWT.MOD1) {
            return;
        }
        IAction action = null;
        switch (Character.toLowerCase((char) event.keyCode)) {
        case 'z':
            action = getAction("Undo");
            break;
        case 'y':
            action = getAction("Redo");
            break;
        case 'a':
            action = getAction("SelectAll");
            break;
        default:
            break;
        }
        if (action != null) {
            action.run();
            event.doit = false;
            updateActions();
        }
    }

    /** The document changed: undo/redo state changes. */
    final void refresh() {
        updateActions();
    }

    final void updateActions() {
        for (Iterator it = actions.values().iterator(); it.hasNext();) {
            Object action = it.next();
            if (action instanceof IUpdate) {
                ((IUpdate) action).update();
            }
        }
    }
}
