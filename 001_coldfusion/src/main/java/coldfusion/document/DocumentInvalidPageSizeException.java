/*
 * Error for a page type that is not accepted; the public field pagetype keeps the rejected name as
 * given.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid page size. */
public class DocumentInvalidPageSizeException extends ApplicationException
{
    public String pagetype;

    public DocumentInvalidPageSizeException(String pagetype)
    {
        super("invalid page size");
        this.pagetype = pagetype;
    }
}
