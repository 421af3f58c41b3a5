package coldfusion.runtime;

/** A session kept in this server's memory, identified by CFID and CFTOKEN. */
public class MemorySessionScope extends SessionScope
{
    public MemorySessionScope(String appName)
    {
        super(appName);
    }
}
