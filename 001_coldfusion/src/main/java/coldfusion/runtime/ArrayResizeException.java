/*
 * Expression error with a fixed message that the array cannot be resized.
 */
package coldfusion.runtime;

public class ArrayResizeException extends ExpressionException
{
    public ArrayResizeException() { super("array cannot be resized"); }
}
