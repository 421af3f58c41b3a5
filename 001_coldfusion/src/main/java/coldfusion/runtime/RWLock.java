/*
 * Readers-writer lock built on this object's monitor. A read lock is granted unless another thread
 * holds the write lock. A write lock also needs zero readers, and the owning writer may nest both
 * kinds of lock. Every request waits on the monitor until it is admitted or its timeout passes,
 * and every release wakes all waiters so each rechecks its condition. n_pending changes only
 * through setPending and is read only by referenceCount.
 */
package coldfusion.runtime;

public class RWLock
{
  protected int n_readers = 0;
  protected int n_writers = 0;
  protected int n_pending = 0;
  protected Thread writerThread = null;

  public int referenceCount()
  {
    return this.n_readers + this.n_writers + this.n_pending;
  }

  public void setPending(boolean startPending)
  {
    this.n_pending += (startPending ? 1 : -1);
  }

  public void requestLock(boolean readonly, long timeout) throws InterruptedException
  {
    if (readonly)
      requestReadLock(timeout);
    else
      requestWriteLock(timeout);
  }

  public void releaseLock(boolean readonly)
  {
    if (readonly)
      releaseReadLock();
    else
      releaseWriteLock();
  }

  public synchronized void requestReadLock(long timeout)
    throws InterruptedException
  {
    // Example: timeout 500 at time T gives deadline T+500, and waitForLock throws once the clock
    // passes it. A timeout of 0 allows at most one 1 ms wait.
    long deadline = System.currentTimeMillis() + timeout;

    while (!allowReadAccess())
      waitForLock(timeout, deadline);

    registerRead();
  }

  public synchronized void releaseReadLock()
  {
    unregisterRead();
    notifyAll();
  }

  protected boolean allowReadAccess()
  {
    return (this.writerThread == null) || (Thread.currentThread() == this.writerThread);
  }

  protected void registerRead()
  {
    this.n_readers += 1;
  }

  protected void unregisterRead()
  {
    this.n_readers -= 1;
  }

  protected boolean allowWrite()
  {
    // A thread holding a read lock of its own keeps n_readers above zero, so it cannot take the
    // write lock until it releases that read lock.
    return (allowReadAccess()) && (this.n_readers == 0);
  }

  protected void registerWrite() {
    this.n_writers += 1;
    this.writerThread = Thread.currentThread();
  }

  protected void unregisterWrite() {
    // Ownership ends only when the nested count reaches zero: after two write requests, one
    // release still leaves this thread as the writer.
    if (--this.n_writers == 0)
      this.writerThread = null;
  }

  public synchronized void requestWriteLock(long timeout)
    throws InterruptedException
  {
    long deadline = System.currentTimeMillis() + timeout;
    while (!allowWrite()) {
      waitForLock(timeout, deadline);
    }
    registerWrite();
  }

  public synchronized void releaseWriteLock() {
    unregisterWrite();
    notifyAll();
  }

  // Throws once the deadline has passed; interrupts during the wait are ignored
  protected final void waitForLock(long timeout, long deadline)
    throws InterruptedException
  {
    long now = System.currentTimeMillis();
    if (now > deadline)
    {
      throw new InterruptedException();
    }
    try
    {
      // Each wait lasts only until the deadline, so the total stays within the timeout.
      wait(Math.max(1L, deadline - now));
    }
    catch (InterruptedException interruptedException)
    {
    }
  }
}
