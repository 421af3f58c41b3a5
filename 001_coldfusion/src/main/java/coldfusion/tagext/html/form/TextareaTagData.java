/*
 * Form data of a textarea control; MxmlObject renders it as a TextArea.
 */
package coldfusion.tagext.html.form;

public class TextareaTagData extends FormFieldData
{
    public TextareaTagData(TextareaTag tag) { super(tag); }
}
