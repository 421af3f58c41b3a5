package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Checks a variable name typed in the property sheet: that it is not empty, that it holds only
 * valid name characters and, when asked, that no other variable of the selected variable's
 * dataset has it.
 */
public final class NameValidator implements ICellEditorValidator {

    private final boolean allowEmpty;
    private final boolean checkUnique;

    public NameValidator() {
        this(true, true);
    }

    /**
     * @param allowEmpty despite its name, true makes an empty name an error and false lets it pass
     * @param checkUnique true to refuse a name another variable of the selected one's dataset has
     */
    public NameValidator(boolean allowEmpty, boolean checkUnique) {
        this.allowEmpty = allowEmpty;
        this.checkUnique = checkUnique;
    }

    public String isValid(Object value) {
        if (value == null || "".equals(value)) {
            return allowEmpty ? "Name should not be empty" : null;
        }
        String name = (String) value;
        if (!NameValidator2.isValidName(name)) {
            return "The name contains invalid characters";
        }
        if (checkUnique) {
            // The variable being edited is the first selected element of the active editor.
            VariablePropertySource variable = (VariablePropertySource) DesignerPlugin.getActiveReportEditor()
                    .getSelectedElements()[0];
            return ((DatasetVariables) variable.getParent()).isNameAvailable(variable, name) ? null
                    : "The name is already in use";
        }
        return null;
    }
}
