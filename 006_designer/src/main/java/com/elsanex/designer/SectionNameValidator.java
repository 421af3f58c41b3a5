/*
 * Checks a proposed name for the ReportFieldElement selected in the report editor. Empty values,
 * names refused by NameValidator2.isValidSectionName, and names refused by the field's default
 * dataset each return a message; null means accepted.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * A cell editor validator for the name of the selected ReportFieldElement.
 *
 * @see ReportFieldElement
 */
public final class SectionNameValidator implements ICellEditorValidator {

    public String isValid(Object value) {
        if (value == null || "".equals(value)) {
            return "Name should not be empty";
        }

        ReportEditor editor = DesignerPlugin.getDesignerEditor();
        // Expects the first selected element to be a ReportFieldElement; another type fails the
        // cast.
        ReportFieldElement field = (ReportFieldElement) editor.getSelectedElements()[0];

        DesignNode node = field.getDefaultDataset();
        
        String newName = (String) value;
        if (!NameValidator2.isValidSectionName(newName)){
            return "The name contains invalid characters";
        }

        // The dataset node must be a BaseDesigner; true accepts the name, false is reported as
        // already in use.
        if (((BaseDesigner) node).applyFieldsPartValue(field, newName)){
            return null;
        }

        return "The name is already in use";
    }

}
