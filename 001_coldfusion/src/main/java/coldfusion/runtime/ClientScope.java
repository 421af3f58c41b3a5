package coldfusion.runtime;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Client variables: kept between visits in a data source, the registry or cookies. Some
 * variables are global to the client (shared by all its applications); the rest belong to the
 * application. The scope tracks whether it was changed since it was loaded.
 */
public class ClientScope extends Scope
{
    static final String[] GLOBAL_NAMES = { "cfid", "cftoken", "timecreated", "lastvisit", "hitcount", "urltoken" };

    private final transient NeoPageContext pageContext;
    private final ClientScopeKey key;
    private boolean dirty;
    private boolean isNew;
    private boolean clientIdFromUrl;
    private String domain;

    public ClientScope(NeoPageContext pageContext, ClientScopeKey key, Hashtable data)
    {
        this.pageContext = pageContext;
        this.key = key;
        if (data != null)
        {
            for (Enumeration e = data.keys(); e.hasMoreElements();)
            {
                Object k = e.nextElement();
                super.bindName(k.toString(), data.get(k));
            }
        }
        dirty = false;
    }

    static boolean isGlobalName(String name)
    {
        for (int i = 0; i < GLOBAL_NAMES.length; i++)
            if (GLOBAL_NAMES[i].equalsIgnoreCase(name))
                return true;
        return false;
    }

    protected void bindName(String name, Object value)
    {
        super.bindName(name, value);
        dirty = true;
    }

    protected void unbindName(String name)
    {
        super.unbindName(name);
        dirty = true;
    }

    public void put(String name, String value)
    {
        super.put(name, value);
    }

    public ClientScopeKey getKey()
    {
        return key;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    /** The application's own variables, with lower-case names. */
    public Hashtable getClientVars()
    {
        return vars(false);
    }

    /** The client's global variables, with lower-case names. */
    public Hashtable getGlobalVars()
    {
        return vars(true);
    }

    /** The set variables that are global (or not), with lower-case names. */
    private Hashtable vars(boolean global)
    {
        Hashtable h = new Hashtable();
        for (Enumeration e = getNames(); e.hasMoreElements();)
        {
            String n = e.nextElement().toString();
            Object v = resolveName(n);
            if (isGlobalName(n) == global && v != null)
                h.put(n.toLowerCase(), v);
        }
        return h;
    }

    public boolean isNew()
    {
        return isNew;
    }

    public void setIsNew(boolean isNew)
    {
        this.isNew = isNew;
    }

    public void setIsClientIdFromUrl(boolean b)
    {
        this.clientIdFromUrl = b;
    }

    public boolean isClientIdFromUrl()
    {
        return clientIdFromUrl;
    }

    public void setUseDomainCookies(String domain)
    {
        this.domain = domain;
    }

    public String getCookieDomain()
    {
        return domain;
    }
}
