package coldfusion.runtime;

/** Wraps an error thrown by an application event handler; name is the handler's name. */
public class EventHandlerException extends NeoException
{
    public String name;

    public EventHandlerException(Throwable cause, String name)
    {
        super(cause);
        this.name = name;
    }

    public Throwable getRootCause()
    {
        return getCause();
    }
}
