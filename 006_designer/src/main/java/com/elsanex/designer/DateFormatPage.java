/*
 * Lists six date and date-time patterns of the default locale in a single-selection list, each
 * shown through a DateLabelProvider given this page, and formats the page's sample date with the
 * selected one. The list viewer exists only once createControl has run, so getSelectedPattern,
 * setSelectedPattern and formatSample need it first. Each selection change calls the inherited
 * update(), so the page refreshes from the new choice.
 */
package com.elsanex.designer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** Format page that offers the default locale's date and date-time patterns. */
final class DateFormatPage extends FormatPage {

    /** Short, medium and long date patterns, then the same three for date and time. */
    private final List patterns = Arrays.asList(new String[] {
            ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern(),
            ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern(),
            ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG)).toPattern(),
            ((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)).toPattern(),
            ((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)).toPattern(),
            ((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG)).toPattern(), });

    private ListViewer listViewer;

    DateFormatPage() {
        super("Date", "Date format is used to display date and time part of date values. "
                + "Use time format to display only the time portion.");
    }

    public String formatSample() {
        // An empty selection gives the empty pattern, for which the sample is the empty string.
        String pattern = getSelectedPattern();
        return pattern == null || pattern.equals("") ? "" : new SimpleDateFormat(pattern).format(sampleDate);
    }

    public String getSelectedPattern() {
        ISelection selection = listViewer.getSelection();
        return selection.isEmpty() ? "" : (String) ((StructuredSelection) selection).getFirstElement();
    }

    /** Only the listed patterns belong to this page. */
    public boolean isValidPattern(String pattern) {
        // Exact string match against the six patterns, so a pattern typed by hand or built for
        // another locale makes this return false.
        return pattern != null && patterns.indexOf(pattern) != -1;
    }

    public void setSelectedPattern(String pattern) {
        // The pattern is wrapped as a one-element selection; the list selects it only when it
        // equals one of the listed strings.
        listViewer.setSelection(new StructuredSelection(pattern));
    }

    public Control createControl(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout());
        Label label = new Label(panel, SWT.NONE);
        label.setText("&Date format:");
        // SWT.SINGLE keeps at most one pattern selected, which getSelectedPattern relies on when
        // it takes only the first element.
        listViewer = new ListViewer(panel, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
        listViewer.setContentProvider(new ArrayContentProvider());
        listViewer.setLabelProvider(new DateLabelProvider(this));
        // The patterns list itself is the input; ArrayContentProvider hands the viewer its six
        // strings in order, short date first.
        listViewer.setInput(patterns);
        listViewer.getList().setLayoutData(new GridData(GridData.FILL_BOTH));
        listViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                update();
            }
        });
        return panel;
    }
}
