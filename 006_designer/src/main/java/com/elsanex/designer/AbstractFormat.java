/*
 * Base for the format choices of a pattern dialog. It holds a fixed name and description and keeps
 * one FormatPatternDialog reference; subclasses call notifyListener to make that dialog refresh.
 * It also offers a static check that tells date patterns apart from number patterns, which
 * PercentFormat uses to reject date patterns.
 */
package com.elsanex.designer;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.jface.util.Assert;

abstract class AbstractFormat implements FormatType {

    /**
     * Dialog to refresh on changes. It stays null until setEditor is called, and until then
     * notifyListener does nothing.
     */
    private FormatPatternDialog listener;

    private final String name;

    private final String description;

    /**
     * One instant built once when the class is loaded and shared by every subclass through the
     * protected field.
     */
    protected static final Date referenceDate;

    static {
        Calendar cal = Calendar.getInstance();
        cal.set(1977, 1, 25, 10, 45, 59);
        referenceDate = cal.getTime();
    }

    private static double sampleValue = 1234.56;

    public AbstractFormat(String name, String description) {
        Assert.isNotNull(name);
        Assert.isNotNull(description);
        this.name = name;
        this.description = description;
    }

    public final void setEditor(FormatPatternDialog listener) {
        this.listener = listener;
    }

    public final FormatPatternDialog getEditor() {
        return listener;
    }

    protected final void notifyListener() {
        if (listener != null) {
            listener.refresh();
        }
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Returns true only when the pattern holds at least one date letter and no number character.
     * For example, "dd.MM.yyyy" gives true and "#,##0.00" gives false; "0.0 h" also gives false,
     * because the '0' outweighs the date letter 'h'. Null or blank input gives false.
     */
    protected static boolean isDatePattern(String pattern) {
        if (pattern == null || pattern.trim().equals("")) {
            return false;
        }
        boolean foundDatePattern = false;
        char[] dateChars = new char[] { 'G', 'y', 'M', 'w', 'W', 'D', 'd', 'F', 'a', 'H', 'k',
                'K', 'h', 'm', 's', 'S', 'z', 'Z' };
        for (int i = 0; i < dateChars.length; i++) {
            if (pattern.indexOf(dateChars[i]) != -1) {
                foundDatePattern = true;
                break;
            }
        }
        boolean foundNumberPattern = false;
        char[] numberChars = new char[] { '0', '#', '%' };
        for (int i = 0; i < numberChars.length; i++) {
            if (pattern.indexOf(numberChars[i]) != -1) {
                foundNumberPattern = true;
                break;
            }
        }
        return foundDatePattern && !foundNumberPattern;
    }

}
