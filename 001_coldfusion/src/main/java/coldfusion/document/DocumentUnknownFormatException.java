/*
 * An application error that keeps the format value it could not handle.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: unknown format. */
public class DocumentUnknownFormatException extends ApplicationException
{
    /**
     * Not in getMessage, which returns only the fixed message when there is no cause; read it
     * directly.
     */
    public String format;

    public DocumentUnknownFormatException(String format)
    {
        super("unknown format");
        this.format = format;
    }
}
