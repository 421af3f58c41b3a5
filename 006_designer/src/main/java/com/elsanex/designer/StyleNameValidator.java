/*
 * Validates a name typed into a cell editor for the subreport parameter that is the first selected
 * element in the designer editor. It returns an error message for an empty name, invalid
 * characters or a name already used in the parameter's folder. It returns null when the name is
 * accepted.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

public final class StyleNameValidator implements ICellEditorValidator {
    
    public String isValid(Object value) {

        if (value == null || "".equals(value))
            return "Name should not be empty";

        ReportEditor editor = DesignerPlugin.getDesignerEditor();
        DesignNode[] selectedNodes = editor.getSelectedElements();
        SubreportParameterNode editedParameterNode = (SubreportParameterNode) selectedNodes[0];
        SubreportParametersFolder parametersFolder = (SubreportParametersFolder) editedParameterNode.getParent();
        String name = (String) value;

        if (!NameValidator2.isValidName(name))
            return "The name contains invalid characters";

        if (!parametersFolder.isNameAvailable(editedParameterNode, name))
            return "The name is already in use";

        return null;
    }
}
