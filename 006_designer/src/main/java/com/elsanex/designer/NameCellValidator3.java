/*
 * Returns null for an acceptable name and an error message otherwise, testing emptiness, then
 * characters, then uniqueness in the report, and stopping at the first failure.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * A cell validator that checks a name is valid and not already in use.
 */

public final class NameCellValidator3 implements ICellEditorValidator
{
    public NameCellValidator3() { }

    public String isValid(Object value)
    {
        if (value == null || "".equals(value))
        {
            return "Name should not be empty";
        }

        ReportEditor editor = DesignerPlugin.getDesignerEditor();
        DesignNode[] nodes = editor.getSelectedElements();
        // Requires at least one selected element, and the first must be a SubDatasetDesigner; it
        // is passed to the uniqueness check along with the name.
        SubDatasetDesigner subDatasetNode = (SubDatasetDesigner) nodes[0];
        ReportDesign reportNode = editor.getReportModel();
        String errorMessage = null;

        // Non-null, non-empty values must be Strings.
        String newName = (String) value;

        if (!NameValidator2.isValidName(newName))
        {
            errorMessage = "The name contains invalid characters";
        }
        else
        {
            // Name must be unique within the report

            if (!reportNode.isUniqueScriptletName(subDatasetNode, newName))
            {
                errorMessage = "The name is already in use";
            }
        }

        return errorMessage;
    }
}
