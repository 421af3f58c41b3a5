/*
 * Chooses the GEF edit part for each designer model object by testing the model's type against a
 * fixed chain of instanceof checks and wrapping the model in the matching part. The first matching
 * test wins, so a model that is an instance of several listed types gets the part of the earliest
 * one, and moving a branch can change which part a subtype receives. A model that matches no test,
 * including null, gets a plain BaseEditPart.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * EditPartFactory implementation that knows how to deal with model
 * elements of the Report Designer.
 */
public final class DesignEditPartFactory2 implements EditPartFactory
{

	/**
	 * The context part is not consulted; the choice depends only on the model's type, and the
	 * result is never null.
	 */
	public final EditPart createEditPart(EditPart context, Object model)
	{
		EditPart part = null;

		if (model instanceof ReportDesign)
		{
			part = new ContainerPart2(model);
		}
		else if (model instanceof ElementGroupNode)
		{
			part = new TextFieldEditPart2(model);
		}
		else if (model instanceof SubreportElement)
		{
			part = new ContainerPart4(model);
		}
		else if (model instanceof FrameElement)
		{
			part = new FrameElementEditPart(model);
		}
		else if (model instanceof CrosstabNode)
		{
			part = new EmptyModelPart(model);
		}
		else if (model instanceof ElementPart)
		{
			// Any ElementPart not caught by an earlier branch lands here, so a new element model
			// that needs its own part must be tested above this line.
			part = new KeyedElementEditPart(model);
		}
		else if (model instanceof ContainerModel)
		{
			// Same rule for ContainerModel: a subtype needing a different part has to be tested
			// before this branch.
			part = new ContainerEditPart6(model);
		}
		else if (model instanceof ReportTemplateNode)
		{
			part = new TextFieldEditPart3(model);
		}
		else if (model instanceof StylesNode)
		{
			part = new StylesEditPart(model);
		}
		else if (model instanceof ReportStyle)
		{
			part = new ContainerEditPart22(model);
		}
		else if (model instanceof ConditionalStyleNode)
		{
			part = new ResizableEditPart(model);
		}
		else if (model instanceof FontsNode)
		{
			part = new GroupEditPart(model);
		}
		else if (model instanceof ElementModel3)
		{
			part = new ComponentPart2(model);
		}
		else if (model instanceof ParametersFolder)
		{
			part = new ContainerEditPart7(model);
		}
		else if (model instanceof ParameterNode)
		{
			part = new ComponentEditPart(model);
		}
		else if (model instanceof FieldsFolder)
		{
			part = new FieldsFolderEditPart(model);
		}
		else if (model instanceof ReportFieldElement)
		{
			part = new FieldEditPart(model);
		}
		else if (model instanceof DatasetVariables)
		{
			part = new ContainerTreeEditPart(model);
		}
		else if (model instanceof VariablePropertySource)
		{
			part = new BandEditPart(model);
		}
		else if (model instanceof EditPart2)
		{
			part = new ContainerEditPart8(model);
		}
		else if (model instanceof GroupElement)
		{
			part = new ElementEditPart2(model);
		}
		else if (model instanceof SubreportParameterNode)
		{
			part = new CrosstabEditPart(model);
		}
		else if (model instanceof SubreportParametersFolder)
		{
			part = new ContainerPart(model);
		}
		else if (model instanceof ReturnValueElement)
		{
			part = new VariableEditPart(model);
		}
		else if (model instanceof SubreportReturnValuesNode)
		{
			part = new ContainerEditPart5(model);
		}
		else if (model instanceof ChartContext)
		{
			part = new ContainerPart3(model);
		}
		else if (model instanceof DatasetSeriesNode)
		{
			part = new ChartSeriesPart(model);
		}
		else if (model instanceof ParentDesigner)
		{
			part = new TreeContainerEditPart2(model);
		}
		else if (model instanceof SubDatasetDesigner)
		{
			part = new ContainerEditPart3(model);
		}
		else if (model instanceof MeterIntervalsNode)
		{
			part = new TreeContainerEditPart(model);
		}
		else if (model instanceof MeterIntervalElement)
		{
			part = new LabelEditPart(model);
		}
		else if (model instanceof ElementContainer2)
		{
			part = new ContainerEditPart(model);
		}
		else if (model instanceof ChartTypeRules)
		{
			part = new PolicyInstallingEditPart(model);
		}
		else
		{
			// Fallback for every unmatched model, including null, since instanceof is false for
			// null.
			part = new BaseEditPart(model);
		}
		return part;
	}

}
