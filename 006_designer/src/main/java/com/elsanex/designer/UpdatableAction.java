/*
 * Paste action for the report editor. It copies the design nodes on the GEF clipboard and adds the
 * copies under the first selected element, or under that element's parent when the element does
 * not accept them. calculateEnabled makes the same target choice that run later relies on. refresh
 * adds the node's display name to the label when the clipboard holds exactly one node. The paste
 * runs as one chained command, and the editor then selects the pasted copies.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchImages;

public final class UpdatableAction extends SelectionAction {

    public UpdatableAction(IWorkbenchPart part) {
        super(part);
        setId(ActionFactory.PASTE.getId());
        setToolTipText("Paste");
        setText("Paste");
        setImageDescriptor(WorkbenchImages.getImageDescriptor("IMG_TOOL_PASTE"));
        setDisabledImageDescriptor(WorkbenchImages.getImageDescriptor("IMG_TOOL_PASTE_DISABLED"));
        setActionDefinitionId("org.eclipse.ui.edit.paste");
        // Sets the initial enabled state and label from the current clipboard and selection.
        refresh();
    }

    /**
     * The target is chosen from the first clipboard node only: if the selected element rejects
     * that node, its parent is tried instead, and then every node must be accepted by that one
     * target. For example, with two nodes on the clipboard and a selected element that rejects the
     * first, both must be accepted by that element's parent.
     */
    protected final boolean calculateEnabled() {
        if (!(Clipboard.getDefault().getContents() instanceof DesignNode[])) {
            return false;
        }
        List selectedObjects = getSelectedObjects();
        if (selectedObjects == null || selectedObjects.isEmpty()) {
            return false;
        }
        Object source = selectedObjects.get(0);
        if (!(source instanceof EditPart)) {
            return false;
        }
        EditPart editPart = (EditPart) source;
        Object model = editPart.getModel();
        if (!(model instanceof DesignNode)) {
            return false;
        }
        DesignNode target = (DesignNode) model;
        DesignNode[] nodes = (DesignNode[]) Clipboard.getDefault().getContents();
        // An empty array disables the action, so run can read nodes[0].
        if (nodes.length == 0) {
            return false;
        }
        if (!target.acceptsChild(nodes[0])) {
            target = target.getParent();
            if (target == null) {
                return false;
            }
        }
        boolean allowed = true;
        for (int n = 0; n < nodes.length; n++) {
            if (!target.acceptsChild(nodes[n])) {
                allowed = false;
                break;
            }
        }
        return allowed;
    }

    @Override
    protected final void refresh() {
        super.refresh();
        String text = "Paste";
        if (isEnabled()) {
            // The clipboard contents are read only when the action is enabled, since
            // calculateEnabled has then seen a DesignNode array there.
            DesignNode[] nodes = (DesignNode[]) Clipboard.getDefault().getContents();
            if (nodes.length == 1) {
                text += ' ' + nodes[0].getDisplayName();
            }
        }
        setText(text);
        setToolTipText(text);
    }

    /**
     * Relies on the conditions checked by calculateEnabled: at least one node, and a selected edit
     * part whose model is a DesignNode that accepts the nodes or has a parent that does.
     */
    public final void run() {
        List selectedObjects = getSelectedObjects();
        EditPart editPart = (EditPart) selectedObjects.get(0);
        DesignNode target = (DesignNode) editPart.getModel();
        DesignNode[] nodes = (DesignNode[]) Clipboard.getDefault().getContents();
        DesignNode[] copies = new DesignNode[nodes.length];
        if (!target.acceptsChild(nodes[0])) {
            target = target.getParent();
        }
        Command command = null;
        for (int n = 0; n < nodes.length; n++) {
            ReparentCommand reparent = new ReparentCommand();
            reparent.setNewParent(target);
            // Each node is copied, so the clipboard keeps its own nodes and the same contents can
            // be pasted again.
            copies[n] = nodes[n].copy();
            reparent.setChild(copies[n]);
            // The first reparent becomes the command and later ones are chained onto it, so the
            // command stack receives a single command.
            command = command == null ? (Command) reparent : command.chain(reparent);
        }
        String label = "Paste";
        if (nodes.length == 1) {
            label += ' ' + nodes[0].getDisplayName();
        }
        command.setLabel(label);
        execute(command);
        ReportEditor editor = (ReportEditor) getWorkbenchPart();
        // Selecting the copies requires the workbench part to be a ReportEditor.
        editor.selectElements(copies);
    }

}
