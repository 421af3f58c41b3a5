/*
 * Edit part for a static text element that draws it with TextElementFigure2, keeps a
 * CornerMarkFigure on the feedback layer while active, and on an open request edits the text in a
 * dialog.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

/**
 * Edit part for static text elements.
 */
public class StaticTextEditPart extends AbstractLayerEditPart
{
	private CornerMarkFigure feedbackHandler;
	
	public IFigure createFigure()
	{
		TextElementFigure2 figure;
		
		figure = new TextElementFigure2();
		// The corner mark is created together with the figure but is only added to the feedback
		// layer in activate.
		feedbackHandler = new CornerMarkFigure(figure);
		return figure;
	}
	
	public void createEditPolicies()
	{
		super.createEditPolicies();
	}
	
	public void activate()
	{
		super.activate();
		getLayer(LayerConstants.FEEDBACK_LAYER).add(feedbackHandler);
	}
	
	public void deactivate()
	{
		getLayer(LayerConstants.FEEDBACK_LAYER).remove(feedbackHandler);
		super.deactivate();
	}
	
	/**
	 * Opens the text editor dialog on an open request.
	 */
	public void performRequest(Request request)
	{
		String reqId;
		StaticTextElement element;
		PropertyCommand command;
		
		reqId = request.getType();
		// Only open requests are handled here; other request types are ignored.
		if (reqId.equals(RequestConstants.REQ_OPEN))
		{
			element = (StaticTextElement) getModel();
			
			TextEditorDialog dialog = new TextEditorDialog(Display.getCurrent().getActiveShell(), FontPropertyConverter.emptyIfNull(element.getText()));
			if (dialog.open() == Dialog.OK)
			{
				String value = dialog.getText();

				command = new PropertyCommand();
				command.setLabel("Edit Static Text");
				command.setPropertyId("text");
				// The new text goes through nullIfEmpty and toDisplayText and is set as the "text"
				// property through the command stack, so the edit can be undone.
				command.setValue(FontPropertyConverter.toDisplayText(FontPropertyConverter.nullIfEmpty(value)));
				command.setPropertySource(element);
				getViewer().getEditDomain().getCommandStack().execute(command);
        	}
		}
	}
}
