package coldfusion.tagext.validation;

import coldfusion.runtime.ApplicationException;

/** A tag attribute failed validation: tag, attribute and the offending value. */
public class IllegalAttributeValueException extends ApplicationException
{
    public String tag;
    public String attribute;
    public String value;

    public IllegalAttributeValueException(String tag, String attribute, String value)
    {
        this.tag = tag;
        this.attribute = attribute;
        this.value = value;
    }
}
