/*
 * Backs a toggle action for one horizontal text alignment. The constructor picks the id, command
 * id, label, tooltip and icons from the alignment constant, registers the action with the editor
 * selection context, and then calls refresh for its first enabled and checked state. refresh is
 * the Refreshable hook through which the context can update the action later. run writes the
 * action's alignment into the context's text style.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRTextElement;

import org.eclipse.jface.action.Action;

import com.elsanex.designer.editors.EditorSelectionContext;

/**
 * Provides an action that sets the horizontal alignment of the currently
 * selected text elements. There is an alignment field that is used to
 * differentiate between a left, a center, a right and a justified alignment.
 */
public final class AlignTextAction2 extends Action implements com.elsanex.designer.editors.Refreshable {
    /**
     * Each id is set both as the action id and as the command definition id, so command
     * contributions and key bindings for that command reach this action.
     */
    private static String alignLeftId = "com.elsanex.designer.alignTextLeft";
    private static String alignCenterId = "com.elsanex.designer.alignTextCenter";
    private static String alignRightId = "com.elsanex.designer.alignTextRight";
    private static String alignJustifyId = "com.elsanex.designer.alignTextJustify";
    /**
     * Supplies the read-only flag and the text style that holds the current alignment, and is also
     * where this action registers itself as a listener.
     */
    private EditorSelectionContext editor;
    /**
     * One of the JRTextElement horizontal alignment constants, fixed for the life of the action
     * and compared with the style's alignment in refresh.
     */
    private int alignment;
    
    public AlignTextAction2(EditorSelectionContext editor, int alignment) {
        this.editor = editor;
        this.alignment = alignment;        
        // Registration happens before the first refresh, so a notification from the context can
        // reach an action whose labels are already set.
        editor.addListener(this);
        
        // A value that matches none of the four constants leaves the id, text and icons unset, but
        // the action is still registered and refreshed.
        switch (alignment) {
        case JRTextElement.HORIZONTAL_ALIGN_LEFT:
            setId(alignLeftId);
            setActionDefinitionId(alignLeftId);
            setText("Align Left");
            setToolTipText("Align Left");
            setImageDescriptor(DesignerImages.alignTextLeftIcon);
            setDisabledImageDescriptor(DesignerImages.alignTextLeftDisabledIcon);
            break;
        case JRTextElement.HORIZONTAL_ALIGN_CENTER:
            setId(alignCenterId);
            setActionDefinitionId(alignCenterId);
            setText("Align Center");
            setToolTipText("Align Center");
            setImageDescriptor(DesignerImages.alignTextCenterIcon);
            setDisabledImageDescriptor(DesignerImages.alignTextCenterDisabledIcon);
            break;
        case JRTextElement.HORIZONTAL_ALIGN_RIGHT:
            setId(alignRightId);
            setActionDefinitionId(alignRightId);   
            setText("Align Right");
            setToolTipText("Align Right");
            setImageDescriptor(DesignerImages.alignTextRightIcon);
            setDisabledImageDescriptor(DesignerImages.alignTextRightDisabledIcon);
            break;
        case JRTextElement.HORIZONTAL_ALIGN_JUSTIFIED:
            setId(alignJustifyId);
            setActionDefinitionId(alignJustifyId);
            setText("Justify");
            setToolTipText("Justify");
            setImageDescriptor(DesignerImages.alignTextJustifiedIcon);
            setDisabledImageDescriptor(DesignerImages.alignTextJustifiedDisabledIcon);
            break;
        }

        // Sets the enabled and checked state from the current context, so the action shows
        // correctly before any notification arrives.
        refresh();
    }
    
    /**
     * Applies the same id, label, tooltip and icon choices as the constructor for the stored
     * alignment.
     */
    private void configure() {
        switch (alignment) {
        case JRTextElement.HORIZONTAL_ALIGN_LEFT:
            setId(alignLeftId);
            setActionDefinitionId(alignLeftId);
            setText("Align Left");
            setToolTipText("Align Left");
            setImageDescriptor(DesignerImages.alignTextLeftIcon);
            setDisabledImageDescriptor(DesignerImages.alignTextLeftDisabledIcon);
            break;
        case JRTextElement.HORIZONTAL_ALIGN_CENTER:
            setId(alignCenterId);
            setActionDefinitionId(alignCenterId);
            setText("Align Center");
            setToolTipText("Align Center");
            setImageDescriptor(DesignerImages.alignTextCenterIcon);
            setDisabledImageDescriptor(DesignerImages.alignTextCenterDisabledIcon);
            break;
        case JRTextElement.HORIZONTAL_ALIGN_RIGHT:
            setId(alignRightId);
            setActionDefinitionId(alignRightId);
            setText("Align Right");
            setToolTipText("Align Right");
            setImageDescriptor(DesignerImages.alignTextRightIcon);
            setDisabledImageDescriptor(DesignerImages.alignTextRightDisabledIcon);
            break;
        case JRTextElement.HORIZONTAL_ALIGN_JUSTIFIED:
            setId(alignJustifyId);
            setActionDefinitionId(alignJustifyId);
            setText("Justify");
            setToolTipText("Justify");
            setImageDescriptor(DesignerImages.alignTextJustifiedIcon);
            setDisabledImageDescriptor(DesignerImages.alignTextJustifiedDisabledIcon);
            break;
        }
    }

    /**
     * A checked action pushes its alignment into the text style. An unchecked action is only set
     * back to checked and leaves the style alone, so the active alignment stays selected.
     */
    public final void run() {
        if (isChecked()) {
            editor.getTextStyle().setTextAlignment(alignment);
        } else {
            setChecked(true);
        }
    }

    /**
     * The checked state follows the style only while the action is enabled. For example, with the
     * style at HORIZONTAL_ALIGN_CENTER, only the center action of a group of four is checked, and
     * a disabled action is always shown unchecked.
     */
    public final void refresh() {
        setEnabled(editor.isReadOnly() && !editor.getTextStyle().isIgnoreChanges());
        
        if (isEnabled()) {
            setChecked(editor.getTextStyle().getTextAlignment() == alignment);
        } else {
            setChecked(false);
        }
    }
}
