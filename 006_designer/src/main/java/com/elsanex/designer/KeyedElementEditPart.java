/*
 * Edit part for report elements. It adds component and primary-drag edit policies, and labels the
 * element with its key when it has one.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;

import net.sf.jasperreports.engine.JRElement;

public class KeyedElementEditPart extends BaseEditPart {

   public KeyedElementEditPart(Object model) {
      super(model);
   }

   protected void createEditPolicies() {
      super.createEditPolicies();

      installEditPolicy("ComponentEditPolicy", new ElementComponentEditPolicy());
      installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
   }

   protected String getText() {
      JRElement element = (JRElement) ((DesignNode) getModel()).getJasperObject();
      String key = element.getKey();
      // Without a key the label is the base text. With key "total" it becomes the base text
      // followed by ": total".
      if (key == null) {
         return super.getText();
      } else {
         return super.getText() + ": " + key;
      }
   }

   public void propertyChange(PropertyChangeEvent evt) {
      // A change to the key refreshes the visuals so the label updates. All other events go to the
      // superclass.
      if (evt.getPropertyName() == "key") {
         refreshVisuals();
      } else {
         super.propertyChange(evt);
      }
   }


}
