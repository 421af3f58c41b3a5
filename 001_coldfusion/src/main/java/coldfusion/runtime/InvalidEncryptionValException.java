/*
 * Error for an empty value to encrypt, with a fixed message.
 */
package coldfusion.runtime;

public class InvalidEncryptionValException extends ExpressionException
{
    public InvalidEncryptionValException() { super("the value to encrypt is empty"); }
}
