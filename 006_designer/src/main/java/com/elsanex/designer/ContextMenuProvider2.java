package com.elsanex.designer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.DefaultUndoManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Creates an editable text viewer with the usual edit actions (undo, redo, cut, copy, paste,
 * select all) in a context menu and on the keyboard, with an undo history of 100 changes, and
 * keeps the actions' enablement current. Subclasses may supply a source viewer and add actions.
 */
public class ContextMenuProvider2 {

    private TextViewer viewer;
    private final Map actions = new HashMap(10);
    /** The actions refreshed when the selection changes. */
    private final List selectionActionIds = new ArrayList();

    /** Creates the viewer holding the text, with its listeners, undo history, actions and menu. */
    public TextViewer createViewer(Composite parent, String text) {
        viewer = createTextViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER, text);
        viewer.addSelectionChangedListener(new SelectionChangeListener2(this));
        viewer.getDocument().addDocumentListener(new DocumentChangeListener(this));
        viewer.getTextWidget().addKeyListener(new KeyForwarder(this));
        viewer.setUndoManager(new DefaultUndoManager(100));
        viewer.activatePlugins();
        createActions();
        return viewer;
    }

    /** A plain editable text viewer over a new document holding the text. */
    protected TextViewer createTextViewer(Composite parent, int styles, String text) {
        TextViewer textViewer = new TextViewer(parent, styles);
        textViewer.setEditable(true);
        textViewer.setDocument(new Document(text));
        return textViewer;
    }

    public TextViewer getViewer() {
        return viewer;
    }

    /** The edit actions and the context menu of the text. */
    protected void createActions() {
        addOperation(ITextEditorActionConstants.UNDO, "Undo", ITextOperationTarget.UNDO);
        addOperation(ITextEditorActionConstants.REDO, "Redo", ITextOperationTarget.REDO);
        addOperation(ITextEditorActionConstants.CUT, "Cut", ITextOperationTarget.CUT);
        addOperation(ITextEditorActionConstants.COPY, "Copy", ITextOperationTarget.COPY);
        addOperation(ITextEditorActionConstants.PASTE, "Paste", ITextOperationTarget.PASTE);
        addOperation(ITextEditorActionConstants.SELECT_ALL, "Select All", ITextOperationTarget.SELECT_ALL);
        selectionActionIds.add(ITextEditorActionConstants.CUT);
        selectionActionIds.add(ITextEditorActionConstants.COPY);
        selectionActionIds.add(ITextEditorActionConstants.PASTE);

        MenuManager menuManager = new MenuManager(null, null);
        menuManager.setRemoveAllWhenShown(true);
        menuManager.addMenuListener(new MenuAboutToShowListener(this));
        StyledText textWidget = viewer.getTextWidget();
        Menu menu = menuManager.createContextMenu(textWidget);
        textWidget.setMenu(menu);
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
        menu.add(new GroupMarker("group.undo"));
        menu.appendToGroup("group.undo", getAction(ITextEditorActionConstants.UNDO));
        menu.appendToGroup("group.undo", getAction(ITextEditorActionConstants.REDO));
        menu.add(new Separator("group.edit"));
        menu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.CUT));
        menu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.COPY));
        menu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.PASTE));
        menu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.SELECT_ALL));
    }

    /** Key presses in the text widget. */
    final void handleKey(KeyEvent event) {
        handleKeyPressed(event);
    }

    /**
     * Ctrl (Cmd) alone with Z undoes, with Y redoes, with A selects all; with that modifier SWT
     * reports the key as a control character. The widget itself cuts, copies and pastes.
     */
    protected void handleKeyPressed(KeyEvent event) {
        if (event.stateMask != SWT.MOD1) {
            return;
        }
        switch (event.character) {
        case 26:
            viewer.doOperation(ITextOperationTarget.UNDO);
            break;
        case 25:
            viewer.doOperation(ITextOperationTarget.REDO);
            break;
        case 1:
            viewer.doOperation(ITextOperationTarget.SELECT_ALL);
            break;
        default:
            break;
        }
    }

    /** The document changed: undo and redo may have become available. */
    final void refresh() {
        updateAction(ITextEditorActionConstants.UNDO);
        updateAction(ITextEditorActionConstants.REDO);
    }

    /** The selection changed: cut, copy and paste follow it. */
    final void updateActions() {
        for (Iterator it = selectionActionIds.iterator(); it.hasNext();) {
            updateAction((String) it.next());
        }
    }

    private void updateAction(String id) {
        IAction action = getAction(id);
        if (action instanceof IUpdate) {
            ((IUpdate) action).update();
        }
    }
}
