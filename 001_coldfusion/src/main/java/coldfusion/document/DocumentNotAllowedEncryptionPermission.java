/*
 * Error for an encryption permission that is not allowed; it carries no value, only its message.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: not allowed encryption permission. */
public class DocumentNotAllowedEncryptionPermission extends ApplicationException
{

    public DocumentNotAllowedEncryptionPermission()
    {
        super("not allowed encryption permission");
    }
}
