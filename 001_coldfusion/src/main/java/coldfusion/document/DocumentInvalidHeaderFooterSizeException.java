/*
 * Error for a header or footer size that is not accepted; size holds the requested value and limit
 * the bound, kept as any object.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid header footer size. */
public class DocumentInvalidHeaderFooterSizeException extends ApplicationException
{
    public int size;
    public Object limit;

    public DocumentInvalidHeaderFooterSizeException(int size, Object limit)
    {
        super("invalid header footer size");
        this.size = size;
        this.limit = limit;
    }
}
