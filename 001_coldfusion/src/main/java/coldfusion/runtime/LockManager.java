/*
 * Hands out reader/writer locks from one shared instance. Named locks live in a table keyed by the
 * upper-cased name; they are created on first request and dropped once their reference count is
 * zero. Each request or release marks the lock pending while it works outside the manager's
 * monitor. Scope locks come from one server-wide lock or from the lockable scope of that name in
 * the current FusionContext.
 */
package coldfusion.runtime;

import coldfusion.filter.FusionContext;

import java.util.Hashtable;

import javax.servlet.jsp.PageContext;

/**
 * LockManager allows callers to request and release named locks
 * as well as scope locks.
 */
public final class LockManager
{
    /**
     * Eagerly built single instance returned by get().
     */
    private static LockManager the = new LockManager();

    private Hashtable namedLocks;
    private RWLock serverLock;

    private LockManager()
    {
    	namedLocks = new Hashtable();
        serverLock = new RWLock();
    }
    
    public static LockManager get()
    {
        return the;
    }

    /**
     *    Requests a named lock.
     * @throws InterruptedException if interrupted while waiting for the lock
     */
    public void
    requestNamedLock( String key, boolean readonly, long timeout ) throws InterruptedException
    {
        RWLock lock;
        
        // Upper-casing makes names case-insensitive, e.g. "123Client" and "123CLIENT" share one
        // lock.
        key = key.toUpperCase();
        
        synchronized( this )
        {
            lock = (RWLock) this.namedLocks.get(key);
        
            if (lock == null)
            {
                lock = new RWLock();
                this.namedLocks.put(key, lock);
            }
            
            // Set under the monitor before waiting, so the entry is flagged while this thread
            // blocks outside it.
            lock.setPending(true);
        }
        
        try
        {
            lock.requestLock(readonly, timeout);
        }
        finally
        {
            synchronized( this )
            {
                lock.setPending(false);

                // Removes the entry only if no references remain and the table still maps the name
                // to this lock, leaving a replacement alone; this also runs after a timeout or
                // interrupt.
                if (lock.referenceCount() == 0 && this.namedLocks.get(key) == lock)
                {
                    this.namedLocks.remove(key);
                }
            }
        }
    }

    /**
     *    Releases a named lock.
     */
    public void
    releaseNamedLock( String key, boolean readonly )
    {
        RWLock lock;
        
        key = key.toUpperCase();
        
        synchronized( this )
        {
            lock = (RWLock) this.namedLocks.get(key);

            if (lock == null)
            {
                // Releasing a name that has no table entry is an error.
                throw new UnknownLockException(this, key);
            }
            
            lock.setPending(true);
        }
        
        lock.releaseLock(readonly);
        
        synchronized( this )
        {
            lock.setPending(false);

            // Read again, since the table may have changed while releaseLock ran.
            lock = (RWLock) this.namedLocks.get(key);
            
            if (lock != null && lock.referenceCount() == 0)
            {
                this.namedLocks.remove(key);
            }
        }
    }

    /**
     *    Requests a scoped lock.
     * @throws InterruptedException if interrupted while waiting for the lock
     */
    public void
    requestScopedLock( String scopeName, PageContext page, boolean readonly, long timeout ) throws InterruptedException
    {
        getScopedLock(scopeName, page).requestLock(readonly, timeout);
    }

    /**
     *    Releases a scoped lock.
     */
    public void
    releaseScopedLock( String scopeName, PageContext page, boolean readonly )
    {
        getScopedLock(scopeName, page).releaseLock(readonly);
    }

    public static class UnknownLockScopeException extends LockException
    {
        UnknownLockScopeException(String lockName)
        {
            super(lockName);
        }
    }

	/**
	 * SERVER always maps to one manager-wide lock. Any other name must be a LockableScope in the
	 * current context; a missing APPLICATION or SESSION scope raises InvalidScopeStateException,
	 * and other names raise UnknownLockScopeException.
	 */
	private RWLock getScopedLock(String scopeName, PageContext page)
	{
		RWLock result = null;
		
		// SERVER scope is special
		if (scopeName.equalsIgnoreCase("SERVER"))
		{
			result = this.serverLock;
		}
		else
		{
		    FusionContext context = FusionContext.getCurrent();
		    Object candidateScope = context.hiddenScope.get( scopeName.toUpperCase() );
		    if ( candidateScope != null && candidateScope instanceof LockableScope)
		    {
                result = ((LockableScope)candidateScope).getLock();
		    }
    		else if( scopeName.equalsIgnoreCase("APPLICATION") || scopeName.equalsIgnoreCase("SESSION"))
			{
				throw new InvalidScopeStateException( this, scopeName );
			}
			else
            {
                // throw exception if no scope is found.
    			throw new UnknownLockScopeException( scopeName );
            }
		}
		return result;
	}

    public static class InvalidScopeStateException extends LockException
    {
        public String scopeName;

        public InvalidScopeStateException( LockManager manager, String scopeName )
        {
            // The message is empty; the scope name is kept in the public field instead.
            super("");
            this.scopeName = scopeName;
        }
    }

    public static class UnknownLockException extends LockException
    {
        UnknownLockException(LockManager manager, String lockName)
        {
            super(lockName);
        }
    }
}
