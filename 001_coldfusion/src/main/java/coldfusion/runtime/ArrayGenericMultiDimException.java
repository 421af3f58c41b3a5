/*
 * Expression error with a fixed message for functions limited to one-dimensional arrays.
 */
package coldfusion.runtime;

public class ArrayGenericMultiDimException extends ExpressionException
{
    public ArrayGenericMultiDimException() { super("function applies only to one-dimensional arrays"); }
}
