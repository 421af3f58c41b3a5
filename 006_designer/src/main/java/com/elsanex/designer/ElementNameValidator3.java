package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Validate the name of the selected row group: it must contain valid
 * characters and be unique among its siblings.
 */
public final class ElementNameValidator3 implements ICellEditorValidator {
    
    /** If set, an empty name is reported as an error */
    private boolean allowEmpty = true;
    
    /** If set, the name is checked for uniqueness */
    private boolean checkUnique = true;

    /** Reject empty names and validate that the name is unique within the designer context */
    public ElementNameValidator3() {
        this(true, true);
    }

    /** The arguments are not applied; both checks stay enabled */
    private ElementNameValidator3(boolean allowEmpty, boolean checkUniqueness) {
    }

    public final String isValid(Object value) {
        DesignNode[] nodes;
        CrosstabRowGroupPart node;
        CrosstabRowGroups parent;
        String name;
        
        // check basic rules
        if (value == null || "".equals(value)) {
            // Null and "" are handled here before the cast to String below.
            return allowEmpty ? "Name should not be empty" : null;
        }
        // A non-String value causes a ClassCastException here.
        if (!NameValidator2.isValidName(name = (String) value)) {
            return "The name contains invalid characters"; 
        }
        // check uniqueness
        if (checkUnique) {
            // compare the name against the siblings of the selected group
            ReportEditor editor = DesignerPlugin.getDesignerEditor();
            // Precondition: the editor's first selected element is a CrosstabRowGroupPart whose parent is
            // CrosstabRowGroups; an empty selection or another node type throws instead of
            // reporting.
            nodes = editor.getSelectedElements();
            node = (CrosstabRowGroupPart) nodes[0];
            parent = (CrosstabRowGroups) node.getParent();
            return parent.isNameAvailableFor(node, name) ? null : "The name is already in use";
        }
        return null;
    }
  
}
