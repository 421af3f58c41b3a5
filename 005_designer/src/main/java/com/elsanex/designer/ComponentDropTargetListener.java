/*
 * GEF drop target listener for TextFieldInfoTransfer data. Each drag produces a CreateRequest with
 * a fixed 80 by 20 size. Its factory turns the transferred ExpressionBuilder array into an array
 * of report nodes of the same length, one toExpression call each. updateTargetRequest moves the
 * request to the current drop location as the drag goes on.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;

/**
 * ComponentDropTargetListener
 */
public class ComponentDropTargetListener   extends AbstractTransferDropTargetListener
{

	public ComponentDropTargetListener(EditPartViewer viewer)
	{
		super(viewer, TextFieldInfoTransfer.getInstance());
	}

	public Request createTargetRequest()
	{
		CreateRequest request = new CreateRequest();
		request.setFactory(new CreationFactory(){
			
			public Object getNewObject(){
				try{
					ExpressionBuilder[] builders = (ExpressionBuilder[])TextFieldInfoTransfer.getInstance().getObject();
					ReportElementNode[] models = new ReportElementNode[builders.length];
					for (int i=0; i<models.length; ++i){ models[i] = builders[i].toExpression(); }
					
					return models;
				}
				catch(Exception e){ 
					DesignerPlugin.logInternalError(e);
					return null; 
				}
			}
			
			public Object getObjectType(){ 
				// Resolved by name on the first call and cached in the static field.
				return textFieldElementClass == null ? (textFieldElementClass = loadClass("com.elsanex.designer.oa")) : textFieldElementClass; 
			} 
		});
		request.setSize(new Dimension(80, 20));
		return request;
	}

	public void updateTargetRequest()
	{
		((CreateRequest)getTargetRequest()).setLocation(getDropLocation());
	}
	
	public static Class textFieldElementClass;

	public static Class loadClass(String className){
		try{ return Class.forName(className); }
		catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); }
	}

}
