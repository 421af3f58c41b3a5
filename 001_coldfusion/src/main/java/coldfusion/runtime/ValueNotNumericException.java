/*
 * An expression error that holds the index of a value that is not numeric.
 */
package coldfusion.runtime;

public class ValueNotNumericException extends ExpressionException
{
    public int index;
    public ValueNotNumericException(int index) { this.index = index; }
}
