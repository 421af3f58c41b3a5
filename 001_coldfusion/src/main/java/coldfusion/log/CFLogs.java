/*
 * Two loggers, made once when the class loads, for server and application messages.
 */
package coldfusion.log;

/** The runtime's standard logs. */
public final class CFLogs
{
    private CFLogs() {}

    public static final Logger SERVER_LOG = Logger.getLogger("coldfusion.server");
    public static final Logger APPLICATION_LOG = Logger.getLogger("coldfusion.application");
}
