package coldfusion.util;

/**
 * Lets one thread wait for a response that another thread hands in. A response may be null; it
 * still ends the wait.
 */
public class Waiter
{
    private Object response;
    private boolean done;

    public synchronized void setResponse(Object response)
    {
        this.response = response;
        this.done = true;
        notifyAll();
    }

    /**
     * Waits for the response; a timeout of 0 waits without limit.
     * @throws WaiterTimeoutException when the time passes first
     */
    public synchronized Object getResponse(long timeoutMillis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done)
        {
            if (timeoutMillis <= 0)
                wait();
            else
            {
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    throw new WaiterTimeoutException();
                wait(left);
            }
        }
        done = false;
        Object r = response;
        response = null;
        return r;
    }
}
