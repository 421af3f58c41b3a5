/*
 * Currency option in a format chooser: a decimal-places text field drives a default-locale
 * currency NumberFormat, whose pattern and sample value are produced on demand, and an incoming
 * pattern is read back into that field. createControl must run before any method that touches the
 * field.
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

final class CurrencyFormat extends AbstractFormat
{
    private Text decimalPlacesText;


    public CurrencyFormat()
    {
        super("Currency", "Currency format is used to display monetary values.");
    }


    public String getSample()
    {
        // With the default "2" the sample shows 1234.56 to two decimals; with "0" it rounds to
        // 1235, both with the locale's currency symbol and grouping.
        return createFormat().format(1234.56);
    }


    public String getPattern()
    {
        return ((DecimalFormat) createFormat()).toPattern();
    }


    private NumberFormat createFormat()
    {
        NumberFormat f = NumberFormat.getCurrencyInstance();

        int decimalPlaces = 0;

        try
        {
            // Blank or non-numeric text leaves decimalPlaces at 0, so the sample and pattern show
            // no fraction part.
            decimalPlaces = Integer.parseInt(decimalPlacesText.getText());
        }
        catch (NumberFormatException e)
        {
            // Ignore invalid values
        }

        // Minimum and maximum are both set, so exactly this many decimals are shown.
        f.setMinimumFractionDigits(decimalPlaces);
        f.setMaximumFractionDigits(decimalPlaces);

        return f;
    }


    public boolean isValidPattern(String pattern)
    {
        if (pattern != null && pattern.trim().length() != 0)
        {
            // Pattern must contain a '¤' (currency) marker

            if (pattern.indexOf('\u00A4') != -1)
            {
                return true;
            }
        }

        return false;
    }


    public void setPattern(String pattern)
    {
        try
        {
            DecimalFormat f = new DecimalFormat(pattern);
            // Example: "¤#,##0.00" has two minimum fraction digits, so the field becomes "2";
            // setText fires a modify event to the listener added in createControl.
            decimalPlacesText.setText(Integer.toString(f.getMinimumFractionDigits()));
        }
        catch (IllegalArgumentException e)
        {
            // Ignore invalid patterns
        }
    }


    public Control createControl(Composite parent)
    {
        Composite panel;
        Label label;

        panel = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout(2, false);
        panel.setLayout(layout);

        label = new Label(panel, SWT.NONE);
        label.setText("&Decimal places:");

        decimalPlacesText = new Text(panel, SWT.BORDER);
        decimalPlacesText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Two decimal places is the starting value shown before any pattern is applied.
        decimalPlacesText.setText("2");
        decimalPlacesText.addModifyListener(new PropertyPanelTextListener(this));

        return panel;
    }
}
