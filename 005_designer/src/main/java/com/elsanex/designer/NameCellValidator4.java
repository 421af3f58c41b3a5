/*
 * Cell validator for element names. It returns null when the name is acceptable and an error
 * message otherwise.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Validates element name, checks that it is qualified variable name and unique.
 * 
 *
 */
public class NameCellValidator4 implements ICellEditorValidator {

    public String isValid(Object value) {
        // Empty input is rejected before the editor is consulted.
        if (value == null || "".equals(value))
            return "Name should not be empty";    
        
        ReportEditor editor = DesignerPlugin.getDesignEditor();
        // Assumes the design editor's first selected object is the SubDatasetElement being edited.
        // Uniqueness is checked within that dataset.
        SubDatasetElement dataset = (SubDatasetElement) editor.getSelectedObjects()[0];        
        DesignerSession session = editor.getSession();
        
        String name = (String) value;
        if (!ElementNames.isValidName(name))
            return "The name contains invalid characters";
        
        if (!session.isUniqueElementName(dataset, name))
            return "The name is already in use";
        
        return null;
    }

}
