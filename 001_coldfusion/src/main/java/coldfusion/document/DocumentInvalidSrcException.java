/*
 * Error for a document source that is not accepted; src keeps the rejected source as given.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid src. */
public class DocumentInvalidSrcException extends ApplicationException
{
    public String src;

    public DocumentInvalidSrcException(String src)
    {
        super("invalid src");
        this.src = src;
    }
}
