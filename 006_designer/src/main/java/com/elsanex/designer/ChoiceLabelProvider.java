package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

/** Shows a chosen text value; no value shows as empty. */
final class ChoiceLabelProvider extends LabelProvider {

    public String getText(Object element) {
        return element == null ? "" : element.toString();
    }
}
