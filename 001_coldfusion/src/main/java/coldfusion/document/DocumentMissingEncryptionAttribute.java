/*
 * Error raised when a required encryption attribute is missing; it carries no value, only its
 * message.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: missing encryption attribute. */
public class DocumentMissingEncryptionAttribute extends ApplicationException
{

    public DocumentMissingEncryptionAttribute()
    {
        super("missing encryption attribute");
    }
}
