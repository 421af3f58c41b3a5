package coldfusion.util;

import coldfusion.runtime.NeoException;

/** No response came before the wait's time ran out. */
public class WaiterTimeoutException extends NeoException
{
    public WaiterTimeoutException()
    {
        super("timed out waiting for a response");
    }
}
