package coldfusion.server;

/** A service could not start, stop, load or store its settings. */
public class ServiceException extends Exception
{
    public ServiceException(String message)
    {
        super(message);
    }

    public ServiceException(Exception cause)
    {
        super(cause == null ? null : cause.toString(), cause);
    }
}
