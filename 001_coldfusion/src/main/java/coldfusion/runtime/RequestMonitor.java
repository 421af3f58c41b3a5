package coldfusion.runtime;

/** Whether the current request has run past its time limit. */
public final class RequestMonitor
{
    private static final ThreadLocal deadline = new ThreadLocal();

    private RequestMonitor() {}

    /** Sets the time limit of the current thread's request (0 or less: none). */
    public static void setRequestTimeout(long millis)
    {
        deadline.set(millis > 0 ? new Long(System.currentTimeMillis() + millis) : null);
    }

    public static boolean isRequestTimedOut()
    {
        Long d = (Long) deadline.get();
        return d != null && System.currentTimeMillis() > d.longValue();
    }
}
