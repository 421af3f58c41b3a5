/*
 * Custom format page where the user types a date or number pattern, or picks a starting pattern
 * from a list, and sees a sample formatted with it. createControl must run before the other
 * methods, since they read patternText. The list holds fixed number patterns plus patterns taken
 * from the default locale's percent, currency, date, time and date-time formats. Selection changes
 * go to a ListSelectionTextUpdater built with this editor and the text's modify listener.
 */
package com.elsanex.designer;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

final class TextFieldEditor extends AbstractFormat
{
    /**
     * Created in createControl and null until then.
     */
    Text patternText;
    ListViewer formatList;


    public TextFieldEditor()
    {
        super( "Custom", "Type the format pattern, using one of the existing formats as a starting point." );
    }


    public final String getSample()
    {
        String pattern = patternText.getText();

        // A blank or whitespace-only pattern gives an empty sample instead of being formatted.
        if ( pattern.trim().equals( "" ) )
        {
            return "";
        }

        if ( isDatePattern( pattern ) )
        {
            // Both format constructors throw IllegalArgumentException for a malformed pattern; the
            // sample is then blank instead of an error.
            try
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat( pattern );
                return dateFormat.format( referenceDate );
            }
            catch ( IllegalArgumentException e )
            {
                return "";
            }
        }
        else
        {
            try
            {
                // For example, #,##0.00 applied to 1234.56 gives 1,234.56 with comma grouping and
                // a point decimal, and 0 gives 1235 after rounding.
                DecimalFormat decimalFormat = new DecimalFormat( pattern );
                return decimalFormat.format( 1234.56 );
            }
            catch ( IllegalArgumentException e )
            {
                return "";
            }
        }
    }


    public final String getPattern()
    {
        return patternText.getText();
    }


    /**
     * Accepts any text; a pattern that fails to parse only blanks the sample.
     */
    public final boolean isValidPattern( String pattern )
    {
        return true;
    }


    public final void setPattern( String pattern )
    {
        // Setting the text fires the modify listener added in createControl.
        patternText.setText( PropertyValues.nullToEmpty( pattern ) );
    }


    public final Control createControl( Composite parent )
    {
        Composite container = new Composite( parent, SWT.NONE );
        container.setLayout( new GridLayout() );

        Label patternLabel = new Label( container, SWT.NONE );
        patternLabel.setText( "&Pattern:" );

        patternText = new Text( container, SWT.BORDER );
        patternText.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );

        // The same listener instance is also handed to the ListSelectionTextUpdater below.
        PatternModifyListener listener = new PatternModifyListener( this );
        patternText.addModifyListener( listener );

        formatList = new ListViewer( container, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER );
        formatList.setContentProvider( new ArrayContentProvider() );
        // A plain LabelProvider shows each ListItem through its toString.
        formatList.setLabelProvider( new LabelProvider() );

        List formatList2 = new ArrayList();
        // The second argument is false for every number pattern and true for every date pattern
        // added by addDateFormats.
        formatList2.add( new ListItem( "0", false ) );
        formatList2.add( new ListItem( "0.00", false ) );
        formatList2.add( new ListItem( "#,##0", false ) );
        formatList2.add( new ListItem( "#,##0.00", false ) );
        formatList2.add( new ListItem( "0.00E0", false ) );

        // Percent and currency patterns come from the default locale, so the list differs between
        // locales.
        addNumberFormats( formatList2, NumberFormat.getPercentInstance() );
        addNumberFormats( formatList2, NumberFormat.getCurrencyInstance() );

        // Nine style combinations are offered, but each is skipped when the locale's DateFormat is
        // not a SimpleDateFormat, so the list can be shorter.
        addDateFormats( formatList2, DateFormat.getDateInstance( DateFormat.SHORT ) );
        addDateFormats( formatList2, DateFormat.getDateInstance( DateFormat.MEDIUM ) );
        addDateFormats( formatList2, DateFormat.getDateInstance( DateFormat.LONG ) );
        addDateFormats( formatList2, DateFormat.getTimeInstance( DateFormat.SHORT ) );
        addDateFormats( formatList2, DateFormat.getTimeInstance( DateFormat.MEDIUM ) );
        addDateFormats( formatList2, DateFormat.getTimeInstance( DateFormat.LONG ) );
        addDateFormats( formatList2, DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT ) );
        addDateFormats( formatList2, DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM ) );
        addDateFormats( formatList2, DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG ) );

        formatList.setInput( formatList2 );
        formatList.addSelectionChangedListener( new ListSelectionTextUpdater( this, listener ) );

        GridData formatListGD = new GridData( GridData.FILL_HORIZONTAL );
        // Sizes the list to show eight items before it scrolls.
        formatListGD.heightHint = formatList.getList().getItemHeight() * 8;

        formatList.getList().setLayoutData( formatListGD );
        return container;
    }


    private static void addDateFormats( List formatList, DateFormat dateFormat )
    {
        // Only SimpleDateFormat exposes toPattern, so other DateFormat implementations add
        // nothing.
        if ( dateFormat instanceof SimpleDateFormat )
        {
            formatList.add( new ListItem( ( ( SimpleDateFormat )dateFormat ).toPattern(), true ) );
        }
    }


    private static void addNumberFormats( List formatList, NumberFormat numberFormat )
    {
        // Only DecimalFormat exposes toPattern, so other NumberFormat implementations add nothing.
        if ( numberFormat instanceof DecimalFormat )
        {
            formatList.add( new ListItem( ( ( DecimalFormat )numberFormat ).toPattern(), false ) );
        }
    }
}
