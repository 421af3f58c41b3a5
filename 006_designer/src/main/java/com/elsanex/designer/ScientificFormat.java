/*
 * Scientific-notation choice for the format dialog. A text field holds the number of decimal
 * places, and the sample and pattern are rebuilt from it on demand.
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

final class ScientificFormat extends AbstractFormat {
	private Text decimalPlacesField;

	public ScientificFormat() {
		super("Scientific", "Scientific format is used to display numerical values in scientific notation.");
	}

	public final String getSample() {
		NumberFormat format = createNumberFormat();
		return format.format(1234.56);
	}

	public final String getPattern() {
		NumberFormat format = createNumberFormat();
		return ((DecimalFormat) format).toPattern();
	}

	private NumberFormat createNumberFormat() {
		// Starts from "0.00E0" and raises the minimum fraction digits to the field's value, which
		// also raises the maximum if needed. With "3" the sample of 1234.56 becomes "1.235E3".
		// Text that is not a number leaves the minimum at 0, which still prints "1.23E3".
		DecimalFormat format = new DecimalFormat("0.00E0");
		int decimalPlaces = 0;
		try {
			// decimalPlacesField is created in createControl, so neither this nor setPattern may
			// run before it.
			decimalPlaces = Integer.parseInt(decimalPlacesField.getText());
		} catch(NumberFormatException e) {
			// ignore
		}
		format.setMinimumFractionDigits(decimalPlaces);
		return format;
	}

	public final boolean isValidPattern(String pattern) {
		if(isDatePattern(pattern)) {
			return false;
		} else if(pattern == null) {
			return false;
		} else {
			// Any non-date pattern containing E is accepted, for example "0.0E0".
			if(pattern.indexOf('E') == -1) {
				return false;
			}
		}
		return true;
	}

	public final void setPattern(String pattern) {
		try {
			// Only the minimum fraction digits are read back; a pattern that DecimalFormat rejects
			// leaves the field unchanged.
			DecimalFormat format = new DecimalFormat(pattern);
			decimalPlacesField.setText(Integer.toString(format.getMinimumFractionDigits()));
		} catch(IllegalArgumentException e) {
			// unsupported pattern
		}
	}

	public final Control createControl(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(2, false));

		Label decimalPlacesLabel = new Label(panel, SWT.NONE);
		decimalPlacesLabel.setText("&Decimal places:");

		decimalPlacesField = new Text(panel, SWT.BORDER);
		decimalPlacesField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Starts at 2, matching the two fraction digits of the base pattern.
		decimalPlacesField.setText("2");
		decimalPlacesField.addModifyListener(new ScientificFormatModifyListener(this));

		return panel;
	}
}
