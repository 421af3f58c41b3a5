/*
 * Supplies table cells for sort fields held as JRDesignSortField elements. Column 0 shows the
 * field name with the owner's header image, column 1 shows the sort order, and any other column
 * gets no text or image.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRSortField;
import net.sf.jasperreports.engine.design.JRDesignSortField;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

final class SortFieldTableLabelProvider
        extends LabelProvider
        implements ITableLabelProvider {

    private SortEditorModel owner;

    /**
     * The owner's headerImage is read on every call, so changes to that field show up in later
     * cells.
     */
    SortFieldTableLabelProvider(SortEditorModel owner) {
        this.owner = owner;
    }

    public final Image getColumnImage(Object element, int columnIndex) {
        if (columnIndex == 0) {
            return owner.headerImage;
        }
        else {
            return null;
        }
    }

    public final String getColumnText(Object element, int columnIndex) {
        String value;

        if (columnIndex == 0) {
            value = ((JRDesignSortField) element).getName();
            // A sort field with no name shows as an empty cell.
            value = PropertyValues.nullToEmpty(value);
        }
        else if (columnIndex == 1) {
            // Any order other than ascending is shown as Descending.
            if (((JRDesignSortField) element).getOrder() == JRSortField.SORT_ORDER_ASCENDING) {
                value = "Ascending";
            } else {
                value = "Descending";
            }
        }
        else {
            value = null;
        }

        return value;
    }

}
