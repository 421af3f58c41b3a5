package coldfusion.runtime;

/** Error raised by the lock manager; the lock or scope name is the message. */
public class LockException extends NeoException
{
    public String lockName;

    public LockException(String lockName)
    {
        super(lockName);
        this.lockName = lockName;
    }
}
