/*
 * Defines a toolbar or menu action that applies one fixed vertical text alignment (top, middle or
 * bottom) to the text style held by an EditorSelectionContext. The constructor registers the
 * action as a listener on that context and sets its id, label and icons from the alignment value.
 * From then on, refresh keeps the checked and enabled state in step with the current text style.
 * run writes the alignment to the style only when the action is checked.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRTextElement;

import org.eclipse.jface.action.Action;

import com.elsanex.designer.editors.Refreshable;
import com.elsanex.designer.editors.EditorSelectionContext;

/**
 * Sets the vertical alignment of text.
 */
public final class AlignTextAction extends Action implements Refreshable
{
    /**
     * Each id is used both as the action id and as its command definition id, so a key binding for
     * a command with this id triggers the action.
     */
    private static String ALIGN_TOP_ID = "com.elsanex.designer.alignTextTop";
    private static String ALIGN_MIDDLE_ID = "com.elsanex.designer.alignTextMiddle";
    private static String ALIGN_BOTTOM_ID = "com.elsanex.designer.alignTextBottom";

    private EditorSelectionContext editor;
    private int alignment;

    public AlignTextAction(EditorSelectionContext editor, int alignment)
    {
        this.editor = editor;
        this.alignment = alignment;
        // Registering before the first refresh means later changes in the editor also reach
        // refresh through the Refreshable interface.
        editor.addListener(this);
        // Labels and icons must be set before refresh runs. An alignment value outside the three
        // cases leaves the id, text and icons unset.
        applyAlignment();
        refresh();
    }

    private void applyAlignment()
    {
        switch (alignment)
        {
            case JRTextElement.VERTICAL_ALIGN_TOP:
                setId(ALIGN_TOP_ID);
                setActionDefinitionId(ALIGN_TOP_ID);
                setText("Align Top");
                setToolTipText("Align Top");
                setImageDescriptor(DesignerImages.alignTextTopIcon);
                setDisabledImageDescriptor(DesignerImages.alignTextTopDisabledIcon);
                break;
            case JRTextElement.VERTICAL_ALIGN_MIDDLE:
                setId(ALIGN_MIDDLE_ID);
                setActionDefinitionId(ALIGN_MIDDLE_ID);
                setText("Align Middle");
                setToolTipText("Align Middle");
                setImageDescriptor(DesignerImages.alignTextMiddleIcon);
                setDisabledImageDescriptor(DesignerImages.alignTextMiddleDisabledIcon);
                break;
            case JRTextElement.VERTICAL_ALIGN_BOTTOM:
                setId(ALIGN_BOTTOM_ID);
                setActionDefinitionId(ALIGN_BOTTOM_ID);
                setText("Align Bottom");
                setToolTipText("Align Bottom");
                setImageDescriptor(DesignerImages.alignTextBottomIcon);
                setDisabledImageDescriptor(DesignerImages.alignTextBottomDisabledIcon);
                break;
        }
    }

    public final void run()
    {
        // When run is called while unchecked, it only restores the checked state. Clicking the
        // button cannot turn it off, and no alignment is written in that case.
        if (isChecked())
        {
            editor.getTextStyle().setVerticalAlignment(alignment);
        }
        else
        {
            setChecked(true);
        }
    }

    public final void refresh()
    {
        setEnabled(editor.isReadOnly() && !editor.getTextStyle().isIgnoreChanges());
        // The action is checked only when it is enabled and the style's current vertical alignment
        // equals this action's value; a disabled action is always shown unchecked.
        if (isEnabled())
        {
            setChecked(editor.getTextStyle().getVerticalAlignment() == alignment);
        }
        else
        {
            setChecked(false);
        }
    }
}
