/*
 * Edits a plain number format through three SWT controls (decimal places, leading zeroes, a
 * 1000-separator checkbox) and turns them into a java.text.DecimalFormat. getSample and getPattern
 * both rebuild the format from the current widget text each time, so createControl must have
 * created the widgets before either is called. setPattern goes the other way, copying a parsed
 * pattern's settings back into the widgets.
 */
package com.elsanex.designer;

final class ActionHost extends AbstractFormat {
	public ActionHost() {
		super("Number",
				"Number format is used to display numerical values.");
	}

	/**
	 * With the initial widget values (2 places, 1 zero, grouping off) 1234.56 prints as 1234.56 in
	 * an English locale, and with 0 places it rounds to 1235.
	 */
	public final String getSample() {
		return buildFormat().format(1234.56d);
	}
	
	public final String getPattern() {
		java.text.DecimalFormat decimalFormat =
				(java.text.DecimalFormat) buildFormat();
		return decimalFormat.toPattern();
	}
	
	/**
	 * Unparseable text keeps the defaults of 0 decimals and 1 integer digit, and values below
	 * those floors are raised to them.
	 */
	private java.text.NumberFormat buildFormat() {
		java.text.DecimalFormat decimalFormat =
				new java.text.DecimalFormat();
		int fractionDigits = 0;
		int integerDigits = 1;
		try {
			fractionDigits = Integer.parseInt(decimalPlacesText.getText());
			if (fractionDigits < 0)
				fractionDigits = 0;
		} catch (NumberFormatException e) {
		}
		try {
			integerDigits = Integer.parseInt(leadingZeroesText.getText());
			if (integerDigits < 1)
				integerDigits = 1;
		} catch (NumberFormatException e) {
		}
		// Minimum and maximum fraction digits are both set, so exactly this many decimals are shown.
		decimalFormat.setMinimumFractionDigits(fractionDigits);
		decimalFormat.setMaximumFractionDigits(fractionDigits);
		decimalFormat.setMinimumIntegerDigits(integerDigits);
		decimalFormat.setGroupingUsed(groupingButton.getSelection());
		
		return decimalFormat;
	}
	
	/**
	 * Refuses null, date patterns and any pattern holding the currency sign, percent or exponent
	 * E, so only plain numeric patterns are claimed here.
	 */
	public final boolean isValidPattern(String pattern) {
		boolean valid = false;
		if (!isDatePattern(pattern)
				&& pattern != null
				&& pattern.indexOf('\u00A4') == -1
				&& pattern.indexOf('%') == -1
				&& pattern.indexOf('E') == -1) {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Copies the minimum fraction digits, the minimum integer digits and the grouping flag from
	 * the parsed pattern into the widgets; a pattern that DecimalFormat rejects leaves the widgets
	 * unchanged.
	 */
	public final void setPattern(String pattern) {
		try {
			java.text.DecimalFormat d = new java.text.DecimalFormat(pattern);
			decimalPlacesText.setText(
					Integer.toString(d.getMinimumFractionDigits()));
			leadingZeroesText.setText(
					Integer.toString(d.getMinimumIntegerDigits()));
			groupingButton.setSelection(d.isGroupingUsed());
		} catch (java.lang.IllegalArgumentException e) {
			// invalid pattern. do nothing
		}
	}
	
	public final org.eclipse.swt.widgets.Control createControl(
			org.eclipse.swt.widgets.Composite parent) {
		org.eclipse.swt.widgets.Composite panel =
				new org.eclipse.swt.widgets.Composite(parent,
					org.eclipse.swt.SWT.NONE);
		panel.setLayout(new org.eclipse.swt.layout.GridLayout(2, false));

		(new org.eclipse.swt.widgets.Label(panel, org.eclipse.swt.SWT.NONE))
				.setText("&Decimal places:");
		decimalPlacesText = new org.eclipse.swt.widgets.Text(panel,
				org.eclipse.swt.SWT.BORDER);
		decimalPlacesText.setLayoutData(new org.eclipse.swt.layout.GridData(
				org.eclipse.swt.SWT.FILL,
				org.eclipse.swt.SWT.CENTER,
				true,
				false));
		// These start values give the two-decimal sample shown before the user edits anything.
		decimalPlacesText.setText("2");
		decimalPlacesText.addModifyListener(new ModifyTextListener(this));
		
		(new org.eclipse.swt.widgets.Label(panel, org.eclipse.swt.SWT.NONE))
				.setText("Leading &zeroes:");
		leadingZeroesText = new org.eclipse.swt.widgets.Text(panel,
				org.eclipse.swt.SWT.BORDER);
		leadingZeroesText.setLayoutData(new org.eclipse.swt.layout.GridData(
				org.eclipse.swt.SWT.FILL,
				org.eclipse.swt.SWT.CENTER,
				true,
				false));
		leadingZeroesText.setText("1");
		leadingZeroesText.addModifyListener(new ModifyTextListener(this));
		
		groupingButton = new org.eclipse.swt.widgets.Button(panel,
				org.eclipse.swt.SWT.CHECK);
		groupingButton.setText("&Use 1000 separator");
		org.eclipse.swt.layout.GridData gridData =
				new org.eclipse.swt.layout.GridData(
						org.eclipse.swt.layout.GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalSpan = 2;
		groupingButton.setLayoutData(gridData);
		
		groupingButton.addSelectionListener(
				new ButtonSelectionAdapter(this));
		
		return panel;
	}

	private org.eclipse.swt.widgets.Text decimalPlacesText;
	private org.eclipse.swt.widgets.Text leadingZeroesText;
	private org.eclipse.swt.widgets.Button groupingButton;
}
