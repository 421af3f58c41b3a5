/*
 * Builds an editable JFace text viewer with a 100-step undo manager, Ctrl shortcuts and a context
 * menu of undo, redo, cut, copy, paste and select-all actions. createEditor must be called first.
 * It stores the viewer that the actions, the key handler and the menu use, and only then calls
 * createActions. Listeners keep enablement current: selection changes update the ids in actionIds,
 * and document changes update undo and redo. Actions sit in a map keyed by
 * ITextEditorActionConstants ids, and the menu is refilled from that map each time it opens.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.DefaultUndoManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.texteditor.IUpdate;

public class TextEditorActions {

  /**
   * Null until createEditor assigns it.
   */
  private TextViewer viewer;

  /**
   * Actions keyed by ITextEditorActionConstants id, filled by createActions.
   */
  private Map actions = new HashMap(10);

  /**
   * Ids refreshed on every selection change.
   */
  private List actionIds = new ArrayList();

  public TextViewer createEditor(Composite parent, String text) {
    viewer = createViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL
            | SWT.BORDER, text);
    IDocument document = viewer.getDocument();

    viewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        updateActions();
      }
    });
    document.addDocumentListener(new IDocumentListener() {
      public void documentAboutToBeChanged(DocumentEvent event) {
      }

      public void documentChanged(DocumentEvent event) {
        updateUndoRedo();
      }
    });
    viewer.getTextWidget().addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        handleKeyPressed(e);
      }
    });

    // Keeps up to 100 undo steps, and is set before activatePlugins so that activation includes
    // it.
    viewer.setUndoManager(new DefaultUndoManager(100));
    viewer.activatePlugins();

    // Created last because each action is bound to the viewer assigned above.
    createActions();
    return viewer;
  }

  public TextViewer createViewer(Composite parent, int style, String text) {
    TextViewer viewer = new TextViewer(parent, style);
    // The given text becomes the content of a new Document. The local viewer shadows the field,
    // which createEditor assigns from the return value.
    Document document = new Document(text);
    viewer.setEditable(true);
    viewer.setDocument(document);
    return viewer;
  }

  public TextViewer getViewer() {
    return viewer;
  }

  public void handleKeyPressed(KeyEvent e) {
    // Exact match: the shortcuts fire only with the primary modifier alone, so adding Shift makes
    // the stateMask differ and the key is ignored.
    if (e.stateMask != SWT.MOD1) {
      return;
    }
    switch (e.character) {
      case 26: // undo, ctrl+Z
        viewer.doOperation(ITextOperationTarget.UNDO);
        break;
      case 25: // redo, ctrl+Y
        viewer.doOperation(ITextOperationTarget.REDO);
        break;
      case 1: // select all, ctrl+A
        viewer.doOperation(ITextOperationTarget.SELECT_ALL);
        break;
    }
  }

  public void createActions() {
    IAction action;
    action = new TextOperationAction(viewer, ITextOperationTarget.UNDO);
    action.setText("Undo");
    putAction(ITextEditorActionConstants.UNDO, action);
    action = new TextOperationAction(viewer, ITextOperationTarget.REDO);
    action.setText("Redo");
    putAction(ITextEditorActionConstants.REDO, action);
    action = new TextOperationAction(viewer, ITextOperationTarget.CUT);
    action.setText("Cut");
    putAction(ITextEditorActionConstants.CUT, action);
    action = new TextOperationAction(viewer, ITextOperationTarget.COPY);
    action.setText("Copy");
    putAction(ITextEditorActionConstants.COPY, action);
    action = new TextOperationAction(viewer, ITextOperationTarget.PASTE);
    action.setText("Paste");
    putAction(ITextEditorActionConstants.PASTE, action);
    action = new TextOperationAction(viewer, ITextOperationTarget.SELECT_ALL);
    action.setText("Select All");
    putAction(ITextEditorActionConstants.SELECT_ALL, action);
    
    // Only these three are refreshed on selection change; undo and redo follow document changes
    // instead.
    actionIds.add(ITextEditorActionConstants.CUT);
    actionIds.add(ITextEditorActionConstants.COPY);
    actionIds.add(ITextEditorActionConstants.PASTE);
    
    // attach menu to text widget
    MenuManager menuManager = new MenuManager(null, null);
    // The menu is emptied before each display so menuAboutToShow can refill it through
    // fillContextMenu.
    menuManager.setRemoveAllWhenShown(true);
    menuManager.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager manager) {
        fillContextMenu(manager);
      }
    });
    StyledText textWidget = viewer.getTextWidget();

    Menu menu = menuManager.createContextMenu(textWidget);
    // Attached to the StyledText widget, so the menu opens on right-click inside the text.
    textWidget.setMenu(menu);
  }
  
  public void fillContextMenu(IMenuManager menu) {
      // Undo menu item
      menu.add(new GroupMarker("group.undo"));
      menu.appendToGroup("group.undo", getAction(ITextEditorActionConstants.UNDO));
      menu.appendToGroup("group.undo", getAction(ITextEditorActionConstants.REDO));

      menu.add(new Separator("group.edit"));
      menu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.CUT));
      menu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.COPY));
      menu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.PASTE));
      menu.appendToGroup("group.edit", getAction(ITextEditorActionConstants.SELECT_ALL));
  }
  
  public void updateActions() {
    for (Iterator it = actionIds.iterator(); it.hasNext();) {
        String actionId = (String) it.next();
        updateAction(actionId);
    }
  }

 public void updateAction(String actionId) {
    IAction action = getAction(actionId);
    // Only actions that implement IUpdate refresh themselves; unknown ids return null from
    // getAction and are skipped.
    if (action instanceof IUpdate) {
        ((IUpdate) action).update();
    }
}

  public IAction getAction(String id) {
    return (IAction) actions.get(id);
}

  public void putAction(String id, IAction action) {
    // A second put with the same id replaces the earlier action.
    actions.put(id,action);
}

  public void updateUndoRedo() {
    updateAction(ITextEditorActionConstants.UNDO);
    updateAction(ITextEditorActionConstants.REDO);
}

}
