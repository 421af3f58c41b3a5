/*
 * Builds a percentage pattern from the default-locale percent NumberFormat, with a minimum number
 * of fraction digits read from a text field in its editor. Typing in that field notifies the host.
 * createEditor must run before getSample, getPattern or loadPattern, since all three use the text
 * field it creates.
 */
package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Percent format.
 */
public class PercentFormat extends FormatBase {

    /** Decimal points. */
    private Text decimalPlacesText;

    /**
     * Constructor.
     */
    public PercentFormat() {
        super("Percentage", "Percent format multiplies numerical values by 100 and "
                + "displays the result with a percent symbol.");
    }

    public String getSample() {
        // With 2 decimal places the sample 1234.56 is multiplied by 100 and shown with two
        // fraction digits and a percent sign, such as "123,456.00%" in an English locale.
        return getFormat().format(SAMPLE_NUMBER);
    }

    public String getPattern() {
        return ((DecimalFormat) getFormat()).toPattern();
    }

    /**
     * Get the base format based on current data.
     * 
     * @return non-null format
     */
    private NumberFormat getFormat() {
        NumberFormat result = NumberFormat.getPercentInstance();
        int decimalPlaces = 0;
        try {
            // Text that is not an integer, such as an empty field or "abc", falls back to 0
            // decimal places.
            decimalPlaces = Integer.parseInt(decimalPlacesText.getText());
        } catch (NumberFormatException nfe) {
            // ignore
        }
        result.setMinimumFractionDigits(decimalPlaces);
        return result;
    }

    public boolean isApplicable(String pattern) {
        // Accepts a pattern that contains '%' and is not a date pattern; for example, "0.0%"
        // qualifies while "HH:mm" does not.
        return !isDatePattern(pattern) && pattern != null
                && pattern.indexOf('%') != -1;
    }

    public void loadPattern(String pattern) {
        try {
            DecimalFormat format = new DecimalFormat(pattern);
            // For example, "0.0%" loads as 1 decimal place; a pattern DecimalFormat rejects leaves
            // the field unchanged.
            decimalPlacesText.setText(Integer.toString(format.getMinimumFractionDigits()));
        } catch (IllegalArgumentException iae) {
            // ignore
        }
    }

    public Control createEditor(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);
        result.setLayout(new GridLayout(2, false));
        new Label(result, SWT.NONE).setText("&Decimal places:");
        decimalPlacesText = new Text(result, SWT.BORDER);
        decimalPlacesText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The default of 2 is set before the listener is added, so it does not notify the host.
        decimalPlacesText.setText("2");
        decimalPlacesText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent e) {
                notifyHost();
            }
        });
        return result;
    }
}
