package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

/** Labels of the field wizard's trees: tables by name, fields as "name (value class)". */
final class ElementLabelProvider extends LabelProvider {

    public String getText(Object element) {
        if (element instanceof TableNode) {
            return ((TableNode) element).getName();
        }
        if (element instanceof ChildElement) {
            ChildElement field = (ChildElement) element;
            String type = field.getType() == null ? "" : field.getType().getName();
            return field.getName() + " (" + type + ")";
        }
        return element == null ? "" : element.toString();
    }
}
