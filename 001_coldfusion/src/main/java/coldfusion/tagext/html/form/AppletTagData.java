/*
 * Form-field record of type APPLET, named after its applet tag.
 */
package coldfusion.tagext.html.form;

public class AppletTagData extends FormFieldData
{
    public AppletTagData(AppletTag tag) { super("APPLET", tag.getName(), null); }
}
