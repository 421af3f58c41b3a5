package coldfusion.tagext.validation;

import coldfusion.runtime.ApplicationException;

/** A tag attribute failed validation: tag, attribute and the offending value. */
public class IllegalDuplicateAttributeException extends ApplicationException
{
    public String tag;
    public String attribute;
    public String value;

    public IllegalDuplicateAttributeException(String tag, String attribute, String value)
    {
        this.tag = tag;
        this.attribute = attribute;
        this.value = value;
    }
}
