/*
 * Labels a string value by appending a space and the active report's unit label. Null or empty
 * input gives an empty string, and with no active report the text is returned unchanged.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

final class DisplayLabelProvider extends LabelProvider {

    public final String getText(Object element) {
        String text = "";
        if (element != null && !((String) element).equals("")) {
            ReportDesign design = DesignerPlugin.findActiveReport();
            if (design == null) {
                text = (String) element;
            } else {
                text = ((String) element) + ' ' + design.getUnits().getLabel();
            }
        }
        return text;
    }

}
