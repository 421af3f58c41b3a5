/*
 * Wraps the rest of the chain with debug timing for clients whose remote address passes isValidIP.
 * After the page runs, the configured debug template is included at most once per request.
 */
package coldfusion.filter;

import coldfusion.server.DebuggingService;
import coldfusion.server.ServiceFactory;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

public class BrowserDebugFilter extends FusionFilter
{

	public BrowserDebugFilter(FusionFilter next)
	{
		super(next);
	}

	public void invoke(FusionContext context) throws Throwable
	{
		// Inserts and handles debug code
		HttpServletRequest _req = context.getRequest();
		long startTime = 0L;
		DebuggingService ds = ServiceFactory.getDebuggingService();
		// Decided once, so the reset, the timing and the template include all apply to the same
		// requests.
		boolean show = ds.isValidIP(_req.getRemoteAddr());

		if (show)
		{
			ds.reset(1);
			startTime = System.currentTimeMillis();
		}
		next.invoke(context);
		if (show)
		{
			ds.getDebugger().executionTime(startTime, System.currentTimeMillis());
			// This request attribute is a marker. Setting it here stops a second include for the
			// same request, and ComponentFilter sets it on the component-explorer redirect so no
			// debug output is added there.
			if (_req.getAttribute(DEBUGBISCUIT) == null)
			{
				_req.setAttribute(DEBUGBISCUIT, this);
				String debugTemplate = ds.getDebugTemplate();
				
				// check if debug template exists
				if (debugTemplate != null
					&& ds.getShowdebug())
				{
					File fd = new File(context.getRealPath(debugTemplate));
					// The path goes through getRealPath. If no regular file is found there, the
					// include is skipped without error.
					if (fd.isFile())
					{
						new CfincludeFilter().include(fd.getPath(), context);
					}
				}
			}
		}
		ds.reset();
	}

	public static final String DEBUGBISCUIT = "coldfusion.filter.BrowserDebugFilter.biscuit";

}
