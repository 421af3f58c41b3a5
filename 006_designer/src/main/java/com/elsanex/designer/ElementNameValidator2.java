/*
 * Checks a proposed name for the group selected in the report editor, returning an error message,
 * or null when the name is accepted. Emptiness is checked first, then the characters via
 * NameValidator2, then the default dataset decides uniqueness.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * A cell editor validator for the name of the selected group.
 *
 * @see GroupModel
 */
public final class ElementNameValidator2 implements ICellEditorValidator {

    public String isValid(Object value) {
        if (value == null || "".equals(value)) {
            return "Name should not be empty";
        }

        ReportEditor editor = DesignerPlugin.getDesignerEditor();
        // Expects the first selected element to be a GroupModel; another type fails the cast.
        GroupModel group = (GroupModel) editor.getSelectedElements()[0];

        String newName = (String) value;
        if (!NameValidator2.isValidName(newName)){
            return "The name contains invalid characters";
        }

        // A true result accepts the name; false is reported as a name already in use.
        if (group.getDefaultDataset().applySortPartValue((GroupElement) group, newName)){
            return null;
        }

        return "The name is already in use";
    }
}
