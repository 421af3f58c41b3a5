/*
 * Runnable that, when run, takes the holder's current JasperPrint from its report input and hands
 * it to its viewer.
 */
package com.elsanex.designer.editors;

final class DocumentUpdater implements Runnable
{
    private DocumentHolder editor;
    
    DocumentUpdater(DocumentHolder multiPageReportEditor)
    {
        editor = multiPageReportEditor;
    }
    
    public final void run()
    {
        editor.viewer.setDocument(editor.reportInput.getJasperPrint());
    }
}
