/*
 * Validates a name typed into a cell editor, returning null when the name is accepted and a
 * message otherwise. Null and empty input are decided by allowEmpty alone. Any other name must
 * pass ElementNames.isValidName and, when checkDuplicates is set, must be unique in the measure
 * list of the first selected element.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * NameCellValidator3 is a simple name cell editor validator.
 **/
public class NameCellValidator3 implements ICellEditorValidator {
	private boolean allowEmpty;
	private boolean checkDuplicates;

	public NameCellValidator3() {
		// Both flags default to true.
		this(true, true);
	}

	public NameCellValidator3(boolean allowEmpty, boolean checkDuplicates) {
		this.allowEmpty= allowEmpty;
		this.checkDuplicates= checkDuplicates;
	}

	public String isValid(Object value) {
		if (value == null || "".equals(value)) {
			return ((allowEmpty) ? "Name should not be empty" : null);
		} else {
			String name= (String) value;
			if (!ElementNames.isValidName(name)) {
				return "The name contains invalid characters";
			} else if (checkDuplicates) {
				// Requires at least one selected element, the first being a CrosstabMeasureItem
				// whose parent list is a CrosstabMeasureList; otherwise the index or a cast
				// throws.
				Object[] elems= DesignerPlugin.getDesignEditor().getSelectedElements();
				CrosstabMeasureItem tree= (CrosstabMeasureItem) elems[0];
				CrosstabMeasureList list= (CrosstabMeasureList) tree.getParentList();
				if (list.isUniqueName(tree, name)) {
					return null;
				} else {
					return "The name is already in use";
				}
			} else {
				return null;
			}
		}
	}

} /* NameCellValidator3 */
