/*
 * Collects a form control's attributes from setters, from setAttributecollection or as dynamic
 * attributes, and normalizes validation into an upper-case list plus range bounds and flags for
 * where to validate. Placing the tag records the enclosing FormTag, and findFormParent also finds
 * the nearer form group that subclasses report to. release puts the fields back for the next use
 * of a pooled handler.
 */
package coldfusion.tagext.html.form;

import coldfusion.runtime.ApplicationException;
import coldfusion.runtime.CFPage;
import coldfusion.runtime.ListFunc;
import coldfusion.tagext.ChildTag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.servlet.jsp.tagext.Tag;

/**
 * Base of the form controls: the attributes they share (name, value, validation, size, extra
 * attributes passed through), and the enclosing form they report to.
 */
public abstract class FormChildTag extends ChildTag
{
    /** The control is not inside a form. */
    public static class FormParentNotFoundException extends ApplicationException
    {
        public String tag;
        public FormParentNotFoundException(String tag)
        {
            super("The tag " + tag + " must be inside a cfform tag.");
            this.tag = tag;
        }
    }

    protected FormParent _parent;
    /**
     * Set by setParent or findFormParent; null when no form encloses the control.
     */
    protected FormTag _parentFormTag;

    protected String name;
    protected String value;
    protected String type;
    protected String label;
    protected String message;
    protected String onError;
    protected String onValidate;
    protected String pattern;
    protected String bind;
    protected Double min;
    protected Double max;
    protected boolean required;
    protected List validate;
    protected boolean validateAt_onBlur;
    /**
     * Validation on submit is on unless validateat says otherwise.
     */
    protected boolean validateAt_onSubmit = true;
    protected boolean validateAt_onServer;
    protected int maxLength;
    protected String width;
    protected String height;
    protected String passthrough;
    /**
     * Attributes that have no field of their own, kept under their given name with their raw
     * value.
     */
    protected Map props = new coldfusion.util.FastHashtable();

