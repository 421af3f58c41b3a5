/*
 * A format page that turns three inputs into a DecimalFormat: decimal places, minimum integer
 * digits and a grouping checkbox. createFormat is the single source for both the sample text and
 * the pattern string. loadPattern works the other way, filling the inputs from a pattern. Each
 * input change calls notifyHost. createControl must run before the sample, pattern and load
 * methods, because they read the widgets it creates.
 */
package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NumberFormatPage extends FormatBase {
	
	private Text decimalPlacesText;
	private Text leadingZeroesText;
	private Button separatorButton;
	
	/**
	 * Constructs NumberFormatPage 
	 */
	public NumberFormatPage() {
		super("Number", "Number format is used to display numerical values.");
	}

	// @see com.elsanex.designer.FormatBase#getSample()
	public String getSample() {
		NumberFormat format = createFormat();
		// With 2 decimal places, 1 leading zero and grouping on, 1234.56 shows as 1,234.56 in an
		// English locale; with 0 places it rounds to 1235.
		return format.format(1234.56);
	}

	// @see com.elsanex.designer.FormatBase#getPattern()
	public String getPattern() {
		// The cast holds because createFormat always builds a DecimalFormat.
		DecimalFormat format = (DecimalFormat) createFormat();
		// For 2 places, 1 leading zero and grouping on, the pattern is #,##0.00.
		return format.toPattern();
	}

	private NumberFormat createFormat() {
		DecimalFormat format = new DecimalFormat();
        // Defaults apply when a field does not parse: 0 decimal places and 1 leading zero.
        int decimalPlaces = 0, leadingZeroes = 1;
        try {
            // Empty or non-numeric text leaves the default, and a negative value is clamped to 0,
            // so -3 acts as 0.
            decimalPlaces = Integer.parseInt(decimalPlacesText.getText());
            if (decimalPlaces < 0) {
            	decimalPlaces = 0;
            }
        } catch (NumberFormatException exception) {
        }
        try {
        	leadingZeroes = Integer.parseInt(leadingZeroesText.getText());
            // Values below 1 become 1, so at least one integer digit is always shown.
            if (leadingZeroes < 1) {
            	leadingZeroes = 1;
            }
        } catch (NumberFormatException exception) {
        }
        // Equal minimum and maximum fix the fraction length and pad with zeros: 3 places shows 1.5
        // as 1.500.
        format.setMinimumFractionDigits(decimalPlaces);
        format.setMaximumFractionDigits(decimalPlaces);
        format.setMinimumIntegerDigits(leadingZeroes);
        format.setGroupingUsed(separatorButton.getSelection());
        return format;
	}

	// @see com.elsanex.designer.FormatBase#isValidPattern(java.lang.String)
	public boolean isValidPattern(String pattern) {
		// Accepts only non-null, non-date patterns with no currency sign, percent sign or exponent
		// letter E.
		return (!isDatePattern(pattern) && pattern != null && pattern.indexOf('\u00A4') == -1 && pattern.indexOf('%') == -1 && pattern.indexOf('E') == -1);
	}

	// @see com.elsanex.designer.FormatBase#loadPattern(java.lang.String)
	public void loadPattern(String pattern) {
        // Only minimum fraction digits, minimum integer digits and grouping are read back; 0.000
        // sets 3 places and 1 leading zero. An invalid pattern throws IllegalArgumentException and
        // leaves the inputs unchanged.
        try {
			DecimalFormat format = new DecimalFormat(pattern);
			decimalPlacesText.setText(Integer.toString(format.getMinimumFractionDigits()));
			leadingZeroesText.setText(Integer.toString(format.getMinimumIntegerDigits()));
			separatorButton.setSelection(format.isGroupingUsed());
        } catch (IllegalArgumentException exception) {
        }
	}

	// @see com.elsanex.designer.FormatBase#createControl(org.eclipse.swt.widgets.Composite)
	public Control createControl(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(2, false));
		Label decimalPlacesLabel = new Label(panel, SWT.NONE);
		decimalPlacesLabel.setText("&Decimal places:");
		decimalPlacesText = new Text(panel, SWT.BORDER);
		decimalPlacesText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// With these defaults and the checkbox off, the sample reads 1234.56.
		decimalPlacesText.setText("2");
		decimalPlacesText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// Each edit in either field notifies the host right away.
				notifyHost();
			}
		});
		Label leadingZeroesLabel = new Label(panel, SWT.NONE);
		leadingZeroesLabel.setText("Leading &zeroes:");
		leadingZeroesText = new Text(panel, SWT.BORDER);
		leadingZeroesText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		leadingZeroesText.setText("1");
		leadingZeroesText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				notifyHost();
			}
		});
		separatorButton = new Button(panel, SWT.CHECK);
		separatorButton.setText("&Use 1000 separator");
		GridData separatorButtonData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// The checkbox spans both grid columns.
		separatorButtonData.horizontalSpan = 2;
		separatorButton.setLayoutData(separatorButtonData);
		separatorButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				notifyHost();
			}
		});
		return panel;
	}

}
