package coldfusion.runtime;

import java.util.Map;

/**
 * A lookup of a possibly dotted name ("a.b.c") in a scope. The scope fills in whether the name was
 * found and its value.
 */
public class ScopeSearchResult
{
    private final String name;
    private final String[] keys;
    private boolean found;
    private Object result;

    public ScopeSearchResult(String name)
    {
        this.name = name;
        this.keys = DotResolver.split(name);
    }

    public boolean hasDottedReferences()
    {
        return keys.length > 1;
    }

    public String getBaseName()
    {
        return keys[0].toUpperCase();
    }

    public String getCanonicalUnifiedKey()
    {
        return name.toUpperCase();
    }

    /** Resolves the remaining keys below the base value. */
    public void searchForSubkeys(Object base)
    {
        Object current = base;
        for (int i = 1; i < keys.length; i++)
        {
            if (!(current instanceof Map))
            {
                found = false;
                result = null;
                return;
            }
            Map m = (Map) current;
            if (!m.containsKey(keys[i]))
            {
                found = false;
                result = null;
                return;
            }
            current = m.get(keys[i]);
        }
        found = true;
        result = current;
    }

    public void setFound(boolean found)
    {
        this.found = found;
    }

    public boolean isFound()
    {
        return found;
    }

    public void setResult(Object result)
    {
        this.result = result;
    }

    public Object getResult()
    {
        return result;
    }
}