    protected FormChildTag(Class parentTagClass)
    {
        super(parentTagClass);
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setValue(String value) { this.value = value; }
    public String getValue() { return value; }
    public void setLabel(String label) { this.label = label; }
    public void setMessage(String message) { this.message = message; }
    public void setOnError(String onError) { this.onError = onError; }
    public void setOnValidate(String onValidate) { this.onValidate = onValidate; }
    public void setPattern(String pattern) { this.pattern = pattern; }
    public void setBind(String bind) { this.bind = bind; }
    public void setRequired(boolean required) { this.required = required; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setWidth(String width) { this.width = width; }
    public String getWidth() { return width; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public void setPassthrough(String passthrough) { this.passthrough = passthrough; }

    /** "min,max"; either side may be empty. */
    public void setRange(String range)
    {
        // The limit -1 keeps empty parts: "5," gives min 5 and max null, ",10" gives null and 10,
        // and "5" alone leaves max null. A non-numeric side makes Double.valueOf throw
        // NumberFormatException.
        String[] parts = range.split(",", -1);
        min = parts.length > 0 && parts[0].trim().length() > 0 ? Double.valueOf(parts[0].trim()) : null;
        max = parts.length > 1 && parts[1].trim().length() > 0 ? Double.valueOf(parts[1].trim()) : null;
        addValidation("RANGE");
    }

    /** A comma-separated list of validation types, kept in upper case. */
    public void setValidate(String validate)
    {
        List l = ListFunc.ListToArray(validate.toUpperCase(), ",");
        // The list is replaced, so a RANGE added earlier by setRange is carried over: range="1,10"
        // followed by validate="integer" gives [INTEGER, RANGE].
        boolean range = this.validate != null && this.validate.contains("RANGE");
        this.validate = new ArrayList();
        for (int i = 0; i < l.size(); i++)
            this.validate.add(l.get(i).toString().trim());
        if (range)
            addValidation("RANGE");
    }

    /**
     * Adds each type only once, creating the list on first use.
     */
    private void addValidation(String v)
    {
        if (validate == null)
            validate = new ArrayList();
        if (!validate.contains(v))
            validate.add(v);
    }

    /** Where validation runs: any of onBlur, onSubmit, onServer. */
    public void setValidateat(String at)
    {
        // Substring tests, so each flag is set on its own and any place not named turns off,
        // onSubmit included: "onBlur,onServer" turns blur and server on and submit off.
        String s = at.toLowerCase();
        validateAt_onBlur = s.indexOf("onblur") >= 0;
        validateAt_onSubmit = s.indexOf("onsubmit") >= 0;
        validateAt_onServer = s.indexOf("onserver") >= 0;
    }

    /** Attributes given as a map: known ones are set, the others are passed through. */
    public void setAttributecollection(Map attributes)
    {
        for (Iterator it = attributes.keySet().iterator(); it.hasNext();)
        {
            Object k = it.next();
            String key = k.toString();
            Object v = attributes.get(k);
            String s = v == null ? null : v.toString();
            // Keys match ignoring case; required counts as true only for a simple value that casts
            // to true, and any key not listed here goes to props with its raw value.
            if (key.equalsIgnoreCase("name")) setName(s);
            else if (key.equalsIgnoreCase("value")) setValue(s);
            else if (key.equalsIgnoreCase("required")) setRequired(CFPage.IsSimpleValue(v) && coldfusion.runtime.Cast._boolean(v));
            else if (key.equalsIgnoreCase("message")) setMessage(s);
            else if (key.equalsIgnoreCase("validate")) setValidate(s);
            else if (key.equalsIgnoreCase("range")) setRange(s);
            else if (key.equalsIgnoreCase("pattern")) setPattern(s);
            else props.put(key, v);
        }
    }

    /** Adds an attribute that is written to the HTML as given. */
    public void setDynamicAttribute(String name, Object value)
    {
        props.put(name, value);
    }

    /** The enclosing form is known as soon as the tag is placed in the page. */
    public void setParent(Tag parent)
    {
        super.setParent(parent);
        Tag form = findParentTag();
        // Null when the nearest ancestor of parentTagClass is not a FormTag, which also clears a
        // value left from a previous use.
        _parentFormTag = form instanceof FormTag ? (FormTag) form : null;
    }

    /** The nearest enclosing form or form group; also finds the enclosing form. */
    protected FormParent findFormParent()
    {
        FormParent found = null;
        // For an input inside a group inside a form, found becomes the group and the walk stops at
        // the form, recording it.
        for (Tag t = getParent(); t != null; t = t.getParent())
        {
            if (found == null && (t instanceof FormTag || t instanceof FormGroupTag))
                found = (FormParent) t;
            if (t instanceof FormTag)
            {
                _parentFormTag = (FormTag) t;
                break;
            }
        }
        // Throws only when neither this walk nor setParent found a form; the error names the tag
        // as written, for example "cfinput" for a class named InputTag.
        if (_parentFormTag == null)
            throw new FormParentNotFoundException(tagNameFromClass());
        return found;
    }

    /** A date attribute in the form month/day/year, as the runtime's date functions read it. */
    protected String parseDate(String date)
    {
        if (date == null || date.trim().length() == 0)
            return null;
        // Blank input gives null; otherwise any text ParseDateTime accepts comes out as
        // MM/dd/yyyy, so month and day always have two digits.
        return new SimpleDateFormat("MM/dd/yyyy").format(CFPage.ParseDateTime(date));
    }

    public void release()
    {
        super.release();
        _parent = null;
        _parentFormTag = null;
        name = value = label = message = onError = onValidate = pattern = bind = passthrough = null;
        min = max = null;
        required = false;
        validate = null;
        validateAt_onBlur = false;
        // Back to its initializer value, not false like the other two flags.
        validateAt_onSubmit = true;
        validateAt_onServer = false;
        maxLength = 0;
        width = height = null;
        // A fresh map rather than a cleared one, so anything holding the old map keeps its
        // entries.
        props = new coldfusion.util.FastHashtable();
    }
}
