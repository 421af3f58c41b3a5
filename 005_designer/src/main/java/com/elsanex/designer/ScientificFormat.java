/*
 * Format page that lets the user pick one of six date or date-time patterns taken from the default
 * locale's short, medium and long styles. createContents builds a single-selection list that shows
 * each pattern applied to SAMPLE_DATE and calls notifyHost whenever the selection changes.
 * setPattern, getSelectedPattern and format2 all go through that list, so createContents must run
 * before them.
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

/**
 * Format page that offers a list of date patterns.
 */
public class ScientificFormat
	extends FormatBase
{
	/**
	 * Fixed list of the six patterns, in the order built in the constructor. It is also the set of
	 * patterns that isValidPattern accepts.
	 */
	private final List patterns;
	
	private ListViewer listViewer;
	
	public ScientificFormat()
	{
		super("Date", "Date format is used is used to display date and time part of date values. Use time format to display only the time portion.");
		
		// Casting to SimpleDateFormat exposes toPattern, which turns each locale style into its
		// pattern string.
		patterns = Arrays.asList(new String[] {
			((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern(),
			((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern(),
			((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG)).toPattern(),
			((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)).toPattern(),
			((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)).toPattern(),
			((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG)).toPattern(),
		}); 
	}
	
	/**
	 * @return The formatted date as string.
	 */
	public String format2()
	{
		SimpleDateFormat format;
		String patternString;

		patternString = getSelectedPattern(); 
		// No selection gives an empty pattern, which yields an empty string rather than a
		// SimpleDateFormat built from it.
		if (patternString != null && !patternString.equals(""))
		{
			format = new SimpleDateFormat(patternString);
			return format.format(SAMPLE_DATE);
		}
		else
		{
			return "";
		}
	}

	public String getSelectedPattern()
	{
		ISelection selection;
		Object value;
		
		selection = listViewer.getSelection();
		// An empty selection returns "" instead of null.
		value = selection.isEmpty() ? "" : (String) ((StructuredSelection) selection).getFirstElement();
		
		return (String) value;
	}
	
	/**
	 * @see FormatBase#isValidPattern(java.lang.String)
	 */
	public boolean isValidPattern(String newPattern)
	{
		// Only exact matches with one of the listed patterns count, so any other valid
		// SimpleDateFormat pattern is rejected.
		return newPattern != null && patterns.indexOf(newPattern) != -1; 
	}

	public void setPattern(String newPattern)
	{
		// A pattern that is not in the list selects nothing, which getSelectedPattern then reports
		// as "".
		listViewer.setSelection(new StructuredSelection(newPattern));
	}
	
	/**
	 * @see FormatBase#createContents(org.eclipse.swt.widgets.Composite)
	 */
	public Control createContents(Composite parent)
	{
		Composite panel;
		Label label;

		panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout());

		label = new Label(panel, SWT.NONE);
		label.setText("&Date format:");

		listViewer = new ListViewer(panel, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		listViewer.setContentProvider(new ArrayContentProvider());
		listViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element)
			{
				SimpleDateFormat format;

				// Rows show a formatted sample rather than the raw pattern, while selections still
				// hold the pattern strings.
				format = new SimpleDateFormat((String) element);
				return format.format(SAMPLE_DATE); 
			}
		});
		listViewer.setInput(patterns);
		listViewer.getList().setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
		listViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event)
			{
				notifyHost();
			}
		});
		
		return panel;
	}
	
}
