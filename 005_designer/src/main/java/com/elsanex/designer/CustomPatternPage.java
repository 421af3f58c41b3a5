/*
 * A format page where the user types a custom pattern or starts from a list of predefined number
 * and date patterns, with a preview on sample values. The text box and the list drive each other:
 * typing clears the list selection, and picking an entry copies its pattern into the text box.
 * Both paths notify the host. createControl must run before getPattern, setPattern or getPreview,
 * since all three use the text box it creates.
 */
package com.elsanex.designer;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The <code>CustomPatternPage</code> class is the format page used for
 * entering custom JR patterns.
 * 
 */
public class CustomPatternPage extends FormatBase {

    /** The edit box that contains the value of the custom pattern. */
    private Text patternText;
    
    /** The list of formats to choose from. */
    private ListViewer formatList;
    
    /**
     * Constructor.
     */
    public CustomPatternPage() {
        super("Custom",
                "Type the format pattern, using one of the existing formats as a starting point.");
    }

    /**
     * {@inheritDoc}
     */
    public String getPreview() {
        String pattern = getPattern();
        // A blank or whitespace-only pattern previews as an empty string.
        if (pattern.trim().equals("")) {
            return "";
        }
        // Date patterns format FormatBase.SAMPLE_DATE; all others format 1234.56. For example,
        // #,##0.00 gives 1,234.56 in a locale that uses a comma for grouping and a dot for
        // decimals.
        if (isDatePattern(pattern)) {
            try {
                return new SimpleDateFormat(pattern).format(SAMPLE_DATE);
            } catch (IllegalArgumentException e) {
                return "";
            }
        } else {
            try {
                return new DecimalFormat(pattern).format(1234.56);
            } catch (IllegalArgumentException e) {
                return "";
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public String getPattern() {
        return patternText.getText();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isValid(String datatype) {
        // Every datatype is accepted, since the user is free to type any pattern.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void setPattern(String pattern) {
        // Setting the text fires the modify listener, which notifies the host and clears any list
        // selection.
        patternText.setText(PropertyValueConverter.toDisplayText(pattern));
    }

    /**
     * {@inheritDoc}
     */
    public Control createControl(Composite parent) {
        Composite control = new Composite(parent, SWT.NONE);
        control.setLayout(new GridLayout());
        new Label(control, SWT.NONE).setText("&Pattern:");
        patternText = new Text(control, SWT.BORDER);
        patternText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Kept final so the list's selection listener can remove it and add it back.
        final ModifyListener modifyListener = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                notifyHost();
                // Once the text is edited by hand, the entry that was highlighted no longer
                // matches it, so the selection is dropped.
                getFormatList().setSelection(StructuredSelection.EMPTY);
            }
        };
        patternText.addModifyListener(modifyListener);
        formatList = new ListViewer(control, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        formatList.setContentProvider(new ArrayContentProvider());
        formatList.setLabelProvider(new LabelProvider());
        List formats = new ArrayList();
        // Five fixed number patterns come first, followed by the default locale's percent and
        // currency patterns.
        formats.add(new FormatOption("0", false));
        formats.add(new FormatOption("0.00", false));
        formats.add(new FormatOption("#,##0", false));
        formats.add(new FormatOption("#,##0.00", false));
        formats.add(new FormatOption("0.00E0", false));
        // Locale formats that are not DecimalFormat instances are left out because their pattern
        // cannot be read.
        addNumberFormat(formats, NumberFormat.getPercentInstance());
        addNumberFormat(formats, NumberFormat.getCurrencyInstance());
        // Date, time and date-time patterns in SHORT, MEDIUM and LONG styles, taken from the
        // default locale.
        addDateFormat(formats, DateFormat.getDateInstance(DateFormat.SHORT));
        addDateFormat(formats, DateFormat.getDateInstance(DateFormat.MEDIUM));
        addDateFormat(formats, DateFormat.getDateInstance(DateFormat.LONG));
        addDateFormat(formats, DateFormat.getTimeInstance(DateFormat.SHORT));
        addDateFormat(formats, DateFormat.getTimeInstance(DateFormat.MEDIUM));
        addDateFormat(formats, DateFormat.getTimeInstance(DateFormat.LONG));
        addDateFormat(formats, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT));
        addDateFormat(formats, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
        addDateFormat(formats, DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG));
        formatList.setInput(formats);
        formatList.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // Empty selections, such as the one set by the modify listener, are ignored; this
                // stops the two listeners from triggering each other.
                if (!event.getSelection().isEmpty()) {
                    // The modify listener is removed around the programmatic setText so that text
                    // change does not clear the selection just made. The host is then notified
                    // once, explicitly.
                    getPatternText().removeModifyListener(modifyListener);
                    getPatternText().setText(
                            ((FormatOption)((StructuredSelection)event.getSelection())
                                    .getFirstElement()).pattern);
                    notifyHost();
                    getPatternText().addModifyListener(modifyListener);
                }
            }
        });
        GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
        // Makes the list about eight items tall.
        layoutData.heightHint = formatList.getList().getItemHeight() * 8;
        formatList.getList().setLayoutData(layoutData);
        return control;
    }

    private static void addDateFormat(List formats, DateFormat dateFormat) {
        // Only SimpleDateFormat exposes a pattern through toPattern; any other locale format is
        // left out.
        if (dateFormat instanceof SimpleDateFormat) {
            formats
                    .add(new FormatOption(((SimpleDateFormat)dateFormat).toPattern(), true));
        }
    }

    private static void addNumberFormat(List formats, NumberFormat numberFormat) {
        if (numberFormat instanceof DecimalFormat) {
            formats.add(new FormatOption(((DecimalFormat)numberFormat).toPattern(), false));
        }
    }

    /**
     * Returns the list of formats.
     * 
     * @return the list of formats.
     */
    public ListViewer getFormatList() {
        return formatList;
    }
    
    /**
     * Returns the patternText.
     * 
     * @return the patternText.
     */
    public Text getPatternText() {
        return patternText;
    }
}
