package com.elsanex.designer;

import org.eclipse.jface.action.Action;

import com.elsanex.designer.editors.ReportEditor;

/**
 * Action to refresh the report editor.
 */
public final class RefreshAction extends Action
{

    /**
     * The report editor.
     */
    private ReportEditor editor;

    /**
     * Constructor.
     * 
     * @param editor The report editor.
     */
    public RefreshAction(ReportEditor editor)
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
        // Refreshes the page shown in the editor.
        editor.getActivePart().refresh();
    }
}
