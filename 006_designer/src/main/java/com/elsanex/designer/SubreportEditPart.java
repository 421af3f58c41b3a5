/*
 * Draws a subreport element as wrapped text. On an open request, it turns the subreport's literal
 * ".jasper" location into the matching ".jrxml" path, looks that path up beside the file in the
 * designer editor, and opens it in the report editor. Each failed step returns quietly.
 */
package com.elsanex.designer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Graphical part of a subreport element: a text figure showing the subreport expression.
 * Opening it (double click) opens the subreport's .jrxml source in the report editor.
 */
public class SubreportEditPart extends ElementEditPart {

    protected IFigure createFigure() {
        return new WrappedTextFigure();
    }

    public void performRequest(Request request) {
        if (!request.getType().equals(RequestConstants.REQ_OPEN)) {
            return;
        }
        SubreportElement subreport = (SubreportElement) getModel();
        String location = ReportUtils.getStringLiteralValue(subreport.getExpression());
        if (location == null) {
            return;
        }
        String compiledExtension = ".jasper";
        if (!location.endsWith(compiledExtension)) {
            return;
        }
        // Only the extension is swapped, so "sub/orders.jasper" becomes "sub/orders.jrxml",
        // resolved against the open report's folder.
        String sourcePath = location.substring(0, location.length() - compiledExtension.length()) + ".jrxml";
        IResource source = DesignerPlugin.getDesignerEditor().getDocument().getFile().getParent()
                .findMember(sourcePath);
        // The check also rejects a null lookup result and folders.
        if (!(source instanceof IFile)) {
            return;
        }
        IWorkbenchPage page = DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow()
                .getActivePage();
        try {
            page.openEditor(new FileEditorInput((IFile) source), "com.elsanex.designer.editors.ReportEditor");
        } catch (PartInitException e) {
            // A failed editor open is only logged, never rethrown.
            DesignerPlugin.logInternalError(e);
        }
    }
}
