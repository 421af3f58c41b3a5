package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Checks a new report parameter name from the property sheet: not empty, valid characters and
 * unique among the parameters of the selected parameter's dataset.
 */
final class ParameterNameValidator implements ICellEditorValidator {

    public String isValid(Object value) {
        String name = (String) value;
        if (name == null || name.length() == 0) {
            return "Name should not be empty";
        }
        if (!NameValidator2.isValidName(name)) {
            return "The name contains invalid characters";
        }
        DesignNode[] selection = DesignerPlugin.getDesignerEditor().getSelectedElements();
        if (selection.length > 0 && selection[0] instanceof ParameterNode) {
            ParameterNode node = (ParameterNode) selection[0];
            if (node.getParent() instanceof ParametersFolder
                    && !((ParametersFolder) node.getParent()).isNameFreeFor(node, name)) {
                return "The name is already in use";
            }
        }
        return null;
    }
}
