package com.elsanex.designer.editors;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.Tool;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.ui.IEditorPart;

/**
 * Wrapper for edit domain.
 */
public final class Editable extends DefaultEditDomain {

    private boolean selectionLocked;

    /**
     * Replaces the default command stack with GuardedCommandStack, so every command in this domain
     * goes through it.
     */
    public Editable(IEditorPart editorPart) {
        super(editorPart);
        // Use custom command stack rather than default
        setCommandStack(new GuardedCommandStack(this));
    }

    public final boolean isSelectionLocked() {
        return this.selectionLocked;
    }

    public final void setSelectionLocked(boolean _selectionLocked) {
        this.selectionLocked = _selectionLocked;
    }

    /**
     * While selection is locked, the selection tool is returned with its drag tracker cleared, and
     * any other active tool yields null.
     */
    public final Tool getActiveTool() {
        if (this.selectionLocked) {
            // If selection is locked, then only selection tool allowed,
            // and no dragging.
            Tool tool = super.getActiveTool();
            if (tool instanceof SelectionTool) {
                ((SelectionTool) tool).setDragTracker(null);
                return tool;
            }
            return null;
        }
        return super.getActiveTool();
    }

}
