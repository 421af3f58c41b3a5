package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.AbstractTransferDragSourceListener;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * DnD source listener that makes fields, parameters and variables available
 * for use in text fields.
 * 
 */
public class ReportDragSourceListener extends AbstractTransferDragSourceListener {
	
	public ReportDragSourceListener(final EditPartViewer viewer) {
		super(viewer, TextFieldInfoTransfer.getInstance());
	}
	
	/**
	 * Sets the data of the event to the object held by the transfer.
	 */
	public void dragSetData(DragSourceEvent event) {
		// The transfer object is the one prepared in dragStart.
		event.data = TextFieldInfoTransfer.getInstance().getObject();
	}
	
	/**
	 * Configures the transfer to contain a builder for an expression that
	 * references field, parameter or variable that is being dragged.
	 */
	public void dragStart(DragSourceEvent event) {
		List editParts = getViewer().getSelectedEditParts();
		// An empty selection cancels the drag.
		if (editParts.isEmpty()) {
			event.doit = false;
		}
		else {
			ExpressionBuilder[] builders =
				new ExpressionBuilder[editParts.size()];
			// One builder is created per selected edit part, in selection order. Each branch casts
			// the model to the type its builder factory takes.
			for (int i = 0; i < editParts.size(); i++) {
				EditPart editPart = (EditPart) editParts.get(i);
				if (editPart instanceof ComponentEditPart2) {
					builders[i] = ExpressionBuilder.forParameter(
						(FieldEditPart) editPart.getModel());
				}
				else if (editPart instanceof ComponentEditPart6) {
					builders[i] = ExpressionBuilder.forVariable(
						(VariableElement) editPart.getModel());
				}
				else if (editPart instanceof ShapeElementEditPart) {
					builders[i] = ExpressionBuilder.forField(
						(FieldNode) editPart.getModel());
				}
				else {
					// Any unsupported edit part cancels the whole drag and leaves the transfer
					// untouched.
					event.doit = false;
					return;
				}
			}
			TextFieldInfoTransfer.getInstance().setObject(builders);			
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.dnd.AbstractTransferDragSourceListener#dragFinished(org.eclipse.swt.dnd.DragSourceEvent)
	 */
	public void dragFinished(DragSourceEvent event) {
		super.dragFinished(event);
		// The shared transfer is cleared after every drag, so a later drag cannot pick up old
		// builders.
		TextFieldInfoTransfer.getInstance().setObject(null);
	}

}
// end of file
