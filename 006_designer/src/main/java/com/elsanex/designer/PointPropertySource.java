/*
 * Exposes a draw2d Point as two property-sheet entries, X and Y, converting between the stored
 * numbers and the active report model's unit strings. The point is copied on the way in and on the
 * way out, so callers never hold the internal instance. The descriptor array is built once in the
 * static block and shared by all instances.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public final class PointPropertySource implements IPropertySource {
   private static String xPosKey = "xPos";
   private static String yPosKey = "yPos";
   /**
    * Filled by the static block below, with X at index 0 and Y at index 1.
    */
   private static IPropertyDescriptor[] propertyDescriptors = new IPropertyDescriptor[2];
   private Point point = null;

   public PointPropertySource(Point initialPoint) {
      this.point = new Point(initialPoint);
   }

   public final Object getEditableValue() {
      return this;
   }

   public final IPropertyDescriptor[] getPropertyDescriptors() {
      return propertyDescriptors;
   }

   public final Object getPropertyValue(Object id) {
      // Each coordinate is shown as the report model's getUnitsName of the stored value. An
      // unknown id gives null.
      if(xPosKey.equals(id)) {
         return DesignerPlugin.getDesignerEditor().getReportModel().getUnitsName(this.point.x);
      } else {
         return yPosKey.equals(id)?DesignerPlugin.getDesignerEditor().getReportModel().getUnitsName(this.point.y):null;
      }
   }

   public final Point getPoint() {
      return new Point(this.point);
   }

   public final boolean isPropertySet(Object id) {
      // Both known ids always report as set, and any other id does not.
      return xPosKey.equals(id) || yPosKey.equals(id);
   }

   public final void resetPropertyValue(Object id) {
   }

   public final void setPropertyValue(Object id, Object value) {
      if(xPosKey.equals(id)) {
         // The entered string becomes the stored number through findUnitsIndex. A value that is
         // not a String throws ClassCastException.
         this.point.x = DesignerPlugin.getDesignerEditor().getReportModel().findUnitsIndex((String)value);
      } else if(yPosKey.equals(id)) {
         this.point.y = DesignerPlugin.getDesignerEditor().getReportModel().findUnitsIndex((String)value);
      }

   }

   public final String toString() {
      if(DesignerPlugin.findActiveReport() == null) {
         // The property sheet still shows the element while its editor closes.
         return "[" + this.point.x + " , " + this.point.y + "]";
      }
      // With a report open, each coordinate prints as its unit label followed by the unit
      // subtitle, in the form [x-label subtitle , y-label subtitle].
      Units units = DesignerPlugin.getDesignerEditor().getReportModel().getUnits();
      return new String("[" + units.getLabelAt(this.point.x) + ' ' + units.getSubtitle() + " , " + units.getLabelAt(this.point.y) + ' ' + units.getSubtitle() + "]");
   }

   static {
      IntegerPropertyDescriptor xDescriptor;
      (xDescriptor = new IntegerPropertyDescriptor(xPosKey, "X")).setDescription("Specifies the x coordinate for the element within the band");
      propertyDescriptors[0] = xDescriptor;
      IntegerPropertyDescriptor yDescriptor;
      (yDescriptor = new IntegerPropertyDescriptor(yPosKey, "Y")).setDescription("Specifies the y coordinate for the element within the band");
      propertyDescriptors[1] = yDescriptor;
   }
}
