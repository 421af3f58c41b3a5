/*
 * Edit part for a static text element, drawn as a text field figure with a feedback handle that
 * sits on the feedback layer only while the part is active. An open request (a double-click in
 * GEF) shows a text editor dialog. On OK, it changes the element's text through a command on the
 * viewer's command stack, so the edit can be undone.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public final class StaticTextEditPart extends ElementEditPart
{

    protected final IFigure createFigure()
    {
        IFigure figure;

        figure = new TextFieldFigure();

        // The handle is created together with the figure, so it exists before activate adds it to
        // the layer.
        feedbackHandle = new FeedbackHandle(figure);
        
        return figure;
    }
    
    protected final void createEditPolicies()
    {
        // Adds no edit policies beyond those of the parent class.
        super.createEditPolicies();
    }

    public final void activate()
    {
        super.activate();

        // Add a feedback handle to the selection feedback layer.
        getLayer(LayerConstants.FEEDBACK_LAYER).add(feedbackHandle);
    }
    
    public final void deactivate()
    {
        // Clean-up feedback handle.
        getLayer(LayerConstants.FEEDBACK_LAYER).remove(feedbackHandle);
        
        // The handle is removed before the parent class deactivates, which is the reverse of the
        // order in activate.
        super.deactivate();
    }

    public final void performRequest(final Request request)
    {
        // Other request types are ignored here and not passed on to the parent class.
        if (request.getType().equals(RequestConstants.REQ_OPEN))
        {
            final StaticTextElement model;
            
            model = (StaticTextElement) getModel();
        
            // Open a text editor dialog.
            final TextEditorDialog dialog;
            // Display.getCurrent() returns null off the UI thread, so this must run on the UI
            // thread.
            dialog = new TextEditorDialog(
                Display.getCurrent().getActiveShell(),
                PropertyValues.nullToEmpty(model.getText()));

            // An OK result means the dialog was confirmed; any other result leaves the model
            // unchanged.
            if (dialog.open() == Window.OK)
            {
                // Create command.
                final PropertyChangeCommand command;
                
                (command = new PropertyChangeCommand()).setLabel("Edit Static Text");
    			// The change goes through the command stack instead of being set directly, so it
    			// can be undone under the label Edit Static Text.
    			command.setPropertyName("text");
                command.setNewValue(dialog.getText());
                command.setPropertySource(model);
                
                // Execute command.
                getViewer().getEditDomain().getCommandStack().execute(command);
            }
        }
    }
    
    private FeedbackHandle feedbackHandle;

}
