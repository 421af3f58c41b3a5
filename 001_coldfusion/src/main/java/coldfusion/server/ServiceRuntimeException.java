package coldfusion.server;

import coldfusion.runtime.NeoException;

/** A ServiceException raised where no checked exception may leave. */
public class ServiceRuntimeException extends NeoException
{
    public ServiceRuntimeException(ServiceException cause)
    {
        super(cause);
    }

    public ServiceRuntimeException(String message)
    {
        super(message);
    }
}
