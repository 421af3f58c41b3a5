package coldfusion.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug output settings: whether it is on, which client addresses see it, and the template that
 * writes it. The debugger collects the timings of the current request.
 */
public class DebuggingService extends ServiceBase
{
    /** Timings of one request. */
    public static class Debugger
    {
        private long executionTime = -1;
        private final List templates = new ArrayList();

        public void executionTime(long start, long end)
        {
            this.executionTime = end - start;
        }

        public long getExecutionTime()
        {
            return executionTime;
        }

        public void template(String path, long start, long end)
        {
            templates.add(new Object[] { path, new Long(end - start) });
        }

        public List getTemplates()
        {
            return templates;
        }
    }

    private boolean enabled;
    private boolean showDebug = true;
    private boolean flashFormCompileErrors;
    private String debugTemplate;
    private final List allowedIPs = new ArrayList();
    private final ThreadLocal debugger = new ThreadLocal();

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /** Debug output goes to a client only when debugging is on and its address is allowed. */
    public boolean isValidIP(String address)
    {
        return enabled && (allowedIPs.isEmpty() || allowedIPs.contains(address));
    }

    public void addAllowedIP(String address)
    {
        allowedIPs.add(address);
    }

    /** Whether the given debug category is being recorded for this request. */
    public boolean check(int category)
    {
        return enabled && debugger.get() != null;
    }

    public Debugger getDebugger()
    {
        return (Debugger) debugger.get();
    }

    /** Starts recording for the current request. */
    public void reset(int category)
    {
        debugger.set(new Debugger());
    }

    /** Stops recording for the current request. */
    public void reset()
    {
        debugger.set(null);
    }

    public String getDebugTemplate()
    {
        return debugTemplate;
    }

    public void setDebugTemplate(String template)
    {
        this.debugTemplate = template;
    }

    public boolean getShowdebug()
    {
        return showDebug;
    }

    public void setShowdebug(boolean b)
    {
        this.showDebug = b;
    }

    public boolean isFlashFormCompileErrorsEnabled()
    {
        return flashFormCompileErrors;
    }
}
