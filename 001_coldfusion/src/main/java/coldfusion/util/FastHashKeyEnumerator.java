/*
 * Enumerates the keys held in a slot array. The cursor always rests on the next live slot or past
 * the end, so hasMoreElements only compares it with the array length. Subclasses override current
 * to read another array at the same cursor.
 */
package coldfusion.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the live keys of a FastHashtable slot array, skipping empty and removed slots. */
class FastHashKeyEnumerator implements Enumeration, Iterator
{
    protected final Object[] keys;
    protected int next = -1;

    FastHashKeyEnumerator(Object[] keys)
    {
        this.keys = keys;
        advance();
    }

    protected void advance()
    {
        next++;
        // Skips null slots and removal markers; for keys [null, "a", marker, "b"] the cursor stops
        // at 1, then at 3, then at 4, the length, which ends the walk.
        while (next < keys.length && (keys[next] == null || keys[next] instanceof FastHashRemoved))
            next++;
    }

    public boolean hasMoreElements()
    {
        return next < keys.length;
    }

    protected Object current()
    {
        return keys[next];
    }

    public Object nextElement()
    {
        if (!hasMoreElements())
            throw new NoSuchElementException();
        Object o = current();
        advance();
        return o;
    }

    public boolean hasNext()
    {
        return hasMoreElements();
    }

    public Object next()
    {
        return nextElement();
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
