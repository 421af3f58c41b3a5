package com.elsanex.designer;

import net.sf.jasperreports.engine.JRSortField;

import org.eclipse.jface.viewers.LabelProvider;

/** Shows sort fields as their names, with "(desc)" for descending ones, e.g. "a, b (desc)". */
final class DefaultLabelProvider extends LabelProvider {

    public String getText(Object element) {
        JRSortField[] fields = (JRSortField[]) element;
        if (fields == null || fields.length == 0) {
            return "";
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(fields[i].getName());
            if (fields[i].getOrder() == JRSortField.SORT_ORDER_DESCENDING) {
                text.append(" (desc)");
            }
        }
        return text.toString();
    }
}
