package com.elsanex.designer;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.Request;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * GraphicalEditPart implementation for Images on the report designer.
 */
public final class ImageEditPart extends ElementEditPart {

    private FeedbackHandle feedbackFigure;

    /**
     * Creates a new ImageEditPart.
     */
    public ImageEditPart() {
        super();
    }

    /**
     * Creates the figure to be used to represent the image on the designer.
     *
     * @return the image's figure.
     */
    protected final IFigure createFigure() {
        ImageFigure figure = new ImageFigure();
        // The handle is made together with the figure so that activate has something to put on the
        // feedback layer.
        feedbackFigure = new FeedbackHandle(figure);
        return figure;
    }

    /**
     * Installs the EditPolicies for the ImageEditPart.
     */
    @Override
    protected final void createEditPolicies() {
        super.createEditPolicies();
    }

    /**
     * Executed at the time when EditParts become active on the designer.
     */
    @Override
    public final void activate() {
        super.activate();

        // Add the feedback figure to the feedback layer.
        IFigure feedback = getLayer("Feedback Layer");
        // This must run after super.activate so the viewer and its layers are in place.
        feedback.add(feedbackFigure);
    }

    @Override
    public final void deactivate() {
        // Remove the feedback figure from the feedback layer.
        IFigure feedback = getLayer("Feedback Layer");
        // Removed before super.deactivate while the layer can still be reached.
        feedback.remove(feedbackFigure);
        super.deactivate();
    }

    /**
     * Executed when the user's request results in the opening of the expression
     * editor.
     */
    public final void performRequest(final Request request) {
        // Requests other than "open" are ignored.
        if (request.getType().equals("open")) {
            final ImageDesigner image = (ImageDesigner) getModel();
            String expr = null;
            JRExpression exprObj = image.getExpression();
            if (exprObj != null) {
                expr = exprObj.getText();
            }
            CrosstabNode crosstab = image.getCrosstabNode();
            JRCrosstab model
                    = crosstab == null ? null : (JRCrosstab) crosstab.getModel();
            final ExpressionEditorDialog dialog = new ExpressionEditorDialog(Display.getCurrent()
                    .getActiveShell(), DesignerPlugin.getDesignerEditor().getDocument(),
                    image.getDefaultDataset().getDataset(),
                    model, PropertyValues.nullToEmpty(expr));
            if (dialog.open() == Window.OK) {
                final String newValue = dialog.getText();

                // Perform the property change.
                PropertyChangeCommand command = new PropertyChangeCommand();
                command.setLabel("Edit Image Expression");
                command.setPropertyName("text");
                // Clearing the dialog text sets the expression to null instead of an empty string.
                String value = PropertyValues.emptyToNull(newValue);
                command.setNewValue(value);
                command.setPropertySource((IPropertySource) image
                        .getPropertyValue("expression"));
                // Runs on the command stack so that the edit can be undone.
                getViewer().getEditDomain().getCommandStack().execute(command);
            }
        }
    }
}
