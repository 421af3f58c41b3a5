/*
 * Terminal filter that serves direct requests for components and reports. For a .cfr file it
 * resolves the report, sets up its scopes and runs and exports it only if isClickable returns
 * true, with the page context swapped in and then restored. For any other file, a request without
 * a method parameter is redirected to the component explorer. Otherwise the named method is
 * invoked with arguments merged from a WDDX argumentCollection, URL and form values, and the
 * result is written back as WDDX or XML text. Mappings are enabled for the call and restored in
 * finally.
 */
package coldfusion.filter;

import coldfusion.runtime.Cast;
import coldfusion.runtime.CfJspPage;
import coldfusion.runtime.NeoException;
import coldfusion.runtime.NeoPageContext;
import coldfusion.runtime.TemplateProxy;
import coldfusion.runtime.TemplateProxyFactory;
import coldfusion.runtime.report.Report;
import coldfusion.server.DebuggingService;
import coldfusion.server.ServiceFactory;
import coldfusion.util.FastHashtable;
import coldfusion.wddx.WddxDeserializer;
import coldfusion.wddx.WddxSerializer;
import coldfusion.xml.XmlNodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.InputSource;

public class ComponentFilter extends FusionFilter
{
	public ComponentFilter()
	{
		// A null successor makes this the end of the chain.
		super(null);
	}

	/*
	 * Handles direct requests for components (.cfc) and reports (.cfr).
	 */
	public void invoke(FusionContext context) throws Throwable
	{
		NeoPageContext tpageContext = context.pageContext;
		boolean oldUseMappings = context.setUseMappings(true);
		try
		{
			String theFile = context.getPagePath();

			File cfcFile = new File(theFile);
			TemplateProxy tp;

			// The suffix check is case-sensitive, and every path not ending in ".cfr" is treated
			// as a component.
			if (theFile.endsWith(".cfr"))
			{
				//Only for reports ...
				try
				{
					tp = TemplateProxyFactory.resolveFile(tpageContext, cfcFile);
				}
				catch (Throwable t)
				{
					// Any failure to resolve the report file is wrapped as a malformed-report
					// error.
					throw new Report.MalformedReportException(theFile, t);
				}

				// setupScopesForReport supplies its own page context, so the current one is saved
				// and put back in finally.
				NeoPageContext pcSave = context.pageContext;

				try
				{
					CfJspPage cfPage = tp.setupScopesForReport(tpageContext, context, false);
					context.pageContext = cfPage.pageContext;

					boolean isClickable = false;
					// Any failure calling isClickable, including a missing method, counts as false
					// and leads to the access-denied exception.
					try
					{
						Object clickable = tp.invoke("isClickable", new Object[0], context.pageContext);
						isClickable = Cast._boolean(clickable);
					}
					catch (Throwable t)
					{
						isClickable = false;
					}

					if (!isClickable)
					{
						throw new DirectReportAccessDenied();
					}
					Report theReport = new Report(tp, context.pageContext);

					theReport.doAgentHeaderCheck();
					theReport.runReport(null, new FastHashtable());
					theReport.exportReportToStream();
				}
				finally
				{
					context.pageContext = pcSave;
				}
			}
			else
			{
				// create the object.
				tp = TemplateProxyFactory.resolveFile(tpageContext, cfcFile);

				// A url.method value takes precedence over form.method.
				String method = (String)tpageContext.findAttribute("url.method");
				if (method == null)
					method = (String)tpageContext.findAttribute("form.method");

				// Handle cfc explorer stuff.
				if (method == null)
				{
					FastHashtable metadata = (FastHashtable)tp.getMetadata();

					HttpServletResponse response = (HttpServletResponse)tpageContext.getResponse();
					HttpServletRequest request = (HttpServletRequest)tpageContext.getRequest();
					// Defaults to "" so a missing path info adds nothing to the path.
					String pathInfo = "";
					if (request.getPathInfo() != null)
					{
						pathInfo = request.getPathInfo();
					}
					String path = request.getServletPath() + pathInfo;

					String redirectURL = response.encodeRedirectURL(
							request.getScheme() + "://" + request.getServerName() + ":"
									+ request.getServerPort() + request.getContextPath()
									+ "/CFIDE/componentutils/cfcexplorer.cfc?method=getcfcinhtml&name="
									+ (String)metadata.get("name") + "&path=" + URLEncoder.encode(path, "UTF-8"));

					response.sendRedirect(redirectURL);
					// Sets the marker that stops BrowserDebugFilter from including its debug
					// template for this request.
					request.setAttribute(BrowserDebugFilter.DEBUGBISCUIT, new Object());
				}
				else
				{
					//The component can be called through the web or directly,
					//so the debugger may be null.
					DebuggingService debuggingService = ServiceFactory.
							getDebuggingService();

					//start timing
					long startTime = 0L;

					// The start time is taken only when a debugger exists and check(1) passes,
					// which matches the condition for recording the time afterward.
					if (debuggingService.getDebugger() != null)
					{
						if (debuggingService.check(1))
						{
							startTime = System.currentTimeMillis();
						}
					}

					Object returnValue = tp.invoke(
							method,
							GetArgumentCollection(context),
							tpageContext);

					if (debuggingService != null &&
							debuggingService.getDebugger() != null)
					{
						if (debuggingService.check(1))
						{
							HttpServletRequest _req = (HttpServletRequest)tpageContext.getRequest();
							// The timing is recorded against the real file path of the request
							// URI.
							String expPath = context.getRealPath(_req.getRequestURI());
							debuggingService.getDebugger()
									.template(
											expPath,
											startTime,
											System.currentTimeMillis());
						}
					}

					// A null result writes nothing to the response.
					if (returnValue != null)
					{
						// Flush content in buffer before writing WDDX content
						// to the output stream.

						tpageContext.getOut().flush();
						PrintWriter out = ((ServletResponse) context.response).getWriter();
						// An XmlNodeList is written as its string form, and every other result is
						// WDDX-encoded.
						if (returnValue instanceof XmlNodeList)
							out.print(returnValue.toString());
						else
							out.print(WDDXSerialize(returnValue));
					}
				}
			}
		}

		finally
		{
			context.setUseMappings(oldUseMappings);
		}
	}

