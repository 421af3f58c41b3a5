package coldfusion.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache whose values the garbage collector may drop when memory runs short; a missing value is
 * made again by fetch.
 */
public abstract class SoftCache
{
    private final Map map = new HashMap();

    protected abstract Object fetch(Object key);

    public synchronized Object get(Object key)
    {
        SoftReference ref = (SoftReference) map.get(key);
        Object value = ref == null ? null : ref.get();
        if (value == null)
        {
            value = fetch(key);
            if (value != null)
                map.put(key, new SoftReference(value));
        }
        return value;
    }

    public synchronized void clear()
    {
        map.clear();
    }
}
