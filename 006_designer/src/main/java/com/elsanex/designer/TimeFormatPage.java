/*
 * Format page that offers a fixed list of time patterns: the three locale time styles plus three
 * literal patterns. createControl builds a labelled single-selection list viewer over that list.
 * getSelectedPattern, setSelectedPattern and formatSample all use that viewer, so they need
 * createControl to have run. formatSample renders the shared sample date with the selected
 * pattern, and isValidPattern accepts only patterns that are in the list.
 */
package com.elsanex.designer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

final class TimeFormatPage extends FormatPage
{
	/**
	 * The first three patterns come from the default locale when the page is constructed, so they
	 * differ between locales; the last three are fixed.
	 */
	private final List formats = Arrays.asList(new String[] {
			((SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.SHORT)).toPattern(),
			((SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.MEDIUM)).toPattern(),
			((SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.LONG)).toPattern(),
			"HH:mm a",
			"HH:mm:ss a",
			"HH:mm:ss zzzz",
	});
	private ListViewer formatViewer;
	
	public TimeFormatPage() {
		super("Time", "Time format is used to display time portion of date values. " +
				"Use date format to display also the date portion.");
	}

	public final String formatSample() {
		final String selPattern = getSelectedPattern();
		final String text;
		// An empty selection yields an empty sample, not an exception from SimpleDateFormat.
		if (selPattern == null || selPattern.equals(""))
			text = "";
		else
		{
			final SimpleDateFormat dateFormat = new SimpleDateFormat(selPattern);
			text = dateFormat.format(sampleDate);
		}
		return text;
	}

	public final String getSelectedPattern()
	{
		String selPattern;
		final ISelection selection = formatViewer.getSelection();
		// An empty selection returns an empty string, never null, so callers can compare it
		// without a null check.
		if (selection.isEmpty())
			selPattern = "";
		else
		{
			final StructuredSelection sel = (StructuredSelection)selection;
			selPattern = (String)sel.getFirstElement();
		}
		return selPattern;
	}

	public final boolean isValidPattern(String pattern)
	{
		final boolean validPattern;
		// indexOf matches by exact string equality, so a pattern with the same meaning but
		// different text is rejected.
		if (pattern == null || formats.indexOf(pattern) == -1)
			validPattern = false;
		else
			validPattern = true;
		
		return validPattern;
	}

	public final void setSelectedPattern(final String pattern)
	{
		final StructuredSelection selection = new StructuredSelection(pattern);
		formatViewer.setSelection(selection);
	}

	public final Control createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
	
		Label l = new Label(composite, SWT.NONE);
		l.setText("&Time format:");
		
		formatViewer = new ListViewer(composite, 
				SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		formatViewer.setContentProvider(new ArrayContentProvider());
		formatViewer.setLabelProvider(new DateLabelProvider(this));
		formatViewer.setInput(formats);
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		formatViewer.getList().setLayoutData(gd);
		
		formatViewer.addSelectionChangedListener(new SelectionRefreshListener2(this));		
		
		return composite;
	}
	
}
