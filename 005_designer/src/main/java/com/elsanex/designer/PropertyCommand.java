package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Command to set the value of a property on a property source.
 * Undo restores the previous value, or resets the property if it was unset.
 */
public class PropertyCommand extends Command
{

   /**
    * These fields are set before execute(), which needs propertySource and propertyId to be
    * present.
    */
   public Object propertyId, oldValue, value;
   public boolean wasUnset;
   public IPropertySource propertySource;

   /**
    * Set the property ID.
    */
   public void setPropertyId(String id)
   {
      propertyId = id;
   }

   /**
    * Set the property source.
    */
   public void setPropertySource(IPropertySource source)
   {
      propertySource = source;
   }

   /**
    * Set the new property value.
    */
   public void setValue(Object val)
   {
      value = val;
   }

   /**
    * @see org.eclipse.gef.commands.Command#execute()
    */
   public void execute()
   {
      // Records whether the property was set before this change so undo can reset it instead of
      // writing back null; redo calls execute, so this is captured again each time.
      wasUnset = !propertySource.isPropertySet(propertyId);
      if (!wasUnset)
         oldValue = propertySource.getPropertyValue(propertyId);
      else
         oldValue = null;
      propertySource.setPropertyValue(propertyId, value);
   }

   /**
    * @see org.eclipse.gef.commands.Command#redo()
    */
   public void redo()
   {
      execute();
   }

   /**
    * @see org.eclipse.gef.commands.Command#undo()
    */
   public void undo()
   {
      // An unset property is reset rather than set to the null kept in oldValue, so it returns to
      // its unset state.
      if (wasUnset)
         propertySource.resetPropertyValue(propertyId);
      else
         propertySource.setPropertyValue(propertyId, oldValue);
   }
}
