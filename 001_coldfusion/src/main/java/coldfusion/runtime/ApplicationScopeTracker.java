/*
 * Keeps one ApplicationScope per application name in a static table that every caller shares, and
 * ends applications once they expire. Loading the class schedules a sweep that reschedules itself
 * on each pass, and registers a second agent that ends tracked applications at shutdown. Callers
 * look up an application with getApplicationScope and create one with createApplication when that
 * returns null. Ending an application runs the scope's cleanup, removes it from the table and,
 * when an event invoker is set, calls onApplicationEnd, with handler failures sent to onError.
 */
package coldfusion.runtime;

import coldfusion.server.SchedulerService;
import coldfusion.server.ServiceFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletContext;

public final class ApplicationScopeTracker
{

    private static Hashtable mApplications = new Hashtable();

    private static AppCleanUpAgent mAppCleanUpAgent = new AppCleanUpAgent();

    private static SchedulerService mScheduler;

    /**
     * Milliseconds between sweeps, counted from the moment each sweep reschedules itself.
     */
    private static int mSweepInterVal = 60000;

    static {
        // Runs once at class load: the first sweep is due one interval from now, and an agent with
        // the shutdown flag set is registered to run forceCleanUp.
        mScheduler = ServiceFactory.getSchedulerService();
        mScheduler.schedule(mAppCleanUpAgent, System.currentTimeMillis() + mSweepInterVal);
        mScheduler.scheduleForShutDown(new AppCleanUpAgent(true));
    }

    /**
     * Returns null when no application of that name is tracked. A found scope is marked not new,
     * so isNew stays true only until the first lookup after createApplication.
     */
    public static ApplicationScope getApplicationScope(String AppName)
    {
        ApplicationScope App = (ApplicationScope) mApplications.get(AppName);
        if (App != null) {
            App.setIsNew(false);
        }
        return App;
    }

    /**
     * Always builds a new scope and stores it under the name, replacing any scope already there
     * without ending it.
     */
    public static ApplicationScope createApplication(String AppName, ServletContext context)
    {
        ApplicationScope App = new ApplicationScope(context, AppName);
        App.setIsNew(true);
        mApplications.put(AppName, App);
        return App;
    }

    private static void cleanUp()
    {
        // Collects the expired applications that have an event invoker, so their end handlers run
        // after rescheduling and outside the table lock.
        ArrayList endEvents = new ArrayList();
        try {
            Object[] keys = mApplications.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                String key = (String) keys[i];
                try {
                    ApplicationScope app = (ApplicationScope) mApplications.get(key);
                    // The expiry test runs first without the lock and again inside it: the entry
                    // must still be the same object and still expired, because another thread may
                    // have replaced it in between.
                    if (app != null && app.expired()) {
                        synchronized (mApplications) {
                            if (mApplications.get(key) == app && app.expired()) {
                                try {
                                    app.cleanup();
                                }
                                finally {
                                    // Sits in finally so the entry leaves the table even when
                                    // cleanup throws; that Exception is then swallowed by the
                                    // per-key catch and the loop moves to the next key.
                                    app = (ApplicationScope) mApplications.remove(key);
                                    if (app.getEventInvoker() != null) {
                                        endEvents.add(app);
                                    }
                                }
                            }
                            else {
                                app = null;
                            }
                        } // synchronized (mApplications)
                    } // if
                }
                catch (Exception e) {
                }
            } // for
        }
        finally {
            // In finally so the sweep keeps recurring even if the loop fails.
            mScheduler.schedule(mAppCleanUpAgent, System.currentTimeMillis() + mSweepInterVal);
        }
        Iterator i = endEvents.iterator();
        while (i.hasNext()) {
            ApplicationScope App = (ApplicationScope) i.next();
            AppEventInvoker invoker = App.getEventInvoker();
            try {
                try {
                    // An EventHandlerException goes to onError with its name and any other
                    // Throwable goes alone; a failure inside onError is swallowed so the remaining
                    // handlers still run.
                    invoker.onApplicationEnd(new Object[] { App });
                }
                catch (EventHandlerException ex) {
                    invoker.onError(new Object[] { ex, ex.name });
                }
                catch (Throwable te) {
                    invoker.onError(new Object[] { te });
                }
            }
            catch (Throwable tex) {
            }
            // the handler has seen the application's variables; now they go
            App.clear();
        }
    }

    /**
     * Does nothing when no scope is tracked under that name. Unlike the sweep, cleanup runs before
     * the end handler, and the handler receives the argument rather than the removed entry.
     */
    public static void cleanUp(ApplicationScope appScope)
    {
        String appName = appScope.getName();

        ApplicationScope App = (ApplicationScope) mApplications.remove(appName);
        if (App != null) {
            App.cleanup();

            AppEventInvoker invoker = App.getEventInvoker();
            if (invoker != null) {
                try {
                    try {
                        invoker.onApplicationEnd(new Object[] { appScope });
                    }
                    catch (EventHandlerException eventExcep) {
                        invoker.onError(new Object[] { eventExcep, eventExcep.name });
                    }
                    catch (Throwable twle) {
                        invoker.onError(new Object[] { twle });
                    }
                }
                catch (Throwable ext) {
                }

            }
            App.clear();
        }
    }

    /**
     * Only applications with an event invoker are handled here: end handler first, then cleanup,
     * then removal. Scopes without an invoker stay in the table.
     */
    public static void forceCleanUp()
    {
        Enumeration e = mApplications.keys();
        while (e.hasMoreElements()) {
            String k = (String) e.nextElement();
            ApplicationScope App = (ApplicationScope) mApplications.get(k);

            AppEventInvoker invoker = App.getEventInvoker();
            if (invoker != null) {
                try {
                    try {
                        invoker.onApplicationEnd(new Object[] { App });
                    }
                    catch (EventHandlerException ex) {
                        invoker.onError(new Object[] { ex, ex.name });
                    }
                    catch (Throwable te) {
                        invoker.onError(new Object[] { te });
                    }
                }
                catch (Throwable tex) {
                }

                App.cleanup();

                mApplications.remove(k);
            }
        }
    }

    public static Enumeration getApplicationKeys()
    {
        return mApplications.keys();
    }

    /**
     * The no-argument form runs the periodic sweep; the true flag runs the shutdown cleanup.
     */
    static final class AppCleanUpAgent implements Runnable
    {

        private boolean mVMShutDown = false;

        public AppCleanUpAgent()
        {
        }

        public AppCleanUpAgent(boolean vmdown)
        {
            mVMShutDown = vmdown;
        }

        public void run()
        {
            if (mVMShutDown) {
                ApplicationScopeTracker.forceCleanUp();
            }
            else {
                ApplicationScopeTracker.cleanUp();
            }
        } // run
    }

}
