/*
 * An expression error whose only state is the exception that caused it.
 */
package coldfusion.runtime;

public class MissingDESedeException extends ExpressionException
{
    public MissingDESedeException(Exception cause) { super(cause); }
}
