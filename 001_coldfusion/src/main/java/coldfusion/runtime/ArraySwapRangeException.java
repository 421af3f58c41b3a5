/*
 * Expression error keeping both positions of a swap, as given by the caller.
 */
package coldfusion.runtime;

public class ArraySwapRangeException extends ExpressionException
{
    public int pos1;
    public int pos2;
    public ArraySwapRangeException(int pos1, int pos2) { this.pos1 = pos1; this.pos2 = pos2; }
}
