/*
 * Limits a running total of requested memory amounts, with one shared instance per name:
 * getInstance looks the name up in a static map and creates the instance on first use. acquire
 * blocks the caller until the total plus the request stays below the maximum, then adds the
 * request. release subtracts the amount and wakes all waiters so each one rechecks its own
 * request.
 */
package coldfusion.util;

import coldfusion.runtime.NeoException;

import java.util.HashMap;
import java.util.Map;

public class MemorySemaphore {
	/**
	 * The default is 200*1024*1024 = 209,715,200.
	 */
	private long maxMemAllowed = 200 * 1024 * 1024;
    private long totalMemUsed;
    private static Map semaphoreMap = new HashMap();

    private MemorySemaphore()  {    }

    public static synchronized MemorySemaphore getInstance(String key) {
        MemorySemaphore semaphore = null;
        if ( (semaphore = (MemorySemaphore)semaphoreMap.get(key)) == null) {
            semaphore = new MemorySemaphore();
            semaphoreMap.put(key,semaphore);
        }
        return semaphore;
    }

    public void setMaxAllowedMemory(long mem) {
        this.maxMemAllowed = mem;
    }

    public long getMaxAllowedMemory() {
        return maxMemAllowed;
    }

    public synchronized void acquire(long memoryReqd) throws MemoryUnavailableException, 
                                                             InterruptedException {
        
        // A request at or above the maximum could never pass the strict-below test, so it fails at
        // once instead of waiting forever. Example: with a maximum of 100 and 60 in use, a request
        // of 40 waits and a request of 39 proceeds.
        if (memoryReqd >= maxMemAllowed)
            throw new MemoryUnavailableException(maxMemAllowed,memoryReqd);
        
        while ( (totalMemUsed + memoryReqd) >= maxMemAllowed ) {
            wait(); 
        }
        totalMemUsed += memoryReqd;
    }

    public synchronized void acquire(long memoryReqd, long waitTime) throws MemoryUnavailableException, 
                                                                            InterruptedException {
        
        if (memoryReqd >= maxMemAllowed)
            throw new MemoryUnavailableException(maxMemAllowed,memoryReqd);
        
        // A timed-out wait only rechecks the condition, so this overload still blocks until enough
        // is released; waitTime bounds each single wait.
        while ( (totalMemUsed + memoryReqd) >= maxMemAllowed ) {
            wait(waitTime); 
        }
        totalMemUsed += memoryReqd;
    }


    public synchronized void release(long memorySize) {
        totalMemUsed = totalMemUsed - memorySize;
        // The total is clamped at zero, so releasing more than was acquired cannot leave usage
        // negative.
        if (totalMemUsed < 0) {
            totalMemUsed = 0;
        }
        notifyAll();
    }


    public static class MemoryUnavailableException extends NeoException {
        public long max;
        public long requested;

        public MemoryUnavailableException(long max, long requested) {
            this.max = max;
            this.requested = requested;
        }
    }
}
