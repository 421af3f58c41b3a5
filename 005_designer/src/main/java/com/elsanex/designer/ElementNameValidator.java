package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Validates that an element's name is not empty, contains only valid
 * characters and is not already in use.
 */
public class ElementNameValidator implements ICellEditorValidator
{
	/**
	 * @see org.eclipse.jface.viewers.ICellEditorValidator#isValid(java.lang.Object)
	 */
	public String isValid(Object object)
	{
		// Null and the empty string are both rejected before any editor state is read.
		if (object == null || "".equals(object))
		{
			return "Name should not be empty";
		}

		ReportEditor editor = DesignerPlugin.getDesignEditor();
		// The name is checked against the first selected model, which is expected to be a
		// StyleTargetElement.
		StyleTargetElement editedStyle = (StyleTargetElement)editor.getSelectedModels()[0];
		DesignerSession session = editor.getSession();

		String newName = (String)object;

		if (!NameUtils.isValidName(newName))
		{	
			return "The name contains invalid characters";
		}

		// A null return means the name is valid; any non-null string is the error message.
		return session.isUniqueStyleName(editedStyle, newName) ? null : "The name is already in use";
	}
}
