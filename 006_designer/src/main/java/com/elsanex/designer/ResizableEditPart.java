/*
 * Edit part that keeps the inherited edit policies and adds an element delete policy and a primary
 * drag policy.
 */
package com.elsanex.designer;

public final class ResizableEditPart extends BaseEditPart
{
   
   public ResizableEditPart(Object model)
   {
      super(model);
   }

   protected final void createEditPolicies()
   {
      super.createEditPolicies();
      installEditPolicy("ComponentEditPolicy", new ElementDeletePolicy2());
      installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
   }
}
