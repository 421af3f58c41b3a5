/*
 * Validates a new field name: it must be non-empty, contain only characters NameUtils accepts, and
 * not already be in use.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class NameCellValidator5 implements ICellEditorValidator {

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ICellEditorValidator#isValid(java.lang.Object)
     */
    public String isValid(Object object) {
        if (object == null || "".equals(object)) {
            return "Name should not be empty";
        }
        // The field being edited is taken as the first selected part of the design editor, so a
        // FieldEditPart must be selected when validation runs.
        FieldEditPart part = (FieldEditPart) DesignerPlugin.getDesignEditor().getSelectedParts()[0];
        AbstractElement element = part.getElement();
        String name = (String) object;
        if (!NameUtils.isValidName(name)) {
            return "The name contains invalid characters";
        }
        // Null means the name is valid.
        return (element.isNameAvailable(part, name) ? null : "The name is already in use");
    }
}
