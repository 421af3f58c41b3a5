/*
 * Format variant that edits a scientific-notation number pattern through a decimal places field.
 * createFormat starts from 0.00E0 and sets the minimum fraction digits from the field, and both
 * getPattern and formatSample derive from it. Each edit notifies the host. createControl must run
 * first, because the other methods read the text field it creates.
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

public class PercentageVariant extends FormatBase
{
	private Text decimalPlacesText;
	
	public PercentageVariant()
	{
		super("Scientific", "Scientific format is used to display numerical values in scientific notation.");
	}
	
	public String formatSample()
	{
		DecimalFormat fmt = (DecimalFormat) createFormat();
		// Example: with 2 decimal places, 1234.56 formats as 1.23E3.
		return fmt.format(1234.56);
	}
	
	public String getPattern()
	{
		DecimalFormat fmt = (DecimalFormat) createFormat();
		return fmt.toPattern();
	}
	
	private NumberFormat createFormat()
	{
		DecimalFormat fmt = new DecimalFormat("0.00E0");
		// Text that is not an integer counts as zero decimal places.
		int decimalPlaces = 0;
		try
		{
			decimalPlaces = Integer.parseInt(decimalPlacesText.getText());
		}
		catch(NumberFormatException nfe) {decimalPlaces = 0;}
		// Only the minimum is set: with 0 the maximum of two from the base pattern stays, and a
		// larger value also raises the maximum, because DecimalFormat keeps the maximum at least
		// the minimum.
		fmt.setMinimumFractionDigits(decimalPlaces);
		return fmt;
	}
	
	public boolean isValidPattern(String pattern)
	{
		// Any non-date pattern that contains E is accepted, since E marks the exponent.
		return !isDatePattern(pattern) && pattern != null && pattern.indexOf('E') != -1;
	}

	public void updateDecimalPlaces(String pattern)
	{
		try
		{
			// Reads the minimum fraction digits back from an existing pattern so the field shows
			// them.
			DecimalFormat fmt = new DecimalFormat(pattern);
			int decimalPlaces = fmt.getMinimumFractionDigits();
			decimalPlacesText.setText(Integer.toString(decimalPlaces));
		}
		catch(IllegalArgumentException iae) {/* if the pattern is invalid, ignore it */}
	}

	public Control createControl(Composite parent)
	{
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		
		Label label = new Label(comp, SWT.NONE);
		label.setText("&Decimal places:");
		
		decimalPlacesText = new Text(comp, SWT.BORDER);
		decimalPlacesText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
		// The default of two matches the two fraction digits of the base pattern.
		decimalPlacesText.setText("2");
		decimalPlacesText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e)
			{
				// Every change is reported to the host.
				PercentageVariant.this.notifyHost();
			}
		});

		return comp;
	}
}
