package com.elsanex.designer.editors;

/**
 * Runnable that refreshes the given part when run.
 */
final class Refresher implements Runnable
{
    private EditorActivationListener part;
    
    Refresher(EditorActivationListener reportEditorPart)
    {
        part = reportEditorPart;
    }
    
    public final void run()
    {
        part.refreshEditor();
    }
}
