/*
 * Action that raises or lowers the font size of the editor's font selection, chosen by kind. Kind
 * 1 configures and runs the increase, kind 2 the decrease, and any other kind gets no id or text
 * and does nothing when run. The constructor registers the action as a Refreshable with the editor
 * and computes its initial enabled state.
 */
package com.elsanex.designer;

import org.eclipse.jface.action.Action;

/**
 * Font size increment/decrement action.
 */
public class FontSizeAction2 extends Action implements Refreshable {

    public static final String FONT_INCREASE_ID = "com.elsanex.designer.fontIncrease";
    public static final String FONT_DECREASE_ID = "com.elsanex.designer.fontDecrease";

    private DesignEditor editor;
    private int kind;

    public FontSizeAction2(DesignEditor w, int k) {
        this.editor = w;
        this.kind = k;
        w.addRefreshable(this);
        configure();
        refresh();
    }

    private void configure() {
        if (kind == 2) {
            setId(FONT_DECREASE_ID);
            setActionDefinitionId(FONT_DECREASE_ID);
            setText("Decrease Font Size");
            setToolTipText("Decrease Font Size");
            setImageDescriptor(DesignerImages.fontDecreaseIcon);
            setDisabledImageDescriptor(DesignerImages.fontDecreaseDisabledIcon);
        } else if (kind == 1) {
            setId(FONT_INCREASE_ID);
            setActionDefinitionId(FONT_INCREASE_ID);
            setText("Increase Font Size");
            setToolTipText("Increase Font Size");
            setImageDescriptor(DesignerImages.fontIncreaseIcon);
            setDisabledImageDescriptor(DesignerImages.fontIncreaseDisabledIcon);
        }
    }

    public void run() {
        switch (kind) {
        case 1:
            this.editor.getFontSelection().increaseFontSize();
            break;
        case 2:
            this.editor.getFontSelection().decreaseFontSize();
            break;
        default:
            // No-op for other kinds.
        }
    }

    public void refresh() {
        // Both kinds need an editable editor and a non-empty font selection. Decrease also needs
        // more than one entry, so a selection of size 1 disables it while increase stays enabled.
        boolean enabled = this.editor.isEditable()
                && !this.editor.getFontSelection().isEmpty();
        if (enabled) {
            switch (kind) {
            case 2:
                enabled = this.editor.getFontSelection().size() > 1;
                break;
            default:
                // No-op for other kinds.
            }
        }
        setEnabled(enabled);
    }
}
