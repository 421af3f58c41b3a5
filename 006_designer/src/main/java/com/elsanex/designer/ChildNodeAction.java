package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PartInitException;

import com.elsanex.designer.editors.ReportEditor;

/**
 * Selects a part node of the selected element (e.g. a chart's dataset) and shows its properties
 * in the Properties view.
 */
abstract class ChildNodeAction extends SelectionAction {

    private final ReportEditor editor;

    ChildNodeAction(ReportEditor editor) {
        super(editor);
        this.editor = editor;
    }

    /** The class of the selected element. */
    protected abstract Class getOwnerClass();

    /** The class of the child node to edit. */
    protected abstract Class getChildClass();

    private DesignNode findChild() {
        List selection = getSelectedObjects();
        if (selection == null || selection.size() != 1 || !(selection.get(0) instanceof EditPart)) {
            return null;
        }
        Object model = ((EditPart) selection.get(0)).getModel();
        if (!getOwnerClass().isInstance(model)) {
            return null;
        }
        List children = ((DesignNode) model).getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (getChildClass().isInstance(children.get(i))) {
                return (DesignNode) children.get(i);
            }
        }
        return null;
    }

    protected boolean calculateEnabled() {
        return findChild() != null;
    }

    public void run() {
        DesignNode child = findChild();
        if (child == null) {
            return;
        }
        editor.selectElement(child);
        try {
            editor.getSite().getPage().showView(IPageLayout.ID_PROP_SHEET);
        } catch (PartInitException e) {
            DesignerPlugin.logError("Cannot open the Properties view", e);
        }
    }
}
