package coldfusion.server;

import java.util.HashMap;

/**
 * Settings of a service: a map that knows its owner and section name and whether it changed
 * since it was loaded or last marked unchanged.
 */
public class ConfigMap extends HashMap
{
    private static final long serialVersionUID = 1L;

    private transient Object owner;
    private transient String name;
    private transient Object listener;
    private boolean changed;

    public void init(Object owner, String name)
    {
        this.owner = owner;
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setConfigMapListener(Object listener)
    {
        this.listener = listener;
    }

    public Object getConfigMapListener()
    {
        return listener;
    }

    public Object get(String key)
    {
        return super.get(key);
    }

    public Object put(Object key, Object value)
    {
        changed = true;
        return super.put(key, value);
    }

    public boolean isChanged()
    {
        return changed;
    }

    public void setUnchanged()
    {
        changed = false;
    }
}
