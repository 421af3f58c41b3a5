/*
 * Implements the Map interface for variable scopes on top of five protected hooks (resolve, bind,
 * unbind, contains and names). Every public map method goes through these hooks, so a subclass
 * that overrides them moves the storage and keeps the map behaviour. Key objects are turned into
 * strings with toString before any hook is called.
 */
package coldfusion.runtime;

import coldfusion.util.FastHashtable;

import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A named variable scope: a map whose keys are matched without regard to case. Subclasses may
 * keep their values elsewhere by overriding the protected name methods.
 */
public abstract class Scope extends AbstractMap implements java.io.Serializable
{
    /**
     * Default storage; it is not final so that clone can give the copy its own table.
     */
    private FastHashtable values = new FastHashtable();

    protected Object resolveName(String name)
    {
        return values.get(name);
    }

    protected void bindName(String name, Object value)
    {
        values.put(name, value);
    }

    protected void unbindName(String name)
    {
        values.remove(name);
    }

    protected boolean containsName(String name)
    {
        return values.containsKey(name);
    }

    protected Enumeration getNames()
    {
        return values.keys();
    }

    public Object get(Object key)
    {
        return key == null ? null : resolveName(key.toString());
    }

    public Object put(Object key, Object value)
    {
        String name = key.toString();
        Object old = resolveName(name);
        bindName(name, value);
        return old;
    }

    public Object remove(Object key)
    {
        String name = key.toString();
        Object old = resolveName(name);
        unbindName(name);
        return old;
    }

    public boolean containsKey(Object key)
    {
        return key != null && containsName(key.toString());
    }

    public Enumeration keys()
    {
        return getNames();
    }

    public int size()
    {
        int n = 0;
        // Counts by walking all the names, so its cost grows with the size of the scope.
        for (Enumeration e = getNames(); e.hasMoreElements(); e.nextElement())
            n++;
        return n;
    }

    public void clear()
    {
        // Names are copied to an array first, so unbinding does not change the table that is being
        // enumerated.
        Object[] names = keySet().toArray();
        for (int i = 0; i < names.length; i++)
            unbindName(names[i].toString());
    }

    public Set keySet()
    {
        Set s = new HashSet();
        for (Enumeration e = getNames(); e.hasMoreElements();)
            s.add(e.nextElement());
        return s;
    }

    public Set entrySet()
    {
        Set s = new HashSet();
        for (Enumeration e = getNames(); e.hasMoreElements();)
        {
            final String name = e.nextElement().toString();
            // setValue on an entry writes through with bindName, so changing an entry changes the
            // scope.
            s.add(new SimpleEntry(name, resolveName(name))
            {
                public Object setValue(Object v)
                {
                    Object old = super.setValue(v);
                    bindName(name, v);
                    return old;
                }
            });
        }
        return s;
    }

    /** Replaces this scope's contents with those of src. */
    public void cloneScope(Scope src)
    {
        // Locks src while copying; this scope is cleared first, so none of its old names survive.
        synchronized (src)
        {
            clear();
            for (Iterator it = src.entrySet().iterator(); it.hasNext();)
            {
                Object o = it.next();
                if (o instanceof Map.Entry)
                {
                    Map.Entry e = (Map.Entry) o;
                    bindName(e.getKey().toString(), e.getValue());
                }
                else if (o instanceof Variable)
                {
                    Variable v = (Variable) o;
                    bindName(v.name, v.value);
                }
            }
        }
    }

    public Object clone()
    {
        try
        {
            Scope s = (Scope) super.clone();
            // super.clone shares the values table; without a fresh one, cloneScope's clear would
            // empty the source before it was copied.
            s.values = new FastHashtable();
            s.cloneScope(this);
            return s;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }
}
