package coldfusion.runtime;

/** A scope that carries its own read/write lock for cflock scope="...". */
public abstract class LockableScope extends Scope
{
    private final RWLock lock = new RWLock();

    public RWLock getLock()
    {
        return lock;
    }
}
