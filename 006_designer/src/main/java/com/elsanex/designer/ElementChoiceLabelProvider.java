package com.elsanex.designer;

import net.sf.jasperreports.engine.JRGroup;

import org.eclipse.jface.viewers.LabelProvider;

/** Shows the chosen report group by name; no choice shows as empty. */
final class ElementChoiceLabelProvider extends LabelProvider {

    public String getText(Object element) {
        if (element == null) {
            return "";
        }
        return element instanceof JRGroup ? ((JRGroup) element).getName() : element.toString();
    }
}
