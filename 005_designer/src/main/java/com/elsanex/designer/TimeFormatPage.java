/*
 * Format page offering a fixed list of time patterns, each shown as SAMPLE_DATE rendered with that
 * pattern. createContents builds the list viewer that getSelectedPattern, selectPattern and
 * formatValue read and write, so it must run before any of them. Each selection change calls
 * fireFormatChanged.
 */
package com.elsanex.designer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class TimeFormatPage extends FormatBase {
	/**
	 * The first three patterns come from the default locale's short, medium and long time formats,
	 * so the list depends on the locale when the page is created; the cast assumes those formats
	 * are SimpleDateFormat instances.
	 */
	private final List patterns= Arrays.asList(new String[] {
		((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT)).toPattern(),
		((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM)).toPattern(),
		((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.LONG)).toPattern(),
		"HH:mm a",
		"HH:mm:ss a",
		"HH:mm:ss zzzz"
	});

	private ListViewer patternViewer;

	public TimeFormatPage() {
		super("Time", "Time format is used to display time portion of date values. " +
			"Use date format to display also the date portion.");
	}

	/**
	 * Returns "" when nothing is selected; otherwise returns SAMPLE_DATE formatted with the
	 * selected pattern.
	 */
	public String formatValue() {
		String pattern= getSelectedPattern();

		if (pattern==null || pattern.equals("")) {
			return "";
		} else {
			SimpleDateFormat dateFormat= new SimpleDateFormat(pattern);
			return dateFormat.format(SAMPLE_DATE);
		}
	}

	public String getSelectedPattern() {
		ISelection selection= patternViewer.getSelection();
		// An empty selection maps to "" rather than null.
		return selection.isEmpty() ? "" : (String)((StructuredSelection)selection).getFirstElement();
	}

	public boolean isKnownPattern(String pattern) {
		// Uses an exact string match, so a custom pattern, or one taken from another locale's
		// defaults, gives false.
		return pattern!=null && patterns.indexOf(pattern) != -1;
	}

	public void selectPattern(String pattern) {
		patternViewer.setSelection(new StructuredSelection(pattern));
	}

	public Control createContents(Composite parent) {
		Composite container= new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		Label nameLabel= new Label(container, SWT.NONE);
		nameLabel.setText("&Time format:");
		
		patternViewer= new ListViewer(container, SWT.V_SCROLL | SWT.SINGLE | SWT.BORDER );

		patternViewer.setContentProvider(new ArrayContentProvider());
		patternViewer.setLabelProvider(new LabelProvider() {
			// The list shows SAMPLE_DATE formatted with each pattern, not the pattern text itself.
			public String getText(Object element) {
				SimpleDateFormat dateFormat= new SimpleDateFormat((String) element);
				return dateFormat.format(SAMPLE_DATE);
			}
		});
		patternViewer.setInput(patterns);
		patternViewer.getList().setLayoutData(new GridData(GridData.FILL_BOTH));
		patternViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				TimeFormatPage.this.fireFormatChanged();
			}
		});
		return container;
	}
}
