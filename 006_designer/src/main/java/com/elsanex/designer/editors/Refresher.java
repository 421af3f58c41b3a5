package com.elsanex.designer.editors;

/**
 * Runnable that refreshes the given part when run.
 */
final class Refresher implements Runnable
{
    private ReportEditorPart part;
    
    Refresher(ReportEditorPart reportEditorPart)
    {
        part = reportEditorPart;
    }
    
    public final void run()
    {
        part.refresh();
    }
}
