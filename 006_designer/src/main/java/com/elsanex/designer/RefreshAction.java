package com.elsanex.designer;

import org.eclipse.jface.action.Action;

import com.elsanex.designer.editors.DocumentHolder;

/**
 * Action to refresh the report preview.
 */
public final class RefreshAction extends Action
{

    /**
     * The preview page.
     */
    private DocumentHolder editor;

    /**
     * Constructor.
     * 
     * @param editor The preview page.
     */
    public RefreshAction(DocumentHolder editor)
    {
        // Set the editor
        this.editor = editor;
        
        // Configure the action
        setText("Refresh");
        // The tooltip and the label use the same text.
        setToolTipText("Refresh");
        setImageDescriptor(DesignerImages.refreshIcon);
        setDisabledImageDescriptor(DesignerImages.refreshDisabledIcon);
    }
    
    /**
     * Run the action.
     * 
     * @see org.eclipse.jface.action.IAction#run()
     */
    public final void run()
    {
        // Passes true to the preview's run, so the report is filled again.
        editor.runPreview(true);
    }
}
