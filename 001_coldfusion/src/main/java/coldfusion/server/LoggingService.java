/*
 * Caches one logger per name: the first request for a name fetches it from Logger, and later calls
 * return that same object.
 */
package coldfusion.server;

import coldfusion.log.Logger;

import java.util.Hashtable;
import java.util.Map;

/** Hands out the runtime's named logs. */
public class LoggingService extends ServiceBase
{
    private final Map loggers = new Hashtable();

    public Logger getLogger(String name)
    {
        Logger l = (Logger) loggers.get(name);
        if (l == null)
        {
            l = Logger.getLogger(name);
            loggers.put(name, l);
        }
        return l;
    }
}
