/*
 * Combo cell editor whose entries are ChartEditPart2 choices. It converts between the combo's
 * selected index and the chosen entry's design object, with index 0 standing for no value.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.widgets.Composite;

public class FontComboCellEditor extends ComboBoxCellEditor {

	private ChartEditPart2[] choices;
	
	public FontComboCellEditor(Composite parent, ChartEditPart2[] choices, int style) {
		super(parent, toLabels(choices), style);
		this.choices = choices;
	}

	/**
	 * Index 0 and -1 (no selection) both give null. For choices [null, A, B], index 2 gives B's
	 * design object.
	 */
	public Object doGetValue() {
		Integer index = (Integer) super.doGetValue();
		return index.intValue() <= 0 ? null : choices[index.intValue()].getDesignObject();
	}

	public void doSetValue(Object value) {
		if (value != null) {
			// Starts at 1 because slot 0 is the empty choice. Matching is by identity, and a value
			// with no match leaves the selection unchanged.
			for (int i = 1; i < choices.length; i++) {
				if (choices[i].getDesignObject() == value) {
					super.doSetValue(new Integer(i));
					return;
				}
			}
		} else {
			super.doSetValue(new Integer(0));
		}
	}

	private static String[] toLabels(ChartEditPart2[] choices) {
		String[] labels = new String[choices.length];
		for (int i = 0; i < labels.length; i++) {
			// A null choice gets an empty label.
			labels[i] = choices[i] == null ? "" : choices[i].getDescription2(); 
		}
		return labels;
	}
	
}
