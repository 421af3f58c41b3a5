/*
 * Maps each model object to its edit part by testing its type in a fixed order. Anything unmatched
 * falls back to a plain ModelTreeEditPart. Because the first matching instanceof wins, a subtype
 * has to be tested before its supertype; moving a branch below a broader test would hand that
 * model the broader part.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class ReportEditPartFactory implements EditPartFactory {

	public ReportEditPartFactory() {
	}

	public EditPart createEditPart(EditPart context, Object modelElement) {
		EditPart part = null;
		
		if(modelElement instanceof CrosstabCellPart)
			part = new ContainerEditPart(modelElement);
		else if(modelElement instanceof ElementGroupPart)
			part = new ComponentEditPart(modelElement);
		else if(modelElement instanceof FrameEditPart)
			part = new ElementGroupEditPart(modelElement);
		else if(modelElement instanceof CrosstabElement)
			part = new CrosstabTreeEditPart(modelElement);
		else if(modelElement instanceof ReportElement)
			part = new KeyedElementEditPart(modelElement);
		else if(modelElement instanceof CrosstabParametersNode)
			part = new TreeContainerEditPart(modelElement);
		else if(modelElement instanceof CrosstabParameterElement)
			part = new ImageElementEditPart(modelElement);
		else if(modelElement instanceof CrosstabMeasureList)
			part = new TreeContainerPart(modelElement);
		else if(modelElement instanceof CrosstabMeasureNode)
			part = new MeasureTreeEditPart(modelElement);
		else if(modelElement instanceof CrosstabRowGroups)
			part = new ContainerPart(modelElement);
		else if(modelElement instanceof RowGroupPropertySource)
			part = new ReportElementEditPart(modelElement);
		else if(modelElement instanceof CrosstabColumnGroups)
			part = new GroupEditPart(modelElement);
		else if(modelElement instanceof CrosstabColumnGroup)
			part = new ComponentPart(modelElement);
		else part = new ModelTreeEditPart(modelElement);
		// Never null: every model object, null included, gets at least a ModelTreeEditPart.
		return part;
	}
}
