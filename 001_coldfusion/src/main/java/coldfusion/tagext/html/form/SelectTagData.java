/*
 * Form data of a select control, with its selected values and option list.
 */
package coldfusion.tagext.html.form;

import java.util.List;
import java.util.Vector;

public class SelectTagData extends FormFieldData
{
    /** Lower-case values of the selected options. */
    public List selected;
    /**
     * A Vector of option Maps keyed "label" and "data"; it may be null.
     */
    private Vector mergedOptions;

    public SelectTagData(SelectTag tag) { super(tag); }

    public void setMergedOptions(Vector options)
    {
        this.mergedOptions = options;
    }

    public Vector getMergedOptions()
    {
        return mergedOptions;
    }
}
