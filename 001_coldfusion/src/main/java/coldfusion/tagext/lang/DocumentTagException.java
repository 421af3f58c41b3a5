package coldfusion.tagext.lang;

import coldfusion.runtime.ApplicationException;

/** A document could not be made; the cause says why. */
public class DocumentTagException extends ApplicationException
{
    public DocumentTagException(Throwable cause)
    {
        super(cause);
    }
}
