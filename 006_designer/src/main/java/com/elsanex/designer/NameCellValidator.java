/*
 * Cell-editor validator for the name of the selected crosstab column group. It checks emptiness,
 * then identifier syntax, then, when enabled, that no sibling in the parent
 * CrosstabColumnGroupsFolder already uses the name. The public constructor sets both flags to
 * true.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

public final class NameCellValidator implements ICellEditorValidator
{
    private boolean allowEmpty;
    private boolean checkDuplicates;
    
    public NameCellValidator()
    {
        this(true, true);
    }
    
    private NameCellValidator(boolean allowEmpty, boolean checkDuplicates)
    {
        this.allowEmpty = allowEmpty;
        this.checkDuplicates = checkDuplicates;
    }
    
    public final String isValid(Object value)
    {
        // With allowEmpty true, as the public constructor sets it, an empty or null value returns
        // the "should not be empty" message. With false, it passes with no message.
        if (value == null || "".equals(value))
        {
            if (allowEmpty)
            {
                return "Name should not be empty";
            }
            else
            {
                // No message if we're not forcing the name not to be empty
                return null;
            }
        }
        String name = (String) value;
        if (!NameValidator2.isValidIdentifier(name))
        {
            return "The name contains invalid characters";
        }
        // The duplicate check assumes the first selected element is a ColumnGroupNode whose parent
        // is a CrosstabColumnGroupsFolder; otherwise the casts throw. Identifier syntax has
        // already been checked, so only well-formed names reach this lookup.
        if (checkDuplicates)
        {
            ReportEditor editor = DesignerPlugin.getDesignerEditor();
            DesignNode[] selection = editor.getSelectedElements();
            ColumnGroupNode folder = (ColumnGroupNode)selection[0];
            CrosstabColumnGroupsFolder parent = (CrosstabColumnGroupsFolder)folder.getParent();

            if (!parent.isNameAvailable(folder, name))
            {
                return "The name is already in use";
            }
        }
        return null;
    }
}
