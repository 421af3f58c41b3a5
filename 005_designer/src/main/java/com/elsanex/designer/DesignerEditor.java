package com.elsanex.designer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

/**
 * An editor for a document.
 */
public interface DesignerEditor
{
    /**
     * Returns the input of the editor.
     *
     * @return the input of the editor
     */
    public ActionBarsSite getInput();

    /**
     * Sets the input of this editor.
     * 
     * @param element the model to be edited
     * @throws PartInitException if the model could not be opened
     */
    public void setInput(ActionBarsSite element) throws PartInitException;

    /**
     * Creates the SWT controls for this part.
     * @param parent the parent control
     */
    public void createPartControl(Composite parent);
    
    /** 
     * Refreshes the editor.
     */
    public void refresh();

    /**
     * Returns the control of the editor.
     * @return the control
     */
    public Control getControl2();

    /**
     * Gets the Eclipse editor part.
     * 
     * @return the editor part
     */
    public IEditorPart getEditorPart();
 
    /**
     * Saves the contents of this part.
     */
    public void doSave();
}
