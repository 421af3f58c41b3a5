/*
 * Lets a sort-field table edit two columns: "field" as an index into the editor's field names and
 * "order" as a number. Each edit refreshes the row and revalidates all fields.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.design.JRDesignSortField;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

final class SortFieldCellModifier implements ICellModifier {

	private SortEditorModel editor;
	
	SortFieldCellModifier(SortEditorModel e) {
		this.editor = e;
	}
	
	public final boolean canModify(Object element, String property)	{
		return true;
	}
		
	public final Object getValue(Object element, String property) {
    JRDesignSortField field = (JRDesignSortField)element;
    
    // The field column's value is the position of the sort field's name in editor.fieldNames.
    if ("field".equals(property))
      return new Integer(ArrayUtils.indexOf(editor.fieldNames, field.getName()));
    else if ("order".equals(property))
      return new Integer(field.getOrder());

    return null;
}
		
public final void modify(Object element, String property, Object value) {
    // The viewer may pass the TableItem rather than the row, so the sort field is taken from its
    // data.
    if (element instanceof TableItem)
      element = ((TableItem) element).getData();

    JRDesignSortField field = (JRDesignSortField)element;

    if ("field".equals(property)) {
      int i = ((Integer)value).intValue();
      // An index of -1 means no choice and sets the name to null.
      field.setName(
        i == -1 ? null : editor.fieldNames[i]);
    }
    else if ("order".equals(property)) {
      // The order arrives as an Integer but is stored as a byte.
      field.setOrder(((Integer)value).byteValue());
    }

    editor.viewer.refresh(field);

    editor.validateFields();
  }
}
