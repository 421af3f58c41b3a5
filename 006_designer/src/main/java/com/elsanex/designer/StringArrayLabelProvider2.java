/*
 * Labels a combo cell by using the Integer element as an index into a name array; a negative index
 * shows as blank.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

public final class StringArrayLabelProvider2 extends LabelProvider {

    private String[] names;

    public StringArrayLabelProvider2(String[] names) {
        this.names = names;
    }

    public String getText(Object element) {
        int index = ((Integer) element).intValue();
        if (index < 0)
            return "";
        return names[index];
    }
}
