/*
 * Base page that keeps its owning editor part, the ActionBarsSite passed to setInput and the SWT
 * control passed to setControl. MultiPartEditor fills in the site and control in addPart and reads
 * them back when it activates, focuses and disposes the page.
 */
package com.elsanex.designer;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

public abstract class EditorPageBase implements DesignerEditor, IAdaptable {

	private IEditorPart context;
	private ActionBarsSite context2;
	private Control control;


	public EditorPageBase(IEditorPart context) {
		this.context= context;
	}

	public IEditorPart getEditorPart() {
		return this.context;
	}

	public final ActionBarsSite getInput() {
		return context2;
	}

	private void setContext(ActionBarsSite context2) {
		this.context2= context2;
	}

	public void setInput(ActionBarsSite input) throws PartInitException {
		setContext(input);
	}

	/**
	 * Does nothing here; MultiPartEditor calls it right after disposing the page's site.
	 */
	public void refresh() {}

	public final Control getControl2() {
		return control;
	}

	public final void setControl(Control control) {
		this.control= control;
	}

    /**
     * Only moves focus to the control, and only when the control exists and is not disposed;
     * MultiPartEditor.setFocus reaches this method through focusPart.
     */
    public void doSave() {
    	if(getControl2() != null && !getControl2().isDisposed()) {
           getControl2().setFocus();
    	}
    } /* doSave */

}
