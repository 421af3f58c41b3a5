/*
 * An expression error that names a function which cannot run, with a detail message.
 */
package coldfusion.runtime;

public class UnsupportedFunctionException extends ExpressionException
{
    public String function;
    public String detail;
    public UnsupportedFunctionException(String function, String detail) { this.function = function; this.detail = detail; }
}
