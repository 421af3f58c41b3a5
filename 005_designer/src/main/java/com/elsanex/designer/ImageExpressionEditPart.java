/*
 * Edit part for an image element that pairs its figure with a corner-mark figure and lets the user
 * edit the image expression in a dialog on an open request. The corner mark is built alongside the
 * figure, added to the feedback layer on activate and removed again on deactivate. A confirmed
 * dialog result is applied as a SetPropertyCommand on the editor's command stack.
 */
package com.elsanex.designer;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.IPropertySource;

public class ImageExpressionEditPart extends AbstractLayerEditPart {
    /**
     * Assigned in createFigure, so the figure must already exist when activate adds this to the
     * feedback layer.
     */
    private CornerMarkFigure feedbackFigure;

    public IFigure createFigure() {
        ImageElementFigure figure= new ImageElementFigure();
        feedbackFigure= new CornerMarkFigure(figure);
        return figure;
    }

    public void createEditPolicies() {
        super.createEditPolicies();
    }

    public void activate() {
        super.activate();
        getLayer(LayerConstants.FEEDBACK_LAYER).add(feedbackFigure);
    }

    public void deactivate() {
        getLayer(LayerConstants.FEEDBACK_LAYER).remove(feedbackFigure);
        super.deactivate();
    }

    public void performRequest(Request req) {
        // Only REQ_OPEN is handled; other requests are ignored, and super is not called.
        if (req.getType().equals(RequestConstants.REQ_OPEN)) {
            ImageElement imageModel=(ImageElement) getModel();
            // Stays null when the image has no expression and is passed to toEditorText as is.
            String text=null;

            JRExpression exp= imageModel.getImageExpression();
            if(exp != null) {
                text= exp.getText();
            }

            // Stays null for an image that is not inside a crosstab.
            JRCrosstab crosstab= null;
            CrosstabElement crosstabModel=imageModel.getCrosstab();
            if(crosstabModel != null) {
                crosstab= (JRCrosstab) crosstabModel.getElement();
            }

            ExpressionEditorDialog dialog= new ExpressionEditorDialog
                    (Display.getCurrent().getActiveShell(), DesignerPlugin.getDesignEditor().getExpressionContext(), 
                            imageModel.getReport().getDesign(), crosstab, PropertyValueConverter.toEditorText(text) );
            if (dialog.open() == Window.OK) {
                text = dialog.getExpression();
                // The "text" property is set on the expression's own property source rather than
                // on the image model, and going through the command stack makes the edit undoable.
                SetPropertyCommand command= new SetPropertyCommand();
                command.setLabel("Edit Image Expression");
                command.setPropertyId("text");
                command.setPropertyValue(PropertyValueConverter.fromEditorText(text));

                IPropertySource expPropertySource= (IPropertySource) imageModel.getPropertyValue
                		("expression");
                command.setTarget(expPropertySource);

                getViewer().getEditDomain().getCommandStack().execute(command);
            }
        }
    }
}
