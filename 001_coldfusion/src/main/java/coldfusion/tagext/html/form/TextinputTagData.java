/*
 * Form data of a text input control; MxmlObject renders it as a TextInput.
 */
package coldfusion.tagext.html.form;

public class TextinputTagData extends FormFieldData
{
    public TextinputTagData(TextinputTag tag) { super(tag); }
}
