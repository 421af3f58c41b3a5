package com.elsanex.designer;

import org.eclipse.jface.action.Action;

import com.elsanex.designer.editors.Refreshable;
import com.elsanex.designer.editors.EditorSelectionContext;

/**
 * Toolbar or menu toggle for one font style of the editor's current text style. The int code
 * chooses one of four behaviours: 1 bold, 2 italic, 4 underline, 8 strike through.
 * updateAppearance uses it to pick the id, label and icons. run uses it to decide which property
 * receives the checked state. refresh uses it to read that property back. The action registers
 * with the EditorSelectionContext so it is refreshed when the selection changes.
 */
public final class FontStyleAction extends Action implements Refreshable
{
    private static String BOLD_ID = "com.elsanex.designer.fontBold";
    private static String ITALIC_ID = "com.elsanex.designer.fontItalic";
    private static String UNDERLINE_ID = "com.elsanex.designer.fontUnderline";
    private static String STRIKE_THROUGH_ID = "com.elsanex.designer.fontStrikeThrough";
    
    private EditorSelectionContext editor;
    // 1 = bold, 2 = italic, 4 = underline, 8 = strike through
    private int style;
    
    public FontStyleAction(EditorSelectionContext theEditor, int theStyle)
    {
        this.editor = theEditor;
        this.style = theStyle;
        // Registration comes before the first refresh, and appearance is set before refresh so the
        // id and icons exist when the enabled and checked state is first computed.
        this.editor.addListener(this);
        
        updateAppearance();
        this.refresh();
    }

    private void updateAppearance()
    {
        if (this.style == 1)
        {
            this.setId(BOLD_ID);
            this.setActionDefinitionId(BOLD_ID);
            this.setText("Bold");
            this.setToolTipText("Bold");
            this.setImageDescriptor(DesignerImages.fontBoldIcon);
            this.setDisabledImageDescriptor(DesignerImages.fontBoldDisabledIcon);
        }
        else if (this.style == 2)
        {
            this.setId(ITALIC_ID);
            this.setActionDefinitionId(ITALIC_ID);
            this.setText("Italic");
            this.setToolTipText("Italic");
            this.setImageDescriptor(DesignerImages.fontItalicIcon);
            this.setDisabledImageDescriptor(DesignerImages.fontItalicDisabledIcon);
        }
        else if (this.style == 4)
        {
            this.setId(UNDERLINE_ID);
            this.setActionDefinitionId(UNDERLINE_ID);
            this.setText("Underline");
            this.setToolTipText("Underline");
            this.setImageDescriptor(DesignerImages.fontUnderlineIcon);
            this.setDisabledImageDescriptor(DesignerImages.fontUnderlineDisabledIcon);
        }
        else if (this.style == 8)
        {
            this.setId(STRIKE_THROUGH_ID);
            this.setActionDefinitionId(STRIKE_THROUGH_ID);
            this.setText("Strike Through");
            this.setToolTipText("Strike Through");
            this.setImageDescriptor(DesignerImages.fontStrikeThroughIcon);
            this.setDisabledImageDescriptor(DesignerImages.fontStrikeThroughDisabledIcon);
        }
        
    }
    
    public final void run()
    {
        // Copies the action's checked state onto the matching property of the editor's current
        // text style.
        switch (this.style)
        {
        case 1:
            editor.getTextStyle().setBold(this.isChecked());
            break;
        case 2:
            editor.getTextStyle().setItalic(this.isChecked());
            break;
        case 4:
            editor.getTextStyle().setUnderline(this.isChecked());
            break;
        case 8:
            editor.getTextStyle().setStrikeThrough(this.isChecked());
            break;
        }
    }

    public final void refresh()
    {
        // Enablement depends on the editor's isReadOnly result and on the text style not ignoring
        // changes. When the action is disabled it is shown unchecked rather than mirroring the
        // style.
        this.setEnabled(this.editor.isReadOnly() && !editor.getTextStyle().isIgnoreChanges());
        if (this.isEnabled())
        {
            switch (this.style)
            {
            case 1:
                this.setChecked(editor.getTextStyle().isBold());
                break;
            case 2:
                this.setChecked(editor.getTextStyle().isItalic());
                break;
            case 4:
                this.setChecked(editor.getTextStyle().isUnderline());
                break;
            case 8:
                this.setChecked(editor.getTextStyle().isStrikeThrough());
                break;
            }
        }
        else
        {
            this.setChecked(false);
        }
    }
}
