/*
 * Expression error keeping the index of the element involved in a sort.
 */
package coldfusion.runtime;

public class ArraySortSimpleValueException extends ExpressionException
{
    public int index;
    public ArraySortSimpleValueException(int index) { this.index = index; }
}
