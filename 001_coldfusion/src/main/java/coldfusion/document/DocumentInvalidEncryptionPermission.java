/*
 * Error for a cfdocument encryption permission that is not accepted; the public field keeps the
 * rejected value as given.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid encryption permission. */
public class DocumentInvalidEncryptionPermission extends ApplicationException
{
    public String permission;

    public DocumentInvalidEncryptionPermission(String permission)
    {
        super("invalid encryption permission");
        this.permission = permission;
    }
}
