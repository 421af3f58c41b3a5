package coldfusion.runtime;

/** Error raised while evaluating an expression or a function. */
public class ExpressionException extends NeoException
{
    public ExpressionException() { super(); }
    public ExpressionException(String message) { super(message); }
    public ExpressionException(Throwable cause) { super(cause); }
}
