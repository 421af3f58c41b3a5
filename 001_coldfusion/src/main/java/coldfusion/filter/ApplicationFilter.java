/*
 * Runs the application layer of the filter chain for a requested page. It rejects direct requests
 * for the reserved templates and finds the page's compiled class. It then uses the application
 * file located from that class. A .cfc file is driven through AppEventInvoker event callbacks,
 * with AppHelper setting up the application, client and session scopes. Otherwise an
 * Application.cfm is included before next.invoke and any OnRequestEnd template after it. Mappings
 * stay on for the whole call and are restored in finally, and failures other than AbortException
 * go to the component's OnError method when it has one.
 */
package coldfusion.filter;

import coldfusion.runtime.AbortException;
import coldfusion.runtime.AppEventInvoker;
import coldfusion.runtime.AppHelper;
import coldfusion.runtime.ApplicationScope;
import coldfusion.runtime.CFPage;
import coldfusion.runtime.EventHandlerException;
import coldfusion.runtime.NeoException;
import coldfusion.runtime.NoOperScope;
import coldfusion.runtime.Scope;
import coldfusion.runtime.SessionScope;
import coldfusion.runtime.TemplateClassLoader;
import coldfusion.runtime.TemplateNotFoundException;
import coldfusion.server.ServiceFactory;
import coldfusion.tagext.html.HtmlheadTag;
import coldfusion.util.RB;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class ApplicationFilter extends FusionFilter {

	/**
	 * One include helper per filter instance, used both for Application.cfm and for the
	 * OnRequestEnd template.
	 */
	private CfincludeFilter cfinclude = new CfincludeFilter();

	/**
	 * Shared placeholder stored in the hidden scope under "application" whenever no application
	 * file is found for the page.
	 */
	private static final NoOperScope NoOperApplicationScope = new NoOperScope("application");

	public ApplicationFilter(FusionFilter next) {
		super(next);
	}

	public void invoke(FusionContext context) throws Throwable {
		HttpServletRequest request = context.getRequest();
		AppEventInvoker AppProxy = null;
		// Only the file-name part of the servlet path is compared, case-insensitively, so a
		// reserved name is rejected in any directory.
		String templateName = CFPage.GetFileFromPath(request.getServletPath());

		// these reserved templates may not be requested directly
		if (templateName.equalsIgnoreCase("Application.cfm")
		 || templateName.equalsIgnoreCase("OnRequestEnd.cfm")
		 || templateName.equalsIgnoreCase("Application.cfc")) {
			throw new ReservedTemplateException(templateName);
		}

		// Checked before findClass uses the path.
		if (context.getPagePath() == null)
		{
			throw new IllegalStateException("illegal page path: '" + context.getPagePath() + "'");
		}

		// Check the template cache for the file.
		Class basePageClass = TemplateClassLoader.findClass(
				context.getServletContext(),
				context.getPagePath());

		// A null class means there is no compiled template for this path.
		if (basePageClass == null) {
			throw new TemplateNotFoundException(context.getPagePath());
		}

		// DevNet licenses get a watermark in the page head
		if (ServiceFactory.getLicenseService().isDevNet())
		{
			//get the JspWriter
			JspWriter out = context.pageContext.getOut();

			//add the watermark.
			try
			{
				// The class used for the resource lookup is loaded on first use and cached in
				// cfPageClass. If the head section cannot be written to, the catch writes the same
				// text straight to the output.
				HtmlheadTag.writeToHead(RB.getString( cfPageClass == null ?
					cfPageClass = classForName("coldfusion.runtime.CFPage") : cfPageClass ,"CFPage.WaterMark"), out);
			}
			catch (HtmlheadTag.InvalidHtmlHeadException ex)
			{
				((Writer) out).write(RB.getString( cfPageClass == null ?
					cfPageClass = classForName("coldfusion.runtime.CFPage") : cfPageClass, "CFPage.WaterMark"));
			}
		}

		// The application file is located from the compiled page class. A path ending in ".cfc"
		// selects the event path, any other non-null path is included, and null means there is no
		// application file.
		String applicationPath = TemplateClassLoader.findApplicationFile(
				basePageClass);

		// The previous setting is returned so the finally block can put it back.
		boolean oldUseMappings = context.setUseMappings(true);
		AppHelper helper = null;

		try {
			if (applicationPath != null && applicationPath.endsWith(".cfc")) {
				// Later branches test this flag to choose between the event callbacks and the
				// plain next.invoke path.
				context.setApplicationEventEnableStatus(true);
				AppProxy = new AppEventInvoker(applicationPath);
				AppProxy.setAutoFlush(false);
				helper = new AppHelper(context.pageContext, AppProxy.getThisScope(), context);

				Scope appScope = helper.connectApplication(context.getServletContext());

				// to ensure that only the first request executes onAppStart
				synchronized (appScope) {
					// When connectApplication returns some other scope type, no settings are
					// applied and no start event runs.
					if (appScope instanceof ApplicationScope) {
						ApplicationScope app = (ApplicationScope) appScope;
						app.setEventInvoker(AppProxy);
						helper.applyAppSettings(app);

						// only do onAppStart once, even if
						// there are several simultaneous requests.
						if (app.isNew() || !app.isInited()) {
							// if onAppStart() returns false, don't process
							// this request.
							if (!AppProxy.onApplicationStart(new Object[0], context)) {
								// Leaving isInited false makes the next request retry
								// onApplicationStart. The return skips the session setup, the page
								// and the end events.
								app.setIsInited(false);
								return;
							}
							else {
								app.setIsInited(true);
							}
						}
					}
				}
			}
			else
			{
				String applicationCfmPath = applicationPath;
				if (applicationCfmPath != null) {
					// The Application.cfm template runs before the requested page.
					cfinclude.include(applicationCfmPath, context);
				}
				else {
					context.hiddenScope.put("application", NoOperApplicationScope);
				}
			}

			// Order matters: client and session are validated, the client scope and then the
			// session scope are set up, and the URL token is computed. onSessionStart fires only
			// for a new SessionScope, before the scopes are protected.
			if (context.getApplicationEventEnableStatus()) {
				helper.ValidateClientAndSession();
				helper.setupClientScope();
				Scope session = helper.setupSessionScope();
				helper.computeURLToken();

				if (session instanceof SessionScope) {
					SessionScope sessionScope = (SessionScope)session;
					if (sessionScope.isNew()) {
						AppProxy.onSessionStart(new Object[0], context);
					}
				}
				helper.protectScopes();
			}
			// Special form fields and server-side validation are processed after application setup
			// but before onRequestStart.
			if (context.formScope != null)
			{
				context.formScope.processSpecialFields();
				context.formScope.processServerSideValidation();
			}

			if (context.getApplicationEventEnableStatus()) {
				// A false result from onRequestStart ends the request with neither the page nor
				// onRequestEnd running.
				if (!AppProxy.onRequestStart(new Object[] { request.getServletPath() }, context))
					return;
				// When OnRequest is defined it is called instead of next.invoke, so the rest of
				// the chain is not invoked here.
				if (AppProxy.isMethodPresent("OnRequest"))
					AppProxy.onRequest(new Object[] { request.getServletPath() }, context);
				else
					next.invoke(context);
				// Reached only if the request handling returned without throwing.
				AppProxy.onRequestEnd(new Object[] { request.getServletPath() }, context);
			}
			else {
				next.invoke(context);

				String onRequestEndPath = TemplateClassLoader.findApplicationEnd(basePageClass);
				if (onRequestEndPath != null) {
					// Saved and restored so that the OnRequestEnd include cannot replace the
					// page's return value.
					Object oldReturnValue = context.returnValue;
					cfinclude.include(onRequestEndPath, context);
					context.returnValue = oldReturnValue;
				}
			}
		} catch (EventHandlerException e) {
			// EventHandlerException passes its own name as the second OnError argument, while the
			// generic case below passes "".
			if (AppProxy != null && AppProxy.isMethodPresent("OnError"))
				AppProxy.onError(new Object[] {e, e.name}, context);
			else
				throw e;
		} catch (AbortException e) {
			// Caught ahead of Throwable so that aborts are never handed to OnError.
			throw e;
		} catch (Throwable t) {
			if (AppProxy != null && AppProxy.isMethodPresent("OnError"))
				AppProxy.onError(new Object[] {t, ""}, context);
			else
				throw t;
		} finally {
			context.setUseMappings(oldUseMappings);
		}
	}

	/**
	 * Carries the rejected template name.
	 */
	public static class ReservedTemplateException extends NeoException {
		public String templateName;

		ReservedTemplateException(String templateName) {
			this.templateName = templateName;
		}
	}
	
	/**
	 * Filled by the first watermark lookup and reused after that.
	 */
	static Class cfPageClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries
	 * the same message.
	 */
	static Class classForName(String cls)
	{
        try
        {
            return Class.forName(cls);
        }
        catch(ClassNotFoundException cnf)
        {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }    
}
