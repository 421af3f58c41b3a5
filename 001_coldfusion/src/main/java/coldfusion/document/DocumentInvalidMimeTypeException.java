/*
 * Error for an output mime type that is not accepted; the public field mimetype keeps the rejected
 * type as given.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid mime type. */
public class DocumentInvalidMimeTypeException extends ApplicationException
{
    public String mimetype;

    public DocumentInvalidMimeTypeException(String mimetype)
    {
        super("invalid mime type");
        this.mimetype = mimetype;
    }
}
