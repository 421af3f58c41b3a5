/*
 * Error for a string to decrypt whose length is invalid, with a fixed message.
 */
package coldfusion.runtime;

public class InvalidDecryptStringLengthException extends ExpressionException
{
    public InvalidDecryptStringLengthException() { super("the string to decrypt has an invalid length"); }
}
