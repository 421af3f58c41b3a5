/*
 * Resizable dialog that lets the user pick one of eight format types from a list and edit its
 * settings in a stacked panel, returning the resulting pattern string. Every format gets this
 * dialog as its editor, and refresh redraws the sample and pattern labels from selectedFormat. On
 * opening, the first format that accepts the initial pattern is selected and every accepting
 * format is loaded with it. Switching formats carries the old pattern over when the new format
 * accepts it.
 */
package com.elsanex.designer;

public final class FormatPatternDialog extends
		org.eclipse.jface.dialogs.TitleAreaDialog implements Refreshable3 {
	
	/**
	 * Holds the initial pattern until OK is pressed, then the chosen one; okPressed never leaves
	 * it null.
	 */
	private String pattern;
	
	public FormatPatternDialog(org.eclipse.swt.widgets.Shell parentShell,
			String pattern) {
		super(parentShell);
		
		// resizable
		setShellStyle(getShellStyle() | org.eclipse.swt.SWT.RESIZE);
		
		this.pattern = pattern;
		
		// initialize format panels
		formats = new FormatType[] {
			new NoneFieldFormat(),
			new ActionHost(),
			new CurrencyFormat(),
			new DateFormatPage(),
			new TimeFormatPage(),
			new PercentFormat(),
			new ScientificFormat(),
			new TextFieldEditor()
		};
		// Each format is given this dialog as its editor before any control exists.
		for (int i = 0; i < formats.length; i++) {
			formats[i].setEditor(this);
		}
	}
	
	public final String getPattern() {
		return pattern;
	}
	
	@Override
	protected final void okPressed() {
		// With no format selected, or one whose pattern is null, the result becomes an empty
		// string.
		pattern = selectedFormat == null
				? null
				: selectedFormat.getPattern();
		if (pattern == null)
			pattern = "";
		super.okPressed();
	}
	
	public final void refresh() {
		sampleLabel.setText(selectedFormat == null
				? ""
				: PropertyValues.nullToEmpty(selectedFormat.getSample()));
		patternLabel.setText(selectedFormat == null
				? ""
				: PropertyValues.nullToEmpty(selectedFormat.getPattern()));
	}

	@Override
	protected final void configureShell(org.eclipse.swt.widgets.Shell shell) {
		super.configureShell(shell);
		shell.setText("Text field formatting");
	}

	@Override
	protected final org.eclipse.swt.widgets.Control createDialogArea(
			org.eclipse.swt.widgets.Composite parent) {
		org.eclipse.swt.widgets.Composite container =
				(org.eclipse.swt.widgets.Composite) super.createDialogArea(
						parent);
		
		// set title
		setTitle("Formatting pattern");
		setMessage("Please specify the formatting pattern");
		
		// create the layout
		org.eclipse.swt.widgets.Composite panel =
				new org.eclipse.swt.widgets.Composite(container,
						org.eclipse.swt.SWT.NONE);
		org.eclipse.swt.layout.GridData gd =
				new org.eclipse.swt.layout.GridData(
						org.eclipse.swt.layout.GridData.FILL_BOTH);
		panel.setLayoutData(gd);
		buildLayout(panel);
		
		return container;
	}
	
	private void buildLayout(final org.eclipse.swt.widgets.Composite parent) {
		org.eclipse.swt.layout.GridData gd;
		
		parent.setLayout(new org.eclipse.swt.layout.GridLayout(2, false));
		
		// formats list
		formatList = new org.eclipse.jface.viewers.ListViewer(parent,
				org.eclipse.swt.SWT.BORDER | org.eclipse.swt.SWT.SINGLE);
		formatList
				.setContentProvider(
					new org.eclipse.jface.viewers
							.ArrayContentProvider());
		formatList.setLabelProvider(new NamedObjectLabelProvider(this));
		gd = new org.eclipse.swt.layout.GridData(
				org.eclipse.swt.layout.GridData.VERTICAL_ALIGN_FILL);
		// The list spans the three rows on the right: sample, format panel and pattern.
		gd.verticalSpan = 3;
		gd.widthHint = convertWidthInCharsToPixels(20);
		formatList.getList().setLayoutData(gd);
		formatList.addSelectionChangedListener(new SelectionChangeHandler(this));
		formatList.setInput(formats);
		
		// sample
		org.eclipse.swt.widgets.Group group =
				new org.eclipse.swt.widgets.Group(parent,
					org.eclipse.swt.SWT.NONE);
		group.setText("Sample");
		group.setLayout(new org.eclipse.swt.layout.GridLayout());
		group.setLayoutData(new org.eclipse.swt.layout.GridData(
				org.eclipse.swt.SWT.FILL,
				org.eclipse.swt.SWT.CENTER,
				true,
				false));
		sampleLabel = new org.eclipse.swt.widgets.Label(group,
				org.eclipse.swt.SWT.NONE);
		sampleLabel.setLayoutData(new org.eclipse.swt.layout.GridData(
				org.eclipse.swt.SWT.FILL,
				org.eclipse.swt.SWT.CENTER,
				true,
				false));
		
		// format panel
		formatPanel = new org.eclipse.swt.widgets.Composite(parent,
				org.eclipse.swt.SWT.NONE);
		formatPanel.setLayoutData(new org.eclipse.swt.layout.GridData(
				org.eclipse.swt.SWT.FILL,
				org.eclipse.swt.SWT.FILL,
				true,
				true));
		
		stackLayout = new org.eclipse.swt.custom.StackLayout();
		formatPanel.setLayout(stackLayout);
		
		// Slot 0 is an empty composite shown when nothing is selected, and format i lives at slot
		// i + 1, so list indexes and panel slots stay one apart.
		panelControls = new org.eclipse.swt.widgets.Control[formats.length + 1];
		panelControls[0] = new org.eclipse.swt.widgets.Composite(formatPanel,
				org.eclipse.swt.SWT.NONE);
		for (int i = 0; i < formats.length; i++) {
			panelControls[i + 1] = formats[i].createControl(formatPanel);
		}
		
		// create pattern
		org.eclipse.swt.widgets.Group subGroup =
				new org.eclipse.swt.widgets.Group(parent,
					org.eclipse.swt.SWT.NONE);
		subGroup.setText("Pattern");
		subGroup.setLayout(new org.eclipse.swt.layout.GridLayout());
		subGroup.setLayoutData(new org.eclipse.swt.layout.GridData(
				org.eclipse.swt.SWT.FILL,
				org.eclipse.swt.SWT.CENTER,
				true,
				false));
		patternLabel = new org.eclipse.swt.widgets.Label(subGroup,
				org.eclipse.swt.SWT.NONE);
		patternLabel.setLayoutData(new org.eclipse.swt.layout.GridData(
				org.eclipse.swt.SWT.FILL,
				org.eclipse.swt.SWT.CENTER,
				true,
				false));
		
		// desc
		resultLabel = new org.eclipse.swt.widgets.Label(parent,
				org.eclipse.swt.SWT.WRAP);
		gd = new org.eclipse.swt.layout.GridData();
		gd.horizontalAlignment = org.eclipse.swt.SWT.FILL;
		gd.horizontalSpan = 2;
		gd.widthHint = convertWidthInCharsToPixels(60);
		gd.heightHint = convertHeightInCharsToPixels(2);
		resultLabel.setLayoutData(gd);
		resultLabel.setText(" \n ");
		
		// Runs last because matching formats write the pattern into their widgets, which must
		// exist by now.
		selectMatchingFormat();
	}
	
	void updateSelection() {
		java.lang.String desc;
		// The list holds the formats in array order, so the selection index also indexes formats.
		int index = formatList.getList().getSelectionIndex();
		if (index == -1) {
			selectedFormat = null;
			stackLayout.topControl = panelControls[0];
		} else {
			FormatType oldFormat = selectedFormat;
			selectedFormat = formats[index];
			
			// The outgoing format's pattern is offered to the new one first, so settings carry
			// over when the new format accepts that pattern.
			if (oldFormat != null) {
				String oldPattern = oldFormat.getPattern();
				if (selectedFormat.isValidPattern(oldPattern)) {
					selectedFormat.setPattern(oldPattern);
				}
			}
			
			stackLayout.topControl = panelControls[index + 1];
		}
		// StackLayout only shows the new topControl after the panel is laid out again.
		formatPanel.layout();
		desc =
				selectedFormat == null
						? ""
						: PropertyValues.nullToEmpty(
								selectedFormat.getDescription());
		resultLabel.setText(desc);
		
		// refresh sample
		refresh();
	}
	
	/**
	 * Selecting only the first match lets array order break ties. The pattern is still loaded into
	 * every format that accepts it, so switching later shows the same settings.
	 */
	private void selectMatchingFormat() {
		FormatType selectPattern = null;
		
		// select matching pattern
		for (int i = 0; i < formats.length; i ++) {
			if (formats[i].isValidPattern(pattern)) {
				if (selectPattern == null) {
					selectPattern = formats[i];
				}
				formats[i].setPattern(pattern);
			}
		}
		
		// Setting the selection through the viewer notifies the selection listener added in
		// buildLayout.
		formatList.setSelection(new org.eclipse.jface.viewers.StructuredSelection(
				selectPattern));
	}
	
	// UI component references
	org.eclipse.jface.viewers.ListViewer formatList;
	private org.eclipse.swt.widgets.Label sampleLabel;
	org.eclipse.swt.widgets.Label resultLabel;
	private org.eclipse.swt.widgets.Label patternLabel;
	
	// field formats
	final FormatType[] formats;
	/**
	 * Null while no list entry is selected; refresh and okPressed treat that as an empty pattern.
	 */
	FormatType selectedFormat;
	
	// panel controls
	org.eclipse.swt.widgets.Composite formatPanel;
	org.eclipse.swt.custom.StackLayout stackLayout;
	org.eclipse.swt.widgets.Control[] panelControls;
}
