package coldfusion.eventgateway;

/** Origin of a request that came from an event gateway rather than from a browser. */
public class EventContext
{
    public String gwID;
    public String gwType;
    public String originatorID;
    public String sessionId;

    public EventContext(String gwID, String gwType, String originatorID, String sessionId)
    {
        this.gwID = gwID;
        this.gwType = gwType;
        this.originatorID = originatorID;
        this.sessionId = sessionId;
    }
}
