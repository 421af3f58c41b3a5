/*
 * Cell-editor validator for renaming the currently selected parameter. An empty or null value is
 * rejected first. The value must then be a valid identifier, and the name must be free in the
 * parent ParameterContainer for that node. It returns an error message, or null when the name is
 * acceptable.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

public final class ComponentNameValidator implements ICellEditorValidator
{
    public final String isValid(Object value)
    {
        if (value == null || "".equals(value))
        {
            return "Name should not be empty";
        }
        
        // This assumes at least one element is selected and that the first one is a
        // ParameterElement whose parent is a ParameterContainer; otherwise the casts or the array
        // access throw.
        ReportEditor editor = DesignerPlugin.getDesignerEditor();
        DesignNode[] selection = editor.getSelectedElements();
        ParameterElement node = (ParameterElement)selection[0];
        ParameterContainer parent = (ParameterContainer)node.getParent();

        String name = (String) value;
        if (!NameValidator2.isValidIdentifier(name))
        {
            return "The name contains invalid characters";
        }
        if (!parent.isNameAvailableFor(node, name))
        {
            return "The name is already in use";
        }
        return null;
    }
}
