/*
 * Action that increases (direction 1) or decreases (direction 2) the font size of the text style
 * in an EditorSelectionContext. The constructor registers the action as a Refreshable with the
 * editor and picks the id, label and icons from the direction. refresh decides enablement. Any
 * other direction value gets no id or label, and run does nothing.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.EditorSelectionContext;
import com.elsanex.designer.editors.Refreshable;

import org.eclipse.jface.action.Action;

public final class FontSizeAction2 extends Action implements Refreshable {
    /**
     * Each string serves as both the action id and the command definition id, which ties key
     * bindings for that command to this action.
     */
    private static String increaseActionId = "com.elsanex.designer.fontIncrease";
    private static String decreaseActionId = "com.elsanex.designer.fontDecrease";
    private EditorSelectionContext editor;
    private int direction;
    
    public FontSizeAction2(EditorSelectionContext editor, int direction) {
        this.editor = editor;
        this.direction = direction;
        editor.addListener(this);
        updateAppearance();
        
        // Runs at the end of construction so enablement is set before any later refresh from the
        // editor.
        refresh();
    }
    
    private void updateAppearance() {
        if (direction == 2) {
            setId(decreaseActionId);
            setActionDefinitionId(decreaseActionId);
            setText("Decrease Font Size");
            setToolTipText("Decrease Font Size");
            setImageDescriptor(DesignerImages.fontDecreaseIcon);
            setDisabledImageDescriptor(DesignerImages.fontDecreaseDisabledIcon);
        }
        else if (direction == 1) {
            setId(increaseActionId);
            setActionDefinitionId(increaseActionId);
            setText("Increase Font Size");
            setToolTipText("Increase Font Size");
            setImageDescriptor(DesignerImages.fontIncreaseIcon);
            setDisabledImageDescriptor(DesignerImages.fontIncreaseDisabledIcon);
        }
    }
    
    /**
     * Changes the size through the text style only and does not recheck the limits that refresh
     * applies.
     */
    public final void run() {
        switch (direction) {
            case 1: {
                editor.getTextStyle().increaseFontSize();
                break;
            }
            case 2: {
                editor.getTextStyle().decreaseFontSize();
                break;
            }
        }
    }    
    
    public final void refresh() {
        // Enabled only while editor.isReadOnly() is true and the text style accepts changes.
        boolean enabled = editor.isReadOnly();
        enabled = enabled && !editor.getTextStyle().isIgnoreChanges();
    
        if (enabled) {
            // Decreasing also needs the smallest selected font size to be above 1; increasing has no
            // extra check.
            switch (direction) {
                case 2: {
                    enabled = editor.getTextStyle().getMinFontSize() > 1;
                    break;
                }
            }
        }
        setEnabled(enabled);
    } 
}
