/*
 * Holds one application's variables plus its bookkeeping: last access time, idle limit, new and
 * initialised flags, event invoker and settings. setLastAccess moves the idle clock forward, and
 * expired compares the idle time with the limit.
 */
package coldfusion.runtime;

import java.util.Map;
import javax.servlet.ServletContext;

/**
 * The scope shared by all requests of one named application. It expires when it has not been
 * used for its maximum inactive interval (in seconds).
 */
public class ApplicationScope extends LockableScope
{
    private final ServletContext context;
    private final String name;
    /**
     * Starts at creation, so a scope that is never touched again still ages from the moment it was
     * made.
     */
    private long lastAccess = System.currentTimeMillis();
    /**
     * In seconds; it is zero until set, and then the scope counts as expired as soon as one
     * millisecond has passed since the last access.
     */
    private long maxInactiveInterval;
    private boolean isNew;
    private boolean inited;
    private AppEventInvoker eventInvoker;
    private Map settings;
    private boolean storeLoginCredentialInSession;

    public ApplicationScope(ServletContext context, String name)
    {
        this.context = context;
        this.name = name;
        // The name is also stored as the variable applicationname.
        put("applicationname", name);
    }

    public String getName()
    {
        return name;
    }

    public ServletContext getServletContext()
    {
        return context;
    }

    public void SetMaxInactiveInterval(int seconds)
    {
        this.maxInactiveInterval = seconds;
    }

    public void SetMaxInactiveInterval(long seconds)
    {
        this.maxInactiveInterval = seconds;
    }

    public long getMaxInactiveInterval()
    {
        return maxInactiveInterval;
    }

    public void setLastAccess()
    {
        lastAccess = System.currentTimeMillis();
    }

    public long getLastAccess()
    {
        return lastAccess;
    }

    public boolean expired()
    {
        // Seconds become milliseconds in long arithmetic: with a limit of 7200, an access
        // 7,200,001 ms ago is expired, and one exactly 7,200,000 ms ago is not.
        return System.currentTimeMillis() - lastAccess > maxInactiveInterval * 1000L;
    }

    /**
     * The application ends: its variables stay for the end handler (onApplicationEnd); the
     * tracker clears them after it.
     */
    public void cleanup()
    {
    }

    public boolean isNew()
    {
        return isNew;
    }

    public void setIsNew(boolean isNew)
    {
        this.isNew = isNew;
    }

    public boolean isInited()
    {
        return inited;
    }

    public void setIsInited(boolean inited)
    {
        this.inited = inited;
    }

    public AppEventInvoker getEventInvoker()
    {
        return eventInvoker;
    }

    public void setEventInvoker(AppEventInvoker invoker)
    {
        this.eventInvoker = invoker;
    }

    public void setApplicationSettings(Map settings)
    {
        this.settings = settings;
    }

    public Map getApplicationSettings()
    {
        return settings;
    }

    public void setStoreloginCredentialInSession(boolean b)
    {
        this.storeLoginCredentialInSession = b;
    }

    public boolean isStoreloginCredentialInSession()
    {
        return storeLoginCredentialInSession;
    }
}
