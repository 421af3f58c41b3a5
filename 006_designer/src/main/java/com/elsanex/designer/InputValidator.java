/*
 * Cell editor validator that returns null to accept a value and an error message to reject it; it
 * demands non-blank input only when required is set and otherwise checks characters with
 * NameValidator2.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

public final class InputValidator implements ICellEditorValidator
{ 
	private final boolean required;
	private final boolean allowSpecialChars;
	
   public InputValidator(boolean required)
   {
   	this(required, false);
   }
   
   public InputValidator(boolean required, boolean allowSpecialChars)
   {
      this.required = required;
      this.allowSpecialChars = allowSpecialChars;
   }

   public final String isValid(Object value)
   {
   	String valueAsString = (String)value;
   	// Null or whitespace-only input skips the character check; with required false, "  " is
   	// accepted.
   	if (valueAsString == null || valueAsString != null && valueAsString.trim().equals(""))
   	{
   		if (required)
   		{
   			return "A non-empty value is required";
   		}
   		else
   		{
   			return null;
   		}
   	}
   	boolean valid;
   	if (allowSpecialChars)
   	{
   		valid = NameValidator2.isValidNameAllowingSpecial(valueAsString);
   	}
   	else
   	{
   		valid = NameValidator2.isValidName(valueAsString);
   	}
   	return valid ? null : "Value contains invalid characters"; 
   }

}
