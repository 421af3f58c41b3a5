/*
 * Error for an unknown sort order, keeping the rejected text.
 */
package coldfusion.runtime;

public class InvalidSortOrderException extends ExpressionException
{
    public String order;
    public InvalidSortOrderException(String order) { this.order = order; }
}
