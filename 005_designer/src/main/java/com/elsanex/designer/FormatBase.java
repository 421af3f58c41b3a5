package com.elsanex.designer;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.jface.util.Assert;

/**
 * Base class for format patterns.
 */
public abstract class FormatBase implements FormatPattern {

    /** Sample date. */
    public static final Date SAMPLE_DATE;

    /** Sample number. */
    public static final double SAMPLE_NUMBER = 1234.56;

    /** Host dialog. */
    private FormatHost host;

    /** Standard name. */
    private final String name;

    /** Standard description. */
    private final String description;

    /**
     * Constructor.
     * 
     * @param name
     *            standard name
     * @param description
     *            standard description
     */
    public FormatBase(String name, String description) {
        Assert.isNotNull(name);
        Assert.isNotNull(description);
        this.name = name;
        this.description = description;
    }

    /**
     * @param host
     *            the host dialog
     */
    public void setHost(FormatHost host) {
        this.host = host;
    }

    /**
     * @return the host dialog
     */
    public FormatHost getHost() {
        return host;
    }

    /**
     * Notify host that the pattern and/or sample have changed.
     */
    public void notifyHost() {
        // Without a host, changes are not reported anywhere.
        if (host != null) {
            host.refreshLabels();
        }
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Whether the pattern is a date pattern or not.
     * 
     * @param pattern
     *            pattern to check
     * @return <code>true</code> if date pattern
     */
    public static boolean isDatePattern(String pattern) {
        // Null or blank patterns are never date patterns.
        if (pattern == null || pattern.trim().equals("")) {
            return false;
        }
        // check for date strings
        char[] letters = new char[] {'G', 'y', 'M', 'w', 'W', 'D', 'd', 'F', 'a', 'H', 'k', 'K',
                'h', 'm', 's', 'S', 'z', 'Z' };
        boolean hasDatePattern = false;
        for (int i = 0; i < letters.length; i++) {
            if (pattern.indexOf(letters[i]) != -1) {
                hasDatePattern = true;
                break;
            }
        }
        // check for number strings
        char[] nletters = new char[] {'0', '#', '%' };
        boolean hasNumberPattern = false;
        for (int i = 0; i < nletters.length; i++) {
            if (pattern.indexOf(nletters[i]) != -1) {
                hasNumberPattern = true;
                break;
            }
        }
        // Any number character wins: "dd/MM" is a date pattern, "#,##0.00" and "0 h" are not.
        return hasDatePattern && !hasNumberPattern;
    }

    static {
        Calendar cal = Calendar.getInstance();
        cal.set(1977, Calendar.FEBRUARY, 25, 10, 45, 59);
        SAMPLE_DATE = cal.getTime();
    }
}
