/*
 * Property descriptor for a font value. It labels a JRFont by looking it up in the active
 * document's font registry, and edits it with a read-only combo holding that registry's fonts
 * after an empty first entry.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRFont;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class FontPropertyDescriptor extends PropertyDescriptor {

	/**
	 * One static provider serves all instances and queries the active document on every call, so a
	 * null or unregistered font shows as an empty label.
	 */
	private static LabelProvider fontLabelProvider = new LabelProvider() {
		public String getText(Object element) {
			if (element == null) {
				return "";
			}
			ChartEditPart2 model = DesignerPlugin.getActiveDocument().getFontRegistry().findFont((JRFont) element);
			return model == null ? "" : model.getDescription2();
		}
	};
	
	public FontPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(fontLabelProvider);
	}

	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new FontComboCellEditor(parent, getFontChoices(), SWT.READ_ONLY);
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}

	private ChartEditPart2[] getFontChoices() {
		List available = DesignerPlugin.getActiveDocument().getFontRegistry().getFonts();
		ArrayList choices = new ArrayList(available.size() + 1);
		// The leading null becomes combo index 0, which FontComboCellEditor maps to no font.
		choices.add(null);
		choices.addAll(available);
		return (ChartEditPart2[]) choices.toArray(new ChartEditPart2[choices.size()]);
	}
	
}
