/*
 * Keeps every session scope in one static Hashtable and expires them on a timer. Keys are
 * appName_cfid_cftoken for memory sessions and appName_sessionid for servlet-backed and event
 * sessions. Get methods mark a found scope not new; create methods mark the new scope new and pool
 * it. Loading the class schedules SessionCleanUpAgent, whose sweep removes expired scopes,
 * reschedules itself and then runs each application's onSessionEnd handler.
 */
package coldfusion.runtime;

import coldfusion.server.SchedulerService;
import coldfusion.server.ServiceFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpSession;

public class SessionTracker
{
  private static SessionCleanUpAgent mSessionCleanUpAgent = new SessionCleanUpAgent();

  private static SchedulerService mScheduler = ServiceFactory.getSchedulerService();
  /**
   * Delay in milliseconds between sweeps; a change takes effect at the next reschedule.
   */
  public static int mSweepInterval = 10000;

  private static Hashtable mSessionPool = new Hashtable();

  private static final String getSessionKey(String appName, String cfid, String cftoken)
  {
    // Example: app shop, cfid 10 and cftoken abc give the key shop_10_abc.
    StringBuffer buffer = new StringBuffer();
    buffer.append(appName);
    buffer.append("_");
    buffer.append(cfid);
    buffer.append("_");
    buffer.append(cftoken);
    return buffer.toString();
  }

