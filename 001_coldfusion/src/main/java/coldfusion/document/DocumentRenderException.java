/*
 * Error for a failed render; detail keeps the text passed in, beside the fixed message.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: render. */
public class DocumentRenderException extends ApplicationException
{
    public String detail;

    public DocumentRenderException(String detail)
    {
        super("render");
        this.detail = detail;
    }
}
