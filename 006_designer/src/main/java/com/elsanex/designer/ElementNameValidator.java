/*
 * Cell-editor validator for renaming the currently selected report style. Empty or null values are
 * rejected. The name must then pass NameValidator2.isValidName and be unique among the document's
 * style names for that style. It returns null when the name is accepted.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

public final class ElementNameValidator implements ICellEditorValidator
{
    public final String isValid(Object value)
    {
        if (value == null || "".equals(value))
        {
            return "Name should not be empty";
        }
        ReportEditor editor = DesignerPlugin.getDesignerEditor();
        DesignNode[] selection = editor.getSelectedElements();
        ReportStyle style = (ReportStyle)selection[0];
        ReportDesign doc = editor.getReportModel();

        String name = (String) value;
        // This uses isValidName, not the isValidIdentifier check that the parameter and
        // column-group validators apply.
        if (!NameValidator2.isValidName(name))
        {
            return "The name contains invalid characters";
        }
        if (!doc.isUniqueStyleName(style, name))
        {
            return "The name is already in use";
        }
        return null;
    }
}
