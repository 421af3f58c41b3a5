package com.elsanex.designer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

/**
 * EditPart for subreport elements.
 */
public class JasperReportEditPart extends AbstractLayerEditPart {

	public JasperReportEditPart() {
		super();
	}

	public IFigure createFigure() {
		return new TextElementFigure();
	}

	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new BandDefaults());
	}

	public void performRequest(Request request) {
		if (request.getType().equals(RequestConstants.REQ_OPEN)) {
			SubreportElement subreport = (SubreportElement) getModel();
			String connectUrl = DesignUtils.unquote(subreport.getExpression2());
			if (connectUrl == null) {
				return;
			}
			String expectedExtension = ".jasper"; //$NON-NLS-1$
			// Only compiled ".jasper" references are followed, to their ".jrxml" source beside the
			// current report.
			if (!connectUrl.endsWith(expectedExtension)) {
				// Can't open.
				return;
			}
			// If a source report exists, open that.
			String relativeUrl = connectUrl.substring(0, connectUrl.length()
					- expectedExtension.length()) + ".jrxml"; //$NON-NLS-1$
			IResource descriptor = DesignerPlugin
					.getDesignEditor().getModel().getFile().getParent().findMember(relativeUrl);
			// A missing or non-file resource opens nothing.
			if (descriptor == null || !(descriptor instanceof IFile)) {
				return;
			}

			FileEditorInput input = new FileEditorInput((IFile) descriptor);
			String editorId = "com.elsanex.designer.editors.ReportEditor"; //$NON-NLS-1$
			IWorkbenchPage page = DesignerPlugin.getInstance()
					.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				page.openEditor(input, editorId);
			} catch (PartInitException e) {
				// Open failures are logged, not shown to the user.
				DesignerPlugin.logInternalError(e);
			}
		}
	}
}
