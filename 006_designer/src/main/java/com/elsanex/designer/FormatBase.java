package com.elsanex.designer;

/**
 * Base of format pages written against the example/accepts/apply naming (e.g. currency):
 * maps those onto the {@link FormatType} calls of the format dialog.
 */
abstract class FormatBase extends AbstractFormat {

    FormatBase(String name, String description) {
        super(name, description);
    }

    /** The sample value shown in this format. */
    public abstract String getExample();

    /** True when the pattern belongs to this format. */
    public abstract boolean acceptsPattern(String pattern);

    /** Shows the pattern in this page's controls. */
    public abstract void applyPattern(String pattern);

    public final String getSample() {
        return getExample();
    }

    public final boolean isValidPattern(String pattern) {
        return acceptsPattern(pattern);
    }

    public final void setPattern(String pattern) {
        applyPattern(pattern);
    }

    /** A control of the page changed: the dialog refreshes its sample. */
    final void textModified() {
        notifyListener();
    }

    /** True for null, empty or blank text. */
    protected static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
