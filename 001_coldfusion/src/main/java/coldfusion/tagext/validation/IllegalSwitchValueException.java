package coldfusion.tagext.validation;

import coldfusion.runtime.ApplicationException;

import java.util.List;

/** A tag attribute must be one of a list of values and is not. */
public class IllegalSwitchValueException extends ApplicationException
{
    public String tag;
    public String attribute;
    public String value;
    public String allowed;

    public IllegalSwitchValueException(String tag, String attribute, String value, List allowedValues)
    {
        this.tag = tag;
        this.attribute = attribute;
        this.value = value;
        this.allowed = String.valueOf(allowedValues);
    }
}
