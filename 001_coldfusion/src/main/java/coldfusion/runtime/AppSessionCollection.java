/*
 * Presents the sessions whose pool key starts with the application name plus "_" as a map. The
 * shared pool is filtered anew on each entrySet call, so get, size and iteration all work on a
 * fresh copy.
 */
package coldfusion.runtime;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** The sessions of one application, seen as a map from session key to session scope. */
public class AppSessionCollection extends AbstractMap
{
    private final String prefix;
    private final Hashtable pool;

    public AppSessionCollection(String appName, Hashtable pool)
    {
        this.prefix = appName + "_";
        this.pool = pool;
    }

    public Set entrySet()
    {
        Set s = new HashSet();
        // Locking the Hashtable, which its own methods also lock, keeps other threads from
        // changing it mid-copy; for app "shop", the key "shop_42" is copied.
        synchronized (pool)
        {
            for (Iterator it = pool.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                if (e.getKey().toString().startsWith(prefix))
                    s.add(new SimpleEntry(e.getKey(), e.getValue()));
            }
        }
        return s;
    }
}
