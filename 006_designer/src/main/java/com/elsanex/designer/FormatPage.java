package com.elsanex.designer;

import java.util.Date;

/**
 * Base of the date and time format pages, which offer a list of patterns: the selected pattern is
 * the page's pattern and the sample is {@link #sampleDate} in it.
 */
abstract class FormatPage extends AbstractFormat implements DateFormatHost {

    /** The date every sample shows. */
    protected static final Date sampleDate = referenceDate;

    FormatPage(String name, String description) {
        super(name, description);
    }

    /** The sample date in the selected pattern, or "" when none is selected. */
    public abstract String formatSample();

    /** The selected pattern, "" when none. */
    public abstract String getSelectedPattern();

    public abstract void setSelectedPattern(String pattern);

    public final String getSample() {
        return formatSample();
    }

    public final String getPattern() {
        return getSelectedPattern();
    }

    public final void setPattern(String pattern) {
        setSelectedPattern(pattern);
    }

    /** The selection changed: the dialog refreshes its sample. */
    final void update() {
        notifyListener();
    }
}
