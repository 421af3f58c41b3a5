package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * The <code>FormatOption</code> class is an entry of the pattern list,
 * shown as a sample value formatted with its pattern.
 * 
 */
public class FormatOption {
    
    public final String pattern;
    private final String sampleText;

    /**
     * Constructor.
     * 
     * @param newPattern the pattern of the option.
     * @param isDate true if the pattern is a date pattern, false otherwise.
     */
    public FormatOption(String newPattern, boolean isDate) {
        pattern = newPattern;
        // The sample is formatted once at construction; an invalid pattern throws
        // IllegalArgumentException here instead of at display time.
        sampleText = PropertyValueConverter.toDisplayText(isDate 
                ? new SimpleDateFormat(pattern).format(FormatBase.SAMPLE_DATE) 
                        : new DecimalFormat(pattern).format(1234.56));
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        return sampleText;
    }
}