	/**
	 * Builds the method arguments in layers, where later puts overwrite earlier ones: the decoded
	 * argumentCollection first, then URL variables. For a POST, form fields and then URL variables
	 * again are added, and finally the cfcName request attribute is added as "name". For example,
	 * a POST with URL a=1 and form a=2 yields a=1.
	 */
	private Hashtable GetArgumentCollection(FusionContext context) throws Throwable
	{
		ServletRequest request = context.request;

		String attr = (String)context.pageContext.findAttribute("argumentCollection");
		FastHashtable argumentCollection;
		if (attr == null)
		{
			argumentCollection = new FastHashtable();
		}
		else
		{
			// The cast requires the WDDX text to decode to a FastHashtable.
			argumentCollection = (FastHashtable)WDDXDeserialize(attr);
		}

		// add all url variables except method and argumentCollection
		UrlScope us = (UrlScope)context.hiddenScope.get("URL");
		if (us != null)
		{
			Enumeration attrs = us.keys();
			while (attrs.hasMoreElements())
			{
				String attrName = (String)attrs.nextElement();
				// method and argumentCollection control the call itself, so they are not passed on
				// as arguments.
				if ((!attrName.equalsIgnoreCase("method"))
					&& (!attrName.equalsIgnoreCase("argumentCollection")))
				{
					argumentCollection.put(attrName, us.get(attrName));
				}
			}
		}

		// Adding form parameters
		if (context.getRequest().getMethod().equalsIgnoreCase("post"))
		{
			Enumeration fields = context.formScope.keys();
			while (fields.hasMoreElements())
			{
				String fieldName = (String)fields.nextElement();
				if ((!fieldName.equalsIgnoreCase("method"))
					&& (!fieldName.equalsIgnoreCase("argumentCollection"))
					&& (!fieldName.equalsIgnoreCase("fieldNames")))
				{
					argumentCollection.put(fieldName, context.formScope.get(fieldName));
				}
			}
			// URL values are copied again after the form fields, so a URL variable overrides a
			// form field of the same name. Here fieldNames is also excluded.
			Object obj = context.hiddenScope.get("URL");
			if (obj instanceof UrlScope)
			{
				UrlScope url = (UrlScope)obj;
				Enumeration urlfields = url.keys();
				while (urlfields.hasMoreElements())
				{
					String fieldName = (String)urlfields.nextElement();
					if ((!fieldName.equalsIgnoreCase("method"))
						&& (!fieldName.equalsIgnoreCase("argumentCollection"))
						&& (!fieldName.equalsIgnoreCase("fieldNames")))
					{
						argumentCollection.put(fieldName, url.get(fieldName));
					}
				}
			}

		}
		String cfcName = (String)request.getAttribute("cfcName");
		if (cfcName != null)
		{
			argumentCollection.put("name", cfcName);
		}

		return argumentCollection;
	}

	private String WDDXSerialize(Object obj) throws Throwable
	{
		WddxSerializer ws = new WddxSerializer();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ws.serialize(obj, out);
		// The serializer writes bytes, which are decoded back to a string as UTF8.
		return out.toString("UTF8");
	}

	/**
	 * Deserializes WDDX in the form of a string into a ColdFusion object.
	 *
	 */
	public Object WDDXDeserialize(String wddxText) throws Throwable
	{
		WddxDeserializer deserializer = new WddxDeserializer();
		InputSource is = new InputSource(new StringReader(wddxText));
		return deserializer.deserialize(is);
	}

	/**
	 * Raised when a report's isClickable does not return true.
	 */
	public static class DirectReportAccessDenied extends NeoException
	{
		DirectReportAccessDenied()
		{
		}
	}
}
