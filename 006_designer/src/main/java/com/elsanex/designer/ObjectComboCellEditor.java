package com.elsanex.designer;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Combo box cell editor for report element references
 */
final class ObjectComboCellEditor extends ComboBoxCellEditor {


	/** Cached list of options */
	private ElementModel3[] options;


	/**
	 * Create a combo box cell editor for the given parent control and element models.
	 */
	public ObjectComboCellEditor(Composite parent, ElementModel3[] options, int style) {
		// The style argument is ignored; the combo is always read-only.
		super(parent, ObjectComboCellEditor.labelsOf(options), SWT.READ_ONLY);
		this.options = options;
	}


	/**
	 * @return the object of the selected option, or null for the first one
	 */
	@Override
	protected final Object doGetValue() {
		Integer i = (Integer) super.doGetValue();
		// Index 0 is the none entry and maps to null; a negative index (no selection) also gives
		// null.
		if (i.intValue() > 0) {
			ElementModel3 element = options[i.intValue()];
			return element.getModel();
		} else {
			return null;
		}
	}


	/**
	 * @param value The object to select; null selects the first option
	 */
	@Override
	protected final void doSetValue(Object value) {
		if (value == null) {
			super.doSetValue(new Integer(0));
			return;
		}
		// Matching is by identity, starting after the none entry; a value not found leaves the
		// selection as it was.
		for (int i = 1; i < options.length; i++) {
			ElementModel3 element = options[i];
			if (element.getModel() == value) {
				super.doSetValue(new Integer(i));
				return;
			}
		}
	}


	/**
	 * Return the strings for a number of element models
	 */
	private static String[] labelsOf(ElementModel3[] models) {
		String[] labels = new String[models.length];
		for (int i = 0; i < labels.length; i++) {
			// A null entry, normally the first, is labelled with an empty string.
			labels[i] = models[i] == null ? "" : models[i].getName2();
		}
		return labels;
	}


}
