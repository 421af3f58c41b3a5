package com.elsanex.designer.editors;

/**
 * Runnable that loads the design editor's document into the source viewer.
 */
final class DocumentUpdater implements Runnable
{
    private MultiPageReportEditor editor;
    
    DocumentUpdater(MultiPageReportEditor multiPageReportEditor)
    {
        editor = multiPageReportEditor;
    }
    
    /**
     * Reads the document when run, not when the object is built.
     */
    public final void run()
    {
        editor.sourceViewer.setDocument(editor.designEditor.getDocument());
    }
}
