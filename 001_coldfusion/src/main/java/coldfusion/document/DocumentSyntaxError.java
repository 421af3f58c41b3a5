/*
 * An application error with a fixed message and no fields of its own.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: syntax error. */
public class DocumentSyntaxError extends ApplicationException
{

    public DocumentSyntaxError()
    {
        super("syntax error");
    }
}
