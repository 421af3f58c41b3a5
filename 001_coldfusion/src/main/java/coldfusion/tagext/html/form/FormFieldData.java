package coldfusion.tagext.html.form;

/** What a form control hands its form: its type, name and value. */
public class FormFieldData
{
    public String type;
    public String name;
    public String value;

    protected FormFieldData(FormChildTag tag)
    {
        this.type = tag.getType();
        this.name = tag.name;
        this.value = tag.value;
    }

    protected FormFieldData(String type, String name, String value)
    {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public String toString()
    {
        return type + " " + name + "=" + value;
    }
}
