package com.elsanex.designer;

import java.text.SimpleDateFormat;

import org.eclipse.jface.viewers.LabelProvider;

/** Shows each pattern of a date or time format page as the sample date formatted with it. */
final class TimeFormatLabelProvider extends LabelProvider {
    private final FormatPage page;

    TimeFormatLabelProvider(FormatPage page) {
        this.page = page;
    }

    public String getText(Object element) {
        try {
            return new SimpleDateFormat((String) element).format(FormatPage.sampleDate);
        } catch (IllegalArgumentException e) {
            return String.valueOf(element);
        }
    }
}
