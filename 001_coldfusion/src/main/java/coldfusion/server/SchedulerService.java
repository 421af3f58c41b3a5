/*
 * Runs one-shot tasks at absolute times on a single daemon thread, and runs a list of tasks at JVM
 * exit through a hook that the constructor registers. Pending tasks are keyed by the Runnable
 * itself in a synchronized map, so scheduling the same Runnable again replaces its earlier run.
 */
package coldfusion.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** Runs tasks once at a given time (milliseconds since the epoch), and tasks at shutdown. */
public class SchedulerService extends ServiceBase
{
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
    {
        public Thread newThread(Runnable r)
        {
            Thread t = new Thread(r, "runtime-scheduler");
            // Daemon, so a pending task never keeps the JVM from exiting.
            t.setDaemon(true);
            return t;
        }
    });
    private final Map scheduled = Collections.synchronizedMap(new HashMap());
    private final List shutdownTasks = Collections.synchronizedList(new ArrayList());

    public SchedulerService()
    {
        Runtime.getRuntime().addShutdownHook(new Thread("runtime-shutdown")
        {
            public void run()
            {
                runShutdownTasks();
            }
        });
    }

    public void schedule(final Runnable task, long when)
    {
        // A time already past gives a delay of 0, so the task runs as soon as the thread is free.
        long delay = Math.max(0, when - System.currentTimeMillis());
        // One-slot holder, because the wrapper is built before its own future exists.
        final ScheduledFuture[] self = new ScheduledFuture[1];
        // Holding the map lock until the put is done keeps the wrapper, which takes the same lock,
        // from checking before self[0] is set.
        synchronized (scheduled)
        {
            ScheduledFuture f = executor.schedule(new Runnable()
            {
                public void run()
                {
                    synchronized (scheduled)
                    {
                        // Removes the entry only if it is still this run's future, so a newer
                        // schedule of the same task stays.
                        if (scheduled.get(task) == self[0])
                            scheduled.remove(task);
                    }
                    task.run();
                }
            }, delay, TimeUnit.MILLISECONDS);
            self[0] = f;
            ScheduledFuture old = (ScheduledFuture) scheduled.put(task, f);
            // cancel(false) stops an earlier run that is still pending but lets one already
            // running finish.
            if (old != null)
                old.cancel(false);
        }
    }

    public void cancel(Runnable task)
    {
        ScheduledFuture f = (ScheduledFuture) scheduled.remove(task);
        if (f != null)
            f.cancel(false);
    }

    public void scheduleForShutDown(Runnable task)
    {
        shutdownTasks.add(task);
    }

    public void runShutdownTasks()
    {
        // Copies and then clears, so a second call, such as the hook after an explicit call, does
        // not rerun the tasks.
        Object[] tasks = shutdownTasks.toArray();
        shutdownTasks.clear();
        for (int i = 0; i < tasks.length; i++)
        {
            try
            {
                ((Runnable) tasks[i]).run();
            }
            catch (RuntimeException e)
            {
                // one failing task does not stop the others
            }
        }
    }
}
