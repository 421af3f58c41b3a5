/*
 * Settings page for currency formats. A single decimal-places field drives a locale currency
 * NumberFormat, from which both the sample text and the stored pattern are derived, and setPattern
 * loads the field back from a stored pattern. createControl must run before the other methods,
 * because they read the field it creates. Each edit to the field notifies the host.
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

/**
 * Configuration of currency format.<br>
 * 
 *
 */
public class CurrencyFormatPage extends FormatBase {
	
    private Text decimalPlaces;
	
	public CurrencyFormatPage() {
		super("Currency", "Currency format is used to display monetary values.");
	}


    public String formatSample() {
        return getCurrencyFormat().format(1234.56);
    }
    
    public String getPattern() {
        return ((DecimalFormat) getCurrencyFormat()).toPattern();
    }
    
    private NumberFormat getCurrencyFormat() {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        int numDecimals = 0;
        // Text that is not an integer gives 0 decimals. With "0" the sample 1234.56 is rounded to
        // a whole amount; with "2" both decimals show.
        try {
            numDecimals = Integer.parseInt(decimalPlaces.getText());
        } catch (NumberFormatException e) {
        }
        // Minimum and maximum are both set, so exactly this many decimals are shown.
        format.setMinimumFractionDigits(numDecimals);
        format.setMaximumFractionDigits(numDecimals);
        return format;
    }
    
    public boolean isValidPattern(String pattern) {
        return !isDatePattern(pattern) && pattern != null && pattern.indexOf((int) '¤') != -1;
    }

    public void setPattern(String pattern) {
        try {
            // The field takes the pattern's minimum fraction digits, so "¤#,##0.00" sets it to 2.
            // A pattern that DecimalFormat rejects leaves the field unchanged.
            DecimalFormat df = new DecimalFormat(pattern);
            int minFracDigits = df.getMinimumFractionDigits();
            decimalPlaces.setText(Integer.toString(minFracDigits));
        } catch (IllegalArgumentException e) {
        }
    }
    
    public Control createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        composite.setLayout(layout);

        Label label = new Label(composite, SWT.NONE);
        label.setText("&Decimal places:");

        decimalPlaces = new Text(composite, SWT.BORDER);
        decimalPlaces.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        decimalPlaces.setText("2");
        decimalPlaces.addModifyListener(e -> notifyHost());

        return composite;
    }
    
}
