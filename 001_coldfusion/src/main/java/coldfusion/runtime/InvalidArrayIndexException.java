/*
 * Thrown for a 1-based position outside 1..size, as CfJspPage._arrayGetAt does.
 */
package coldfusion.runtime;

public class InvalidArrayIndexException extends ExpressionException
{
    public int index;
    public int size;
    public InvalidArrayIndexException(int index, int size) { this.index = index; this.size = size; }
}
