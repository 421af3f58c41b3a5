/*
 * Percent option of the format dialog. A single decimal-places text field drives a percent
 * NumberFormat, and both the sample and the pattern string come from that format. setPattern works
 * the other way, reading a pattern's minimum fraction digits back into the field. createControl
 * must run before getSample, getPattern or setPattern, because all three use the text field it
 * creates.
 */
package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

final class PercentFormat extends AbstractFormat {

    private Text decimalText;

    public PercentFormat() {
        super("Percentage", "Percent format multiplies numerical values by 100 and displays the result with a percent symbol.");
    }

    public final String getSample() {
        // Formats a fixed sample, which the percent format multiplies by 100. For example, with 2
        // decimals in a US locale the result is "123,456.00%".
        return createFormat().format(1234.56);
    }

    public final String getPattern() {
        // The cast relies on the percent instance being a DecimalFormat.
        DecimalFormat format = (DecimalFormat) createFormat();
        return format.toPattern();
    }

    private NumberFormat createFormat() {
        NumberFormat format = NumberFormat.getPercentInstance();
        int decimals = 0;
        try {
            // Text that is not a number falls back to 0 decimals. A negative number is passed on,
            // and NumberFormat treats a negative minimum as 0.
            decimals = Integer.parseInt(decimalText.getText());
        } catch (NumberFormatException e) {
            // Invalid input falls back to no decimals
        }
        // Raising the minimum also raises the maximum fraction digits when needed, so 2 decimals
        // always show two digits.
        format.setMinimumFractionDigits(decimals);
        return format;
    }

    public final boolean isValidPattern(String pattern) {
        // Accepts only non-null patterns that contain '%' and are not date patterns. For example,
        // "0.00%" passes, while "0.00" fails.
        if (isDatePattern(pattern)) {
            return false;
        }
        if (pattern == null) {
            return false;
        }
        if (pattern.indexOf('%') == -1) {
            return false;
        }
        return true;
    }

    public final void setPattern(String pattern) {
        // For example, "0.0%" sets the field to 1. Patterns that DecimalFormat rejects leave the
        // field unchanged.
        try {
            DecimalFormat format = new DecimalFormat(pattern);
            decimalText.setText(Integer.toString(format.getMinimumFractionDigits()));
        } catch (IllegalArgumentException e) {
            // Ignore
        }
    }

    public final Control createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        composite.setLayout(layout);

        Label decimalLabel = new Label(composite, SWT.NONE);
        decimalLabel.setText("&Decimal places:");

        decimalText = new Text(composite, SWT.BORDER);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        decimalText.setLayoutData(gridData);
        // The field starts at 2 decimal places, and each edit is reported through
        // TextModifyListener2.
        decimalText.setText("2");
        decimalText.addModifyListener(new TextModifyListener2(this));

        return composite;
    }

}
