/*
 * Undoable move of a style node to a new position in the styles list, keeping the rule that a
 * style's parent style sits above it. execute first records which parent links the move would
 * break and then calls redo. redo clears those links and moves the node, and undo restores the
 * links and moves the node back. The list changes go through StylesNode, so the report design's
 * style list follows the tree.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRStyle;

import org.eclipse.gef.commands.Command;

public final class StyleMoveCommand extends Command {

    private final StylesNode styles;
    private final ReportStyle styleNode;
    private final int newIndex;
    private final int oldIndex;
    /**
     * Holds the styles whose parent is the moved style and which the move passes when moving down;
     * null when there are none.
     */
    private List affectedNodes;
    /**
     * When true, redo and undo leave the moved style's own parent untouched.
     */
    private boolean noPreviousStyle = true;
    private JRStyle previousStyle;

    public StyleMoveCommand(StylesNode styles, ReportStyle styleNode, int newIndex, int oldIndex) {
        this.styles = styles;
        this.styleNode = styleNode;
        this.newIndex = newIndex;
        this.oldIndex = oldIndex;
    }

    public void execute() {
        List children = styles.getChildren();

        // Moving up: the parent is kept if it is still above the new position, and otherwise redo
        // clears it. Example: in [A, B, C] with C's parent B, moving C to index 0 finds no B above
        // index 0, so C loses B.
        if (newIndex < oldIndex) {
            previousStyle = styleNode.getParentStyle();
            noPreviousStyle = styleNode.getParentStyle() == null;
            // Validate styleNode style doesn't set a parent style below its
            // new position
            for (int i = 0; i < newIndex && !noPreviousStyle; i++) {
                ReportStyle checkStyle = ((ReportStyle) children.get(i));
                if (styleNode.getParentStyle() == checkStyle.getModel())
                    noPreviousStyle = true;
            }
        } else {
            // Record which styles will get reset to no parent style due to
            // style being moved below them
            for (int i = 0; i < newIndex + 1; i++) {
                ReportStyle checkStyle = ((ReportStyle) children.get(i));
                // Moving down, which includes newIndex equal to oldIndex: indexes 0 through
                // newIndex are checked because the styles passed shift up by one once the node is
                // removed. Example: moving A from 0 to 2 in [A, B, C] with B's parent A records B.
                if (checkStyle.getParentStyle() == styleNode.getModel())
                    addAffected(checkStyle);
            }
        }

        redo();
    }

    private void recordState() {
        List children = styles.getChildren();

        if (newIndex < oldIndex) {
            previousStyle = styleNode.getParentStyle();
            noPreviousStyle = styleNode.getParentStyle() == null;
            // Validate styleNode style doesn't set a parent style below its
            // new position
            for (int i = 0; i < newIndex && !noPreviousStyle; i++) {
                ReportStyle checkStyle = ((ReportStyle) children.get(i));
                if (styleNode.getParentStyle() == checkStyle.getModel())
                    noPreviousStyle = true;
            }
        } else {
            // Record which styles will get reset to no parent style due to
            // style being moved below them
            for (int i = 0; i < newIndex + 1; i++) {
                ReportStyle checkStyle = ((ReportStyle) children.get(i));
                if (checkStyle.getParentStyle() == styleNode.getModel())
                    addAffected(checkStyle);
            }
        }
    }

    private void addAffected(ReportStyle nodeStyle) {
        if (affectedNodes == null)
            affectedNodes = new ArrayList();
        affectedNodes.add(nodeStyle);
    }

    private void applyStyleToAffected(JRStyle style) {
        if (affectedNodes != null)
            for (int i = 0; i < affectedNodes.size(); i++) {
                ReportStyle nodeStyle = (ReportStyle) affectedNodes.get(i);
                nodeStyle.setParentStyle(style);
            }
    }

    public void undo() {
        applyStyleToAffected((JRStyle) styleNode.getModel());
        if (!noPreviousStyle)
            styleNode.setParentStyle(previousStyle);
        styles.removeChild(styleNode);
        if (oldIndex < styles.getChildren().size())
            styles.insertChild(oldIndex, styleNode);
        else
            styles.addChild(styleNode);
    }

    public void redo() {
        applyStyleToAffected(null);
        if (!noPreviousStyle)
            styleNode.setParentStyle(null);
        styles.removeChild(styleNode);
        // The index is compared after removal, so when it equals the shrunken size the node is
        // appended instead.
        if (newIndex < styles.getChildren().size())
            styles.insertChild(newIndex, styleNode);
        else
            styles.addChild(styleNode);
    }
}
