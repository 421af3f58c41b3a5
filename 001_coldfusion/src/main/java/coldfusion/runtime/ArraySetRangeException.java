/*
 * Expression error keeping the from and to positions of a range set.
 */
package coldfusion.runtime;

public class ArraySetRangeException extends ExpressionException
{
    public int from;
    public int to;
    public ArraySetRangeException(int from, int to) { this.from = from; this.to = to; }
}
