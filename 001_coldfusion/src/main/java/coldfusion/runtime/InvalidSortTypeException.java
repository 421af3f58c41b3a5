/*
 * Error for an unknown sort type, keeping the rejected text.
 */
package coldfusion.runtime;

public class InvalidSortTypeException extends ExpressionException
{
    public String type;
    public InvalidSortTypeException(String type) { this.type = type; }
}
