/*
 * Error for an encryption strength that is not accepted; the rejected strength is kept in the
 * public field encryption.
 */
package coldfusion.document;

import coldfusion.runtime.ApplicationException;

/** cfdocument error: invalid encryption strength. */
public class DocumentInvalidEncryptionStrength extends ApplicationException
{
    public String encryption;

    public DocumentInvalidEncryptionStrength(String encryption)
    {
        super("invalid encryption strength");
        this.encryption = encryption;
    }
}
