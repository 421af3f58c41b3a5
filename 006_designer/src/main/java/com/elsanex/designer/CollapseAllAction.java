/*
 * Collapses every node in the outline tree of the report editor's active panel. The workbench part
 * must be a ReportEditor: run asks its active panel for an IContentOutlinePage adapter. When that
 * page's control is an SWT Tree, run walks the items depth first and closes each item before going
 * into its children. The action is always enabled, but run does nothing for a panel without an
 * outline or with a control that is not a tree.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public final class CollapseAllAction extends WorkbenchPartAction {

    private static String collapseId = "com.elsanex.designer.collapseAll";

    public CollapseAllAction(IWorkbenchPart part) {
        super(part);
        setId(collapseId);
        setText("Collapse All");
        setToolTipText("Collapse All");
        setImageDescriptor(DesignerImages.collapseAllIcon);
        setDisabledImageDescriptor(DesignerImages.collapseAllDisabledIcon);
    }

    public void run() {
        ReportEditor editor = (ReportEditor) getWorkbenchPart();
        EditorPanel panel = editor.getActivePart();
        if (panel instanceof IAdaptable) {
            IContentOutlinePage outline = (IContentOutlinePage) ((IAdaptable)panel)
                    .getAdapter(IContentOutlinePage.class);
            if (outline != null) {
                Control control = outline.getControl();
                if (control instanceof Tree)
                    collapseTree((Tree) control);
            }
        }
    }

    private void collapseTree(Tree tree) {
        collapseItems(tree.getItems());
    }

    /**
     * Each call collapses its items and then recurses into their sub-items, so every nested level
     * is closed, not just the top level.
     */
    private void collapseItems(TreeItem[] items) {
        if (items != null)
            for (int i = 0; i < items.length; i++) {
                TreeItem item = items[i];
                item.setExpanded(false);
                collapseItems(item.getItems());
            }
    }

    /**
     * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#calculateEnabled()
     */
    protected boolean calculateEnabled() {
        return true;
    }
}
