package coldfusion.runtime;

/** A session of an event gateway originator, identified by the gateway's session id. */
public class EventSessionScope extends SessionScope
{
    private String sessionId;

    public EventSessionScope(String appName)
    {
        super(appName);
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getSessionId()
    {
        return sessionId;
    }
}
