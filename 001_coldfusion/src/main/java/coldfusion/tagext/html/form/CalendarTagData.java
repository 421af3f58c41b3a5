package coldfusion.tagext.html.form;

public class CalendarTagData extends FormFieldData
{
    /** The markup written for a calendar compiled on its own. */
    public String body;

    public CalendarTagData(CalendarTag tag) { super(tag); }
}
