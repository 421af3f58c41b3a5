/*
 * Error for an invalid parent tag; the public field tag keeps the name passed to the constructor.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid parent tag. */
public class DocumentInvalidParentTagException extends ApplicationException
{
    public String tag;

    public DocumentInvalidParentTagException(String tag)
    {
        super("invalid parent tag");
        this.tag = tag;
    }
}
