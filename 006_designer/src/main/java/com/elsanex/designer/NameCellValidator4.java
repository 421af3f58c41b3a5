/*
 * Validates a cell-editor name: returns null when accepted, otherwise the message for the first
 * failing check (empty, invalid characters, not unique).
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

public final class NameCellValidator4 implements ICellEditorValidator
{
    public final String isValid(Object value)
    {
        if (value == null || "".equals(value))
            return "Name should not be empty";
        ReportEditor editor = DesignerPlugin.getDesignerEditor();
        // Takes the first selected element as the node being named, so at least one element must
        // be selected or this throws.
        ElementModel3 node = (ElementModel3)editor.getSelectedElements()[0];
        ReportDesign design = editor.getReportModel();
        String name = (String)value;
        if (!NameValidator2.isValidName(name))
            return "The name contains invalid characters";
        if (!design.isUniqueFontName(node, name))
            return "The name is already in use";
        return null;
    }
}
