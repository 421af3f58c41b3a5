package coldfusion.runtime;

/**
 * The scope of one browser session within an application. It expires when it has not been used
 * for its maximum inactive interval (in seconds).
 */
public abstract class SessionScope extends LockableScope
{
    private final String appName;
    private long lastAccess = System.currentTimeMillis();
    private long maxInactiveInterval = 20 * 60;
    private boolean isNew;
    private boolean idFromURL;

    protected SessionScope(String appName)
    {
        this.appName = appName;
    }

    public String getAppName()
    {
        return appName;
    }

    public void SetMaxInactiveInterval(int seconds)
    {
        SetMaxInactiveInterval((long) seconds);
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

    public boolean expired()
    {
        return System.currentTimeMillis() - lastAccess > maxInactiveInterval * 1000L;
    }

    public boolean isNew()
    {
        return isNew;
    }

    public void setIsNew(boolean isNew)
    {
        this.isNew = isNew;
    }

    public void setIsIdFromURL(boolean b)
    {
        this.idFromURL = b;
    }

    public boolean isIdFromURL()
    {
        return idFromURL;
    }

    public void put(String key, String value)
    {
        super.put(key, value);
    }

    /**
     * The session ends: it holds nothing beyond its variables, which stay for the end handler
     * (onSessionEnd); the tracker clears them after it.
     */
    public void CleanUp()
    {
    }
}
