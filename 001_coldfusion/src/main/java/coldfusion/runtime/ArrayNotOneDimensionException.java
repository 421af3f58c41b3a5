/*
 * Expression error whose fixed message says the array is not one-dimensional.
 */
package coldfusion.runtime;

public class ArrayNotOneDimensionException extends ExpressionException
{
    public ArrayNotOneDimensionException() { super("array is not one-dimensional"); }
}
