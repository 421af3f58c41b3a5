/*
 * Edit part for a ReportTemplateNode. Its label is the node's source name, and it installs delete
 * and primary-drag edit policies.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;

public final class TextFieldEditPart3 extends BaseEditPart {
   public TextFieldEditPart3(Object model) {
      super(model);
   }

   protected final void createEditPolicies() {
      super.createEditPolicies();

      installEditPolicy("ComponentEditPolicy", new DeleteEditPolicy3());
      installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
   }

   protected final String getText() {
      ReportTemplateNode model = (ReportTemplateNode) getModel();
      return model.getSourceName();
   }

   public final void propertyChange(PropertyChangeEvent e) {
      // A change to the source expression refreshes the visuals so the label updates. All other
      // events go to the superclass.
      if (e.getPropertyName() == "sourceExpression") {
         refreshVisuals();
      } else {
         super.propertyChange(e);
      }
   }
}
