/*
 * Holds server-wide request settings as plain fields with getters and setters, and no setter
 * checks the value it is given. The two maps are handed out live, so callers change them in place.
 */
package coldfusion.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Server-wide request settings: POST size limit (MB), request throttle, timeouts (seconds),
 * whether application and session variables are on, script protection and registered applets.
 */
public class RuntimeService extends ServiceBase
{
    private float postSizeLimit = 100;
    private final Map requestThrottleSettings = new HashMap();
    private final Map applets = new HashMap();
    /**
     * 2 * 24 * 3600 is 172800 seconds, two days; the maximum on the next line starts at the same
     * value.
     */
    private int applicationTimeout = 2 * 24 * 3600;
    private int applicationMaxTimeout = 2 * 24 * 3600;
    /**
     * 20 * 60 is 1200 seconds, twenty minutes; this timeout is a long, while the others are int.
     */
    private long sessionTimeout = 20 * 60;
    /**
     * The maximum is two days (172800 seconds), the same as for applications.
     */
    private int sessionMaxTimeout = 2 * 24 * 3600;
    private boolean applicationEnabled = true;
    private boolean sessionEnabled = true;
    private boolean j2eeSession;
    /**
     * Empty by default; the setter takes the scopes to protect as one string.
     */
    private String scriptProtect = "";
    /**
     * Neither this field nor timeoutRequests has a setter, so they keep 60 seconds and false.
     */
    private long requestTimeoutLimit = 60;
    private boolean timeoutRequests;

    public float getPostSizeLimit() { return postSizeLimit; }
    public void setPostSizeLimit(float mb) { this.postSizeLimit = mb; }

    /**
     * Returned live: callers fill and read this same map, which starts empty.
     */
    public Map getRequestThrottleSettings() { return requestThrottleSettings; }

    public Map getApplets() { return applets; }

    public int getApplicationTimeout() { return applicationTimeout; }
    public void setApplicationTimeout(int seconds) { this.applicationTimeout = seconds; }

    public int getApplicationMaxTimeout() { return applicationMaxTimeout; }
    public void setApplicationMaxTimeout(int seconds) { this.applicationMaxTimeout = seconds; }

    public long getSessionTimeout() { return sessionTimeout; }
    /**
     * Nothing here checks the value against getSessionMaxTimeout, and the application timeout
     * setter likewise ignores its maximum.
     */
    public void setSessionTimeout(long seconds) { this.sessionTimeout = seconds; }

    public int getSessionMaxTimeout() { return sessionMaxTimeout; }
    public void setSessionMaxTimeout(int seconds) { this.sessionMaxTimeout = seconds; }

    public boolean isApplicationEnabled() { return applicationEnabled; }
    public void setApplicationEnabled(boolean b) { this.applicationEnabled = b; }

    public boolean isSessionEnabled() { return sessionEnabled; }
    public void setSessionEnabled(boolean b) { this.sessionEnabled = b; }

    public boolean useJ2eeSession() { return j2eeSession; }
    public void setUseJ2eeSession(boolean b) { this.j2eeSession = b; }

    public String getScriptProtect() { return scriptProtect; }
    public void setScriptProtect(String scopes) { this.scriptProtect = scopes; }

    public long getRequestTimeoutLimit() { return requestTimeoutLimit; }
    public boolean timeoutRequests() { return timeoutRequests; }
}
