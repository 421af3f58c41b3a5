/*
 * Error for a page orientation that is not accepted; the rejected orientation text is kept in the
 * public field.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid orientation. */
public class DocumentInvalidOrientationException extends ApplicationException
{
    public String orientation;

    public DocumentInvalidOrientationException(String orientation)
    {
        super("invalid orientation");
        this.orientation = orientation;
    }
}
