/*
 * Maps a session scope straight onto the HttpSession's attributes, so its variables live in the
 * container's session. Names are matched ignoring case by scanning the attribute names, and expiry
 * is read from whether the container has invalidated the session.
 */
package coldfusion.runtime;

import javax.servlet.http.HttpSession;

/** Session scope of a page with no application name: the HttpSession's own attributes. */
public class NoNameJ2eeSessionScope extends SessionScope
{
    /**
     * Transient: the session is not written out when this scope is serialized.
     */
    private final transient HttpSession session;

    public NoNameJ2eeSessionScope(HttpSession session)
    {
        super("");
        this.session = session;
    }

    protected Object resolveName(String name)
    {
        java.util.Enumeration e = session.getAttributeNames();
        while (e.hasMoreElements())
        {
            String n = (String) e.nextElement();
            if (n.equalsIgnoreCase(name))
                return session.getAttribute(n);
        }
        return null;
    }

    protected void bindName(String name, Object value)
    {
        // Removing every spelling first keeps one attribute per name: binding "userid" over
        // "UserID" leaves only "userid".
        unbindName(name);
        session.setAttribute(name, value);
    }

    protected void unbindName(String name)
    {
        java.util.Enumeration e = session.getAttributeNames();
        // Names are gathered before any removal, so the session is not changed while its names are
        // enumerated.
        java.util.List found = new java.util.ArrayList();
        while (e.hasMoreElements())
        {
            String n = (String) e.nextElement();
            if (n.equalsIgnoreCase(name))
                found.add(n);
        }
        for (int i = 0; i < found.size(); i++)
            session.removeAttribute((String) found.get(i));
    }

    protected boolean containsName(String name)
    {
        return resolveName(name) != null;
    }

    protected java.util.Enumeration getNames()
    {
        return session.getAttributeNames();
    }

    public boolean expired()
    {
        // An invalidated session throws IllegalStateException from getLastAccessedTime, and that
        // is taken to mean expired.
        try
        {
            session.getLastAccessedTime();
            return false;
        }
        catch (IllegalStateException invalidated)
        {
            return true;
        }
    }

    public void CleanUp()
    {
        // the container ends the session itself
    }
}
