/*
 * Edit part that adds a delete policy under the component role and a primary drag policy to those
 * installed by its base class, so the element can be removed and dragged.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public final class ComponentEditPart extends BaseEditPart
{
    /**
     * Creates a new edit part.
     */
    public ComponentEditPart(Object target)
    {
        super(target);
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
     */
    protected final void createEditPolicies()
    {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteEditPolicy2());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
    }
}
