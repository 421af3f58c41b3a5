package coldfusion.tagext;

import coldfusion.runtime.ApplicationException;

/** A tag attribute has a value the tag cannot use. */
public class InvalidTagAttributeException extends ApplicationException
{
    public String tag;
    public String attribute;
    public String value;

    public InvalidTagAttributeException(String tag, String attribute, String value)
    {
        this.tag = tag;
        this.attribute = attribute;
        this.value = value;
    }
}
