/*
 * Implements the CFCALENDAR form control. doStartTag attaches a CalendarTagData to the nearest
 * form parent and gives a default 163 by 181 size in HTML or XML forms when neither dimension is
 * set. In an HTML or XML form with format "flash", it compiles a standalone MXML object and writes
 * the result. Otherwise it adds the selected date to the enclosing form's shared MXML flash vars.
 * The FormTag class is loaded lazily and passed to the FormChildTag constructor.
 */
package coldfusion.tagext.html.form;

import coldfusion.runtime.CFPage;

import java.io.IOException;
import java.util.Date;

public class CalendarTag extends FormChildTag
{
	String body;
	Integer firstDayOfWeek = new Integer( 0 );
	String format = "flash";
	String mask = "MM/DD/YYYY";
	String dayNames;
	String monthNames;
	String onChange;
	Date startRange;
	Date endRange;
	String selectedDate;

	CalendarTagData tagData;
   
	public CalendarTag()
	{
		// getFormTagClass is static, so it can be called while the superclass constructor
		// arguments are evaluated.
		super( getFormTagClass() );
		setType( "CFCALENDAR" );
	}
	
	public void setHeight( String height ) { super.setHeight(height); }
	public void setFirstDayOfWeek( Integer days ) { firstDayOfWeek = days; }
	public void setMask( String mask ) { this.mask = mask; }
	public void setName( String name ) { super.setName(name); }
	/**
	 * Keeps the parseDate string; the start and end ranges are further turned into Date objects by
	 * CFPage.ParseDateTime.
	 */
	public void setSelectedDate( String selectedDate ) { this.selectedDate = parseDate(selectedDate); }
	public void setWidth( String width ) { super.setWidth(width); }
	public void setEndRange( String date ) { this.endRange = CFPage.ParseDateTime( parseDate(date) ); }
	public void setOnChange( String onChange ) { this.onChange = onChange; }
	public void setStartRange( String date ) { this.startRange = CFPage.ParseDateTime( parseDate(date) ); }
	public void setDayNames( String dayNames ) { this.dayNames = dayNames; }
	public void setMonthNames( String monthNames ) { this.monthNames = monthNames; }
	public void setRequired( boolean s ) { super.setRequired(s); }
   
	public String getName()
	{
		// Example: form "f" and name "d" give "__CFCALENDAR__f__d".
		return "__CFCALENDAR__" + super._parentFormTag.name + "__" + super.name; 
	}
   
	public int doStartTag() throws javax.servlet.jsp.JspException
	{
		// Attach tag data...
		super._parent = findFormParent();
		tagData = new CalendarTagData( this );
		super._parent.addChild( tagData );

		// Example: an "html" form with neither size gets 163 wide and 181 high; if either
		// dimension is set, neither default applies.
		if( super.width == null && super.height == null &&
			( super._parentFormTag.format.equalsIgnoreCase( "HTML" ) || super._parentFormTag.format.equalsIgnoreCase( "XML" ) ) )
		{
			setWidth( "163" );
			setHeight( "181" );
		}

		// Like the sizing check above, this check ignores case, so a lowercase "html" form
		// renders the calendar here.
		if( ( super._parentFormTag.format.equalsIgnoreCase( "HTML" ) || super._parentFormTag.format.equalsIgnoreCase( "XML" ) )
			&& format.toUpperCase().equals( "FLASH" ) )
		{
			MxmlObject mxmlObject = new MxmlObject();
			
			mxmlObject.addCalendar( this );
			// The flash var key is the name prefixed with two underscores, e.g. "d" becomes "__d".
			mxmlObject.getFlashVarProps().put( "__" + super.name, selectedDate );

			try
			{
				String body = new MxmlOutput().compile( pageContext, mxmlObject );
				tagData.body = body;

				out.write( body );
			}
			catch( IOException ex )
			{
				throw new javax.servlet.jsp.JspException( ex.toString() );
			}

			// Stores the MXML source text as a page attribute under the tag name.
			pageContext.setAttribute( super.name, mxmlObject.toString() );
		}
		else // Otherwise the parent form collects the value
		{
			// For any other form format, the date joins the form's shared MXML object, which the
			// enclosing form emits.
			super._parentFormTag.mxmlObject.getFlashVarProps().put( "__" + super.name, selectedDate );
		}

		return SKIP_BODY;
	}

	public int doEndTag() throws javax.servlet.jsp.JspException
	{
		return EVAL_PAGE;
	}

	public void release( ) { super.release(); }
   
	// Used to defer class loading until we need it.
	static Class getFormTagClass()
	{
		// The loaded class is cached in a static field, so later calls skip Class.forName.
		if( formTagClass == null )
			formTagClass = ( loadClass("coldfusion.tagext.html.form.FormTag") );
      
		return formTagClass;
	}

	// Used to defer class loading until we need it.
	static Class loadClass( String className )
	{
		Class cls;
		try
		{
			cls = Class.forName( className );
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as an Error, so it escapes callers that catch only
			// exceptions.
			throw new NoClassDefFoundError( e.getMessage() );
		}
      
		return cls;
	}
	
	static Class formTagClass;
}
