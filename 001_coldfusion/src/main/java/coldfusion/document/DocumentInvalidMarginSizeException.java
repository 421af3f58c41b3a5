/*
 * Error for a margin size that is not accepted; the two public fields keep the margin and the
 * value passed to the constructor.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid margin size. */
public class DocumentInvalidMarginSizeException extends ApplicationException
{
    public String margin;
    public String value;

    public DocumentInvalidMarginSizeException(String margin, String value)
    {
        super("invalid margin size");
        this.margin = margin;
        this.value = value;
    }
}
