/*
 * Builds the GEF edit part for each designer model object by testing its type against a fixed
 * chain of node classes. Each matching type gets its own edit part class, and anything else falls
 * back to BaseEditPart.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Creates the edit part for each model object.
 */
public final class DesignerEditPartFactory implements EditPartFactory {

    public final EditPart createEditPart(EditPart context, Object model) {
        EditPart part = null;

        // The checks run in order and the first match decides. A model that is an instance of
        // several of these types gets the earlier part, so moving a branch can change which part
        // is built.
        if (model instanceof CrosstabCellNode) {
            part = new SectionEditPart(model);
        }
        else if (model instanceof ElementGroupNode) {
            part = new ElementGroupTreeEditPart(model);
        }
        else if (model instanceof FrameElement) {
            part = new FrameElementEditPart(model);
        }
        else if (model instanceof CrosstabNode) {
            part = new ContainerEditPart(model);
        }
        else if (model instanceof ElementPart) {
            part = new KeyedElementEditPart(model);
        }
        else if (model instanceof ParameterContainer) {
            part = new FrameEditPart(model);
        }
        else if (model instanceof ParameterElement) {
            part = new ComponentPart(model);
        }
        else if (model instanceof MeasuresFolder) {
            part = new ContainerEditPart2(model);
        }
        else if (model instanceof CrosstabMeasureElement) {
            part = new ComponentEditPart2(model);
        }
        else if (model instanceof CrosstabRowGroups) {
            part = new ContainerPartWithPolicies(model);
        }
        else if (model instanceof CrosstabRowGroupPart) {
            part = new ElementEditPart3(model);
        }
        else if (model instanceof CrosstabColumnGroupsFolder) {
            part = new TreeParentPart(model);
        }
        else if (model instanceof ColumnGroupNode) {
            part = new ComponentEditPart3(model);
        }
        else {
            // A model that matches none of the types, including a null model, gets a BaseEditPart.
            part = new BaseEditPart(model);
        }

        return part;
    }

}