  private static final String getSessionKey(String appName, String sessionid)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(appName);
    buffer.append("_");
    buffer.append(sessionid);
    return buffer.toString();
  }

  public static SessionScope getSession(String appName, String cfid, String cftoken)
  {
    String key = getSessionKey(appName, cfid, cftoken);
    SessionScope retval = (SessionScope)mSessionPool.get(key);
    if (retval != null)
    {
      retval.setIsNew(false);
    }

    return retval;
  }

  public static SessionScope createSession(String appName, String cfid, String cftoken)
  {
    String key = getSessionKey(appName, cfid, cftoken);
    SessionScope s = new MemorySessionScope(appName);
    s.setIsNew(true);
    mSessionPool.put(key, s);
    return s;
  }

  public static SessionScope getSession(HttpSession session, String appName)
  {
    String key = getSessionKey(appName, session.getId());
    SessionScope sScope = (SessionScope)mSessionPool.get(key);
    // For a named application, a scope stub kept in the HttpSession under appName takes precedence
    // over the pool and is put back into it. With no stub, the pooled scope is returned, and that
    // may be null.
    if (!appName.equals(""))
    {
      J2eeSessionScopeStub scopeStub = (J2eeSessionScopeStub)session.getAttribute(appName);
      if (scopeStub != null)
      {
        SessionScope stubScope = (SessionScope)scopeStub.getJ2eeSessionScope();
        sScope = stubScope;
        ((J2eeSessionScope)sScope).setJ2eeSessionScopeStub(scopeStub);
        mSessionPool.put(getSessionKey(appName, session.getId()), sScope);
      }

    }
    else
    {
      // An empty appName always gets a new wrapper around the HttpSession, replacing any pooled
      // one, so this branch never returns null.
      sScope = new NoNameJ2eeSessionScope(session);
      mSessionPool.put(key, sScope);
    }

    if (sScope != null)
    {
      // Even a wrapper built just above is marked not new.
      sScope.setIsNew(false);
    }

    return sScope;
  }

  public static SessionScope createSession(HttpSession session, String appName)
  {
    SessionScope s = null;
    if (!appName.equals(""))
    {
      s = new J2eeSessionScope(session, appName);
    }
    else
    {
      s = new NoNameJ2eeSessionScope(session);
    }

    s.setIsNew(true);
    String key = getSessionKey(appName, session.getId());
    mSessionPool.put(key, s);
    return s;
  }

  public static SessionScope getSession(String appName, String sessionid)
  {
    String key = getSessionKey(appName, sessionid);
    SessionScope retval = (SessionScope)mSessionPool.get(key);
    if (retval != null) {
      retval.setIsNew(false);
    }

    return retval;
  }

  public static SessionScope createSession(String appName, String sessionid)
  {
    String key = getSessionKey(appName, sessionid);
    SessionScope s = new EventSessionScope(appName);
    s.setIsNew(true);
    ((EventSessionScope)s).setSessionId(sessionid);
    mSessionPool.put(key, s);
    return s;
  }

  public static AppSessionCollection getSessionCollection(String appName)
  {
    return new AppSessionCollection(appName, mSessionPool);
  }

  // Removes expired sessions, reschedules itself and then fires the end events outside the pool lock
  private static void cleanUp()
  {
    class EndEventArgs
    {
      SessionScope sessionScope;
      AppEventInvoker invoker;
      Scope appScope;

      EndEventArgs(SessionScope s, AppEventInvoker i, Scope p)
      {
        this.sessionScope = s;
        this.invoker = i;
        this.appScope = p;
      }

    }
    ArrayList endEvents = new ArrayList();
    try
    {
      // Iterating a snapshot of the keys lets other threads add or remove sessions while the sweep
      // runs.
      Object[] keys = mSessionPool.keySet().toArray();
      int i = 0;
      while (i < keys.length)
      {
        String key = (String)keys[i];
        try
        {
          SessionScope s = (SessionScope)mSessionPool.get(key);
          if ((s != null) && (s.expired()))
          {
            // Scopes of no-name sessions are tied to the application registered under the empty
            // name.
            String appName = s instanceof NoNameJ2eeSessionScope ? "" : s.getAppName();

            // The application scope is looked up before taking the pool lock. Only an
            // ApplicationScope supplies an invoker; sessions without one are removed with no end
            // event and are not cleared afterwards.
            Scope scope = ApplicationScopeTracker.getApplicationScope(appName);
            AppEventInvoker invoker = null;
            if (scope != null)
            {
              if ((scope instanceof ApplicationScope)) {
                invoker = ((ApplicationScope)scope).getEventInvoker();
              }

            }

            synchronized (mSessionPool)
            {
              // The check is repeated under the lock because another thread may have replaced the
              // session, or touched it so it no longer expires, since the first check. Hashtable
              // locks on itself, so no pool call can interleave.
              if (mSessionPool.get(key) == s && s.expired())
              {
                try
                {
                  s.CleanUp();
                }
                finally {
                  // Removal sits in finally so a session whose CleanUp throws still leaves the
                  // pool.
                  s = (SessionScope)mSessionPool.remove(key);
                }

                if ((s != null) && (invoker != null))
                  endEvents.add(new EndEventArgs(s, invoker, scope));
              }
              else
              {
                s = null;
              }
            }
          }
        }
        catch (Exception ex)
        {
        }
        // A failure on one key is ignored so the sweep goes on with the next.
        i++;
      }
    }
    finally
    {
      // Rescheduling in finally keeps the timer alive even when the sweep fails.
      mScheduler.schedule(mSessionCleanUpAgent, System.currentTimeMillis() + mSweepInterval);
    }

    Iterator i = endEvents.iterator();
    while (i.hasNext())
    {
      EndEventArgs eArgs = (EndEventArgs)i.next();
      try
      {
        try
        {
          eArgs.invoker.onSessionEnd(new Object[] { eArgs.sessionScope, eArgs.appScope });
        }
        catch (EventHandlerException ex)
        {
          // Handler errors go to onError, with the name for an EventHandlerException; a failure
          // inside onError itself is ignored.
          eArgs.invoker.onError(new Object[] { ex, ex.name });
        }
        catch (Throwable te)
        {
          eArgs.invoker.onError(new Object[] { te });
        }
      }
      catch (Throwable tex)
      {
      }
      // the handler has seen the session's variables; now they go
      eArgs.sessionScope.clear();
    }
  }

  public static void cleanUp(String name, String cfid, String cftoken)
  {
    String key = getSessionKey(name, cfid, cftoken);
    // This plain lookup leaves the isNew flag unchanged.
    SessionScope session = getSession(key);
    if (session != null)
    {
      session.CleanUp();
      mSessionPool.remove(key);
    }
  }

  public static void cleanUp(HttpSession httpSession, String appName)
  {
    String key = getSessionKey(appName, httpSession.getId());
    // This goes through the HttpSession lookup, so for an empty appName it builds a new wrapper
    // and CleanUp runs on that wrapper.
    SessionScope session = getSession(httpSession, appName);
    if (session != null)
    {
      session.CleanUp();
      mSessionPool.remove(key);
    }
  }

  public static void cleanUp(String appName, String sessionId)
  {
    String key = getSessionKey(appName, sessionId);
    SessionScope session = getSession(key);
    if (session != null)
    {
      session.CleanUp();
      mSessionPool.remove(key);
    }
  }

  public static Enumeration getSessionKeys()
  {
    // The enumeration runs over the live pool's keys.
    return mSessionPool.keys();
  }

  public static SessionScope getSession(String sKey)
  {
    return (SessionScope)mSessionPool.get(sKey);
  }

  public static int getSessionCount()
  {
    return mSessionPool.size();
  }

  /**
   * The static fields above are initialised first in text order, so the scheduler, agent and
   * interval are ready when the first sweep is scheduled.
   */
  static
  {
    mScheduler.schedule(mSessionCleanUpAgent, System.currentTimeMillis() + mSweepInterval);
  }

  static final class SessionCleanUpAgent
    implements Runnable
  {
    public SessionCleanUpAgent()
    {
    }

    public void run()
    {
      SessionTracker.cleanUp();
    }
  }
}
