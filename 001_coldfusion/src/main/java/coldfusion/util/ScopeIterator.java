/*
 * Iterates a table's entries over its key array, read once at construction, skipping empty and
 * removed slots the way the key enumerator does. Each returned entry reads and writes its value
 * through the table by key. remove deletes the key that next returned last.
 */
package coldfusion.util;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/** Walks the entries of a FastHashtable; setValue and remove act on the table. */
class ScopeIterator implements Iterator
{
    private final FastHashtable table;
    private final Object[] keys;
    /**
     * Starts before the first slot so that the constructor's advance lands on the first live one.
     */
    private int next = -1;
    private Object lastKey;

    ScopeIterator(FastHashtable table)
    {
        this.table = table;
        this.keys = table.keys;
        advance();
    }

    private void advance()
    {
        next++;
        while (next < keys.length && (keys[next] == null || keys[next] instanceof FastHashRemoved))
            next++;
    }

    public boolean hasNext()
    {
        return next < keys.length;
    }

    public Object next()
    {
        if (!hasNext())
            throw new NoSuchElementException();
        final Object key = keys[next];
        advance();
        lastKey = key;
        return new Map.Entry()
        {
            public Object getKey() { return key; }
            public Object getValue() { return table.get(key); }
            public Object setValue(Object v) { return table.put(key, v); }
            public String toString() { return key + "=" + getValue(); }
        };
    }

    public void remove()
    {
        // remove needs a preceding next; the key is cleared after use, so a second remove in a row
        // throws.
        if (lastKey == null)
            throw new IllegalStateException();
        table.remove(lastKey);
        lastKey = null;
    }
}
