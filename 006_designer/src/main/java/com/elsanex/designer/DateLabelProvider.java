/*
 * Labels a date pattern with a sample: the element is used as a SimpleDateFormat pattern applied
 * to AbstractFormat.referenceDate, and any non-String element throws ClassCastException.
 */
package com.elsanex.designer;

import java.text.SimpleDateFormat;

import org.eclipse.jface.viewers.LabelProvider;

final class DateLabelProvider extends LabelProvider {
    private DateFormatHost owner;
    
    DateLabelProvider(DateFormatHost owner) {
    }
    
    public final String getText(Object element) {
        return new SimpleDateFormat((String)element).format(AbstractFormat.referenceDate);
    }
    
}
