/*
 * Counting semaphore: acquire blocks until the count is positive, then takes one and records the
 * calling thread; release returns one and wakes a single waiter.
 */
package coldfusion.util;

public class Semaphore {
    private int count;
    private Thread owner;

    public Semaphore(int n) { count = n; }
    
    public synchronized void acquire() {
        while (count == 0) {
            try { 
                wait(); 
            } catch (InterruptedException e) {}
        }
        owner = Thread.currentThread();
        count--;
    }
    
    public synchronized void release() {
        count++;
        owner = null;
        notify();
    }
    
    public String toString() {
        return "State: " + count + " Owner: " + owner;
    }
}
