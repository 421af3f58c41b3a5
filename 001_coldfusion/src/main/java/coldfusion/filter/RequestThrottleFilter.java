/*
 * Limits how POST bodies are handled in a filter chain. A request whose declared content length is
 * above the runtime's post size limit is rejected. A large body must first reserve its byte count
 * from a shared memory semaphore, which is released after the rest of the chain finishes. The
 * per-request threshold and the total memory are read in megabytes from the runtime service's
 * throttle settings and stored as bytes. They are loaded once when the class initializes, and
 * reInitialize can update them later.
 */
package coldfusion.filter;

import coldfusion.runtime.ApplicationException;
import coldfusion.server.RuntimeService;
import coldfusion.server.ServiceFactory;
import coldfusion.util.MemorySemaphore;

import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 *	This class will be used to implement the memory throttle for POST requests.
 */

public class RequestThrottleFilter extends FusionFilter {

	private static int DEFAULT_THROTTLE = 2; 	// 2MB of POST
	private static int DEFAULT_TOTAL_MEM = 200; // 200MB
	private static long requestThrottleThreshold;
	private static long allowedTotalMemory;
	private final static String THROTTLE_THRESHOLD = "throttle-threshold";
	private final static String TOTAL_THROTTLE_MEMORY = "total-throttle-memory";
	/**
	 * The semaphore is looked up by this class's fully qualified name. It is declared above the
	 * static block, so it is already set when init runs.
	 */
	private static MemorySemaphore semaphore = MemorySemaphore.getInstance((RequestThrottleFilter.requestThrottleFilterClass == null ? (RequestThrottleFilter.requestThrottleFilterClass = classForName("coldfusion.filter.RequestThrottleFilter")) : RequestThrottleFilter.requestThrottleFilterClass).getName());


	public static void reInitialize() {
		RuntimeService rs = ServiceFactory.getRuntimeService();
		Map throttleProperties = rs.getRequestThrottleSettings();
		Number throttle = (Number)throttleProperties.get(THROTTLE_THRESHOLD);
		Number memory = (Number)throttleProperties.get(TOTAL_THROTTLE_MEMORY);
		// If either setting is missing, the old values and semaphore limit stay as they are.
		// Unlike init, no defaults are filled in and non-positive values are not rejected.
		if(throttle == null || memory == null)
			return;
		// Megabytes become bytes, so for example 2 becomes 2 * 1024 * 1024 = 2097152.
		requestThrottleThreshold =  (throttle.intValue() * 1024 * 1024);	
		allowedTotalMemory = (memory.intValue() * 1024 * 1024);
		
		//Modify the gloabally available semaphore with the new value.
		semaphore.setMaxAllowedMemory (allowedTotalMemory);
	}


	static {
		init();
	}


	private static void init() {
		RuntimeService rs = ServiceFactory.getRuntimeService();
		Map throttleProperties = rs.getRequestThrottleSettings();
		Number throttle = (Number)throttleProperties.get(THROTTLE_THRESHOLD);
		// A missing or non-positive threshold falls back to 2 MB. The default is also written back
		// into the settings map, so later reads of the settings see it.
		if (throttle == null || throttle.intValue() <= 0) {
			throttle = new Integer(DEFAULT_THROTTLE);
			throttleProperties.put(THROTTLE_THRESHOLD, throttle);
		}
		requestThrottleThreshold = (throttle.intValue() * 1024 * 1024);

		Number memory = (Number)throttleProperties.get(TOTAL_THROTTLE_MEMORY);
		// The total falls back to 200 MB when it is missing, non-positive, or smaller than the
		// per-request threshold. For example, a threshold of 5 with a total of 3 becomes a total
		// of 200.
		if((memory == null) || (memory.intValue() <= 0) || (memory.intValue() < throttle.intValue())) {
			memory = new Integer(DEFAULT_TOTAL_MEM);
			throttleProperties.put(TOTAL_THROTTLE_MEMORY, memory);
		}
		
		allowedTotalMemory = (memory.intValue() * 1024 * 1024);
		
		semaphore.setMaxAllowedMemory (allowedTotalMemory);
	}

	public RequestThrottleFilter(FusionFilter parent) {
		super(parent);
	}

	public void invoke(FusionContext context) throws Throwable {
		RuntimeService rs = ServiceFactory.getRuntimeService();
		boolean gotMutex = false;
		HttpServletRequest httpRequest = context.getRequest();
		int contentLength = httpRequest.getContentLength();
		float postSizeLimit = rs.getPostSizeLimit();
		// The limit is in megabytes, so a limit of 100 allows up to 104857600 bytes. When the
		// length is unknown, getContentLength returns -1, and such a request passes this check and
		// is never throttled.
		if(contentLength >  postSizeLimit * 1024 * 1024){
			throw new PostSizeLimitExceededException(contentLength);
		}
		try {
			// Only bodies at or above the threshold reserve memory; smaller ones go straight to
			// the next filter.
			if(contentLength >= requestThrottleThreshold) {
				semaphore.acquire(contentLength);
				gotMutex = true;
			} 
			
			next.invoke(context);
		} finally {
			// The flag makes sure memory is released only after a successful acquire. If acquire
			// throws, nothing is released.
			if(gotMutex) {
				semaphore.release(contentLength);
			}	
		}
	}

 
	public static class PostSizeLimitExceededException extends ApplicationException {
		private int sizeOfPost;
		public PostSizeLimitExceededException(int sizePosted){
			sizeOfPost = sizePosted;
		}
		public int getPostSize(){
			return sizeOfPost;
		}
	}
	
  

    static Class requestThrottleFilterClass;
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, so the lookup in the static field
	 * initializer needs no checked exception handling.
	 */
	static Class classForName(String name){
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException cnf){
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

}
