/*
 * Property descriptor whose cell editor is a read-only combo listing the fonts of the report being
 * edited, with a leading null entry for no font; the labels come from one FontLabelProvider shared
 * by all instances.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class ChoicePropertyDescriptor3 extends PropertyDescriptor   
{
	private static LabelProvider labelProvider;

	public ChoicePropertyDescriptor3(Object id, String displayName)
	{
		super(id, displayName);
		setLabelProvider(labelProvider);
	}

	public final CellEditor createPropertyEditor(Composite composite)
	{
		// The font list is read again each time an editor is created, so fonts added since the
		// last editor are included.
		ReportDesign report = DesignerPlugin.getDesignerEditor().getReportModel();
		FontsNode fontsNode = report.getFontsNode();
		List children = fontsNode.getChildren();
		List itemList = new ArrayList(children.size() + 1);
		// Null goes first so index 0 means no font; with two font nodes the combo gets three
		// entries.
		itemList.add(null);
		itemList.addAll(children);
		
		CellEditor editor = new ObjectComboCellEditor(composite, (ElementModel3[])itemList.toArray(new ElementModel3[itemList.size()]), SWT.READ_ONLY);
		if (getValidator() != null) editor.setValidator(getValidator());
		return editor;
	}

	private static ElementModel3[] fontChoices()
	{
		ReportDesign report = DesignerPlugin.getDesignerEditor().getReportModel();
		FontsNode fontsNode = report.getFontsNode();
		List children = fontsNode.getChildren();
		List itemList = new ArrayList(children.size() + 1);
		itemList.add(null);
		itemList.addAll(children);
		return (ElementModel3[])itemList.toArray(new ElementModel3[itemList.size()]);
	}

   static
   {
   	// Static initialization runs before any constructor, so setLabelProvider always receives this
   	// provider.
   	labelProvider = new FontLabelProvider();
   }
}
