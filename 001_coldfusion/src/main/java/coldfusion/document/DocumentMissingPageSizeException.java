/*
 * Error for a document with no page size; it carries only its message.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: missing page size. */
public class DocumentMissingPageSizeException extends ApplicationException
{

    public DocumentMissingPageSizeException()
    {
        super("missing page size");
    }
}
