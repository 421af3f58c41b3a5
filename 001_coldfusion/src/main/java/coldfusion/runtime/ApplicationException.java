package coldfusion.runtime;

/** Error raised by an application-level operation (tags, requests). */
public class ApplicationException extends NeoException
{
    public ApplicationException() { super(); }
    public ApplicationException(String message) { super(message); }
    public ApplicationException(Throwable cause) { super(cause); }
}
