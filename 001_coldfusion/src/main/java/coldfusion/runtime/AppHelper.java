/*
 * Builds the per-request application, client and session scopes from a map of application
 * settings, together with the CFID/CFTOKEN pair that keys client and classic sessions. The
 * constructor copies the settings into fields, using runtime-service defaults for missing keys.
 * ValidateClientAndSession checks the client and session settings and resolves the ids from form,
 * URL or cookies, issuing new ones if needed. connectApplication, setupClientScope and
 * setupSessionScope then look up or create each scope and register it on FusionContext, using
 * shared no-op scopes when a feature is off. computeURLToken and protectScopes work from the ids
 * and scopes left in the fields, so they run after those setup calls.
 */
package coldfusion.runtime;

import coldfusion.eventgateway.EventContext;
import coldfusion.filter.FormScope;
import coldfusion.filter.FusionContext;
import coldfusion.filter.UrlScope;
import coldfusion.server.RuntimeService;
import coldfusion.server.ServiceFactory;
import coldfusion.tagext.lang.ApplicationTag;
import coldfusion.tagext.lang.InvalidClientStorageException;
import coldfusion.tagext.net.CookieTag;
import coldfusion.util.IPAddressUtils;
import coldfusion.util.URLDecoder;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

public class AppHelper
{
	/* member vars */
	private Map m_Settings;
	/**
	 * The client id pair, filled by getClientIDs or, for event requests, from the event context in
	 * setupClientScope; it keys the client scope and classic sessions.
	 */
	private String m_cfid;
	private String m_cftoken;
	/**
	 * True when the ids came from form or URL values rather than from matching cookies; passed on
	 * to the client scope and the classic and event session scopes.
	 */
	private boolean m_IsClientIdFromUrl = false;
	private PageContext m_PageContext;
	private String m_URLToken;
	/**
	 * Each timeout has a companion "Set" flag; only an explicitly configured value is capped
	 * against the runtime maximum, otherwise the runtime default applies.
	 */
	private int m_ApplicationTimeOut;
	private boolean m_ApplicationTimeOutSet;
	private String m_ApplicationName;
	private boolean m_ClientManagement;
	private String m_ClientStorage;
	private boolean m_SetClientCookies;
	private boolean m_SessionManagement;
	private int m_SessionTimeout;
	private boolean m_SessionTimeoutSet;
	private boolean m_SetDomainCookies;
	private String m_LoginStorage;
	/**
	 * Names of the scopes whose string values protectScopes filters, as built by
	 * setupScriptProtect.
	 */
	private Array m_ScriptProtect;
	private SessionScope m_SessionScope = null;
	private ApplicationScope m_ApplicationScope = null;
	private ClientScope m_ClientScope = null;
	/**
	 * Filled only on the J2EE session path, then appended to the URL token by computeURLToken.
	 */
	private String m_Jsessionid;
	private FusionContext fContext = null;

	/**
	 * Thrown by applyClientSettings when client management has no storage at all, or uses cookie
	 * storage while client cookies are disabled.
	 */
	public static final class InvalidClientSettings
			extends ExpressionException
	{
		private final AppHelper appHelper;

		public InvalidClientSettings(AppHelper appHelper)
		{
			this.appHelper = appHelper;
		}
	}


	/**
	 * Raised by protectScopes when a scope rejects a put; scope holds the configured name of that
	 * scope.
	 */
	public static final class ScriptProtectReplaceException
			extends ExpressionException
	{
		public String scope;
		private final AppHelper appHelper;

		public ScriptProtectReplaceException(AppHelper appHelper, String scope)
		{
			this.appHelper = appHelper;
			this.scope = scope;
		}
	}


	/**
	 * Settings are read at once, so the map must be non-null and the static runtime services must
	 * already be available.
	 */
	public AppHelper(PageContext pagecontext, Map map, FusionContext fContext)
	{
		m_PageContext = pagecontext;
		m_Settings = map;
		this.fContext = fContext;
		setApplicationDefaults();
	}

	/**
	 * The cfid must be all digits and the cftoken only Java identifier characters or hyphens, so
	 * "1234"/"ab-12" pass while "12a" fails; empty strings pass both loops.
	 */
	private boolean validateIDs(String cfid, String cftoken)
	{
		int len = cfid.length();
		for(int i = 0; i < len; i++)
		{
			char c = cfid.charAt(i);
			if(!Character.isDigit(c))
				return false;
		}

		len = cftoken.length();
		for(int j = 0; j < len; j++)
		{
			char ch = cftoken.charAt(j);
			if(!Character.isJavaIdentifierPart(ch) && ch != '-')
				return false;
		}

		return true;
	}

	private String getDomain()
	{
		PageContext pagecontext = m_PageContext;
		String serverName = pagecontext.getRequest().getServerName();
		if(IPAddressUtils.isLocalHost(serverName))
			return null;
		String domain = null;
		int dotPos = serverName.indexOf('.');
		if(dotPos != -1)
			domain = serverName.substring(dotPos, serverName.length());
		return domain;
	}

	/**
	 * Looks for ids in the form scope first, then the URL scope, then cookie page attributes, then
	 * raw request cookies. It clears invalid pairs and generates a fresh pair when none is usable.
	 */
	private void getClientIDs()
	{
		FormScope formscope = fContext.getFormScope();
		PageContext pagecontext = m_PageContext;
		HttpServletRequest httpservletrequest = (HttpServletRequest)pagecontext.getRequest();
		UrlScope urlscope = (UrlScope)fContext.hiddenScope.get("URL");
		if(formscope != null)
		{
			m_cfid = (String)formscope.get("CFID");
			m_cftoken = (String)formscope.get("CFTOKEN");
			// An upper-case pair is kept only when both values are present; otherwise both are
			// replaced by the lower-case lookups, even if one upper-case value was found.
			if(m_cfid == null || m_cftoken == null)
			{
				m_cfid = (String)formscope.get("cfid");
				m_cftoken = (String)formscope.get("cftoken");
			}
		}
		// URL values are consulted only when the form supplied neither id; a single form value
		// blocks the URL lookup.
		if(m_cfid == null && m_cftoken == null && urlscope != null)
		{
			m_cfid = (String)urlscope.get("CFID");
			m_cftoken = (String)urlscope.get("CFTOKEN");
			if(m_cfid == null || m_cftoken == null)
			{
				m_cfid = (String)urlscope.get("cfid");
				m_cftoken = (String)urlscope.get("cftoken");
			}
		}
		m_IsClientIdFromUrl = m_cfid != null && m_cftoken != null;
		Object cookieCfid = m_PageContext.findAttribute("COOKIE.CFID");
		Object cookieCftoken = m_PageContext.findAttribute("COOKIE.CFTOKEN");
		// Cookies are used only when form or URL did not give a full pair. In the other branch, a
		// form or URL pair equal to the cookie attributes is treated as cookie-sourced.
		if(!m_IsClientIdFromUrl)
		{
			if(cookieCfid != null && cookieCftoken != null)
			{
				m_cfid = cookieCfid.toString();
				m_cftoken = cookieCftoken.toString();
			}
			if(m_cfid == null || m_cftoken == null)
			{
				// Raw cookie names match case-insensitively, so the last matching cookie wins;
				// values are URL-decoded.
				Cookie cookies[] = httpservletrequest.getCookies();
				if(cookies != null)
				{
					for(int i = 0; i < cookies.length; i++)
					{
						if(cookies[i].getName().equalsIgnoreCase("CFID"))
							m_cfid = URLDecoder.decode(cookies[i].getValue());
						if(cookies[i].getName().equalsIgnoreCase("CFTOKEN"))
							m_cftoken = URLDecoder.decode(cookies[i].getValue());
					}

				}
			}
		} else
		if(m_cfid != null && m_cfid.equals(cookieCfid) && m_cftoken != null && m_cftoken.equals(cookieCftoken))
			m_IsClientIdFromUrl = false;
		if(m_cfid != null)
			m_cfid = m_cfid.trim();
		if(m_cftoken != null)
			m_cftoken = m_cftoken.trim();
		// Rejecting a malformed pair here forces the block below to issue a fresh one.
		if(m_cfid != null && m_cftoken != null && !validateIDs(m_cfid, m_cftoken))
		{
			m_cfid = null;
			m_cftoken = null;
		}
		// New ids come from the client scope service, with root-path cookies given the CookieTag
		// maximum age.
		if(m_cfid == null || m_cftoken == null)
		{
			int clientId = service.GetClientId((NeoPageContext)m_PageContext);
			m_cfid = Integer.toString(clientId);
			m_cftoken = service.GetCFTOKEN();
			Cookie cfidCookie = new Cookie("CFID", m_cfid);
			Cookie cftokenCookie = new Cookie("CFTOKEN", m_cftoken);
			cfidCookie.setMaxAge(CookieTag.Max_Cookie_Age);
			cfidCookie.setPath("/");
			cftokenCookie.setMaxAge(CookieTag.Max_Cookie_Age);
			cftokenCookie.setPath("/");
			String domain = getDomain();
			// A domain is set only when setdomaincookies is on and getDomain found a dotted,
			// non-local server name.
			if(m_SetDomainCookies && domain != null)
			{
				cftokenCookie.setDomain(domain);
				cfidCookie.setDomain(domain);
			}
			// Without setclientcookies the new ids are not placed as cookie attributes, so they
			// reach later requests only through the URL token.
			if(m_SetClientCookies)
			{
				m_PageContext.setAttribute("COOKIE.CFID", cfidCookie);
				m_PageContext.setAttribute("COOKIE.CFTOKEN", cftokenCookie);
			}
		}
	}

	/**
	 * The application name is set on the context first, even when applications are disabled and
	 * the shared no-op scope is returned.
	 */
	public Scope connectApplication(ServletContext servletcontext)
	{
		fContext.setApplicationName(m_ApplicationName);
		if(!runtime.isApplicationEnabled())
		{
			FusionContext.SymTab_setApplicationScope(NoOperAppScope);
			return NoOperAppScope;
		}
		// lookup and creation of the application scope are guarded by the tracker class
		synchronized(applicationScopeTrackerClass != null ? ((Object) (applicationScopeTrackerClass)) : ((Object) (applicationScopeTrackerClass = classForName("coldfusion.runtime.ApplicationScopeTracker"))))
		{
			// Lookup and creation share one lock, so concurrent first requests for a name end up
			// with a single scope.
			m_ApplicationScope = ApplicationScopeTracker.getApplicationScope(m_ApplicationName);
			if(m_ApplicationScope == null)
				m_ApplicationScope = ApplicationScopeTracker.createApplication(m_ApplicationName, servletcontext);
		}
		FusionContext.SymTab_setApplicationScope(m_ApplicationScope);
		return m_ApplicationScope;
	}

	/**
	 * loginstorage must be "session" or "cookie" in any case, and "session" requires session
	 * management. An explicit timeout is capped, so 5000 with a maximum of 2000 becomes 2000.
	 */
	public void applyAppSettings(ApplicationScope applicationscope)
	{
		if(!m_LoginStorage.equalsIgnoreCase("session") && !m_LoginStorage.equalsIgnoreCase("cookie"))
			throw new ApplicationTag.InvalidLoginStorage(m_LoginStorage);
		if(!m_SessionManagement && m_LoginStorage.equalsIgnoreCase("session"))
			throw new ApplicationTag.SessionNotEnabled();
		applicationscope.setApplicationSettings(m_Settings);
		applicationscope.setLastAccess();
		if(m_ApplicationTimeOutSet)
		{
			if(m_ApplicationTimeOut > runtime.getApplicationMaxTimeout())
				applicationscope.SetMaxInactiveInterval(runtime.getApplicationMaxTimeout());
			else
				applicationscope.SetMaxInactiveInterval(m_ApplicationTimeOut);
		} else
		{
			applicationscope.SetMaxInactiveInterval(runtime.getApplicationTimeout());
		}
		applicationscope.setStoreloginCredentialInSession(m_LoginStorage.equalsIgnoreCase("session"));
	}

	/**
	 * A null storage falls back to the default DSN once more; still null throws
	 * InvalidClientSettings, while an empty string throws ClientStorageException.
	 */
	private void applyClientSettings()
	{
		if(m_ClientManagement)
		{
			if(m_ClientStorage == null)
				m_ClientStorage = service.GetDefaultDSN();
			if(m_ClientStorage == null)
				throw new InvalidClientSettings(this);
			if(m_ClientStorage.equals(""))
				throw new ClientStorageException();
			if(m_ClientStorage.equalsIgnoreCase("cookie") && !m_SetClientCookies)
				throw new InvalidClientSettings(this);
		}
	}

	/**
	 * Fails only when the application asks for sessions that the runtime has disabled.
	 */
	private void applySessionSettings()
	{
		if(m_SessionManagement && !runtime.isSessionEnabled())
			throw new ApplicationTag.SessionScopeDisabledException();
		else
			return;
	}

	/**
	 * Missing keys take defaults: name "", session, domain-cookie and client management off,
	 * client cookies on, login storage "cookie", timeouts and client storage from the runtime
	 * services.
	 */
	private void setApplicationDefaults()
	{
		Object setting = m_Settings.get("applicationtimeout");
		m_ApplicationTimeOut = setting != null ? Cast._int(setting) : getDefaultApplicationTimeout();
		m_ApplicationTimeOutSet = setting != null;
		setting = m_Settings.get("name");
		m_ApplicationName = Cast._String(setting != null ? setting : "");
		setting = m_Settings.get("sessionmanagement");
		m_SessionManagement = setting != null ? Cast._boolean(setting) : false;
		setting = m_Settings.get("sessiontimeout");
		m_SessionTimeout = setting != null ? Cast._int(setting) : getDefaultSessionTimeout();
		m_SessionTimeoutSet = setting != null;
		setting = m_Settings.get("setdomaincookies");
		m_SetDomainCookies = setting != null ? Cast._boolean(setting) : false;
		setting = m_Settings.get("clientmanagement");
		m_ClientManagement = setting != null ? Cast._boolean(setting) : false;
		setting = m_Settings.get("clientstorage");
		m_ClientStorage = setting != null ? Cast._String(setting) : getDefaultClientStorage();
		setting = m_Settings.get("setclientcookies");
		m_SetClientCookies = setting != null ? Cast._boolean(setting) : true;
		setting = m_Settings.get("loginstorage");
		m_LoginStorage = setting != null ? Cast._String(setting) : "cookie";
		setting = m_Settings.get("scriptprotect");
		setupScriptProtect(setting);
	}

	static String getDefaultClientStorage()
	{
		return service.GetDefaultDSN();
	}

	static int getDefaultApplicationTimeout()
	{
		return runtime.getApplicationTimeout();
	}

	static int getDefaultSessionTimeout()
	{
		return (int)runtime.getSessionTimeout();
	}

	/**
	 * "all" selects FORM, URL, COOKIE and CGI and "none" an empty list; any other string is split
	 * on commas, so "form,url" gives two names. A non-string setting, including null, uses the
	 * server-wide list.
	 */
	private void setupScriptProtect(Object setting)
	{
		if(setting instanceof String)
		{
			String list = (String)setting;
			if(list.equalsIgnoreCase("all"))
			{
				m_ScriptProtect = new Array(1);
				m_ScriptProtect.add("FORM");
				m_ScriptProtect.add("URL");
				m_ScriptProtect.add("COOKIE");
				m_ScriptProtect.add("CGI");
			} else
			if(list.equalsIgnoreCase("none"))
				m_ScriptProtect = new Array(1);
			else
				m_ScriptProtect = ListFunc.ListToArray(list, ",");
		} else
		{
			m_ScriptProtect = ListFunc.ListToArray(getScriptProtectList(), ",");
		}
	}

	static String getScriptProtectList()
	{
		return ServiceFactory.getRuntimeService().getScriptProtect();
	}

	/**
	 * Each name is upper-cased and resolved to a built-in scope, and names with no matching scope
	 * are skipped. Only String values are filtered, through the security service's cross-site
	 * filter.
	 */
	public void protectScopes()
	{
		for(int i = 0; i < m_ScriptProtect.size(); i++)
			try
			{
				Scope scope = (Scope)((NeoPageContext)m_PageContext).SymTab_findBuiltinScope(((String)m_ScriptProtect.get(i)).toUpperCase());
				if(scope == null)
					continue;
				Set keySet = scope.keySet();
				Iterator keys = keySet.iterator();
				do
				{
					if(!keys.hasNext())
						break;
					Object key = keys.next();
					// AUTH_TYPE and REMOTE_USER of the CGI scope are left untouched
					if(!(scope instanceof CgiScope && (key.equals("AUTH_TYPE") || key.equals("REMOTE_USER"))))
					{
						Object value = scope.get(key);
						if(value instanceof String)
						{
							String origValue = (String)value;
							value = ServiceFactory.getSecurityService().crossSiteProtectString(origValue);
							// Writing only changed values leaves untouched entries alone. A scope
							// that rejects put raises UnsupportedOperationException, which is
							// reported below with the scope's name.
							if(!origValue.equals(value))
								scope.put(key, value.toString());
						}
					}
				} while(true);
			}
			catch(UnsupportedOperationException unsupportedoperationexception)
			{
				throw new ScriptProtectReplaceException(this, m_ScriptProtect.get(i).toString());
			}

	}

	/**
	 * For event requests the ids come from the gateway, so cfid is the originator id and cftoken
	 * is "type_id", e.g. gwType "X" with gwID "7" gives "X_7".
	 */
	public Scope setupClientScope()
	{
		Object scope = NoOperClientScope;
		EventContext eventcontext = fContext.getEventContext();
		if(eventcontext != null)
		{
			m_cfid = eventcontext.originatorID;
			m_cftoken = (new StringBuffer()).append(eventcontext.gwType).append("_").append(eventcontext.gwID).toString();
		}
		if(m_ClientManagement)
		{
			// A non-null storage name must be a valid DSN for the client scope service, or
			// InvalidClientStorageException is thrown before any scope is fetched.
			if(m_ClientStorage != null && !service.IsValidDSN(m_ClientStorage))
				throw new InvalidClientStorageException(m_ClientStorage);
			Properties properties = new Properties();
			if(m_ClientStorage != null)
				properties.setProperty("clientstorage", m_ClientStorage);
			// The client scope is keyed by cfid, application name and cftoken together.
			m_ClientScope = service.GetClientScope((NeoPageContext)m_PageContext, new ClientScopeKey(m_cfid, m_ApplicationName, m_cftoken), properties);
			m_ClientScope.setIsClientIdFromUrl(m_IsClientIdFromUrl);
			if(m_SetDomainCookies)
				m_ClientScope.setUseDomainCookies(getDomain());
			FusionContext.SymTab_setClientScope(m_ClientScope);
			scope = m_ClientScope;
		} else
		{
			FusionContext.SymTab_setClientScope(NoOperClientScope);
		}
		return ((Scope) (scope));
	}

	/**
	 * An explicit sessiontimeout of 0 removes the tracked session for these ids instead of
	 * fetching or creating one.
	 */
	private void setupClassicSessionScope()
	{
		if(m_SessionTimeoutSet && m_SessionTimeout == 0)
		{
			SessionTracker.cleanUp(m_ApplicationName, m_cfid, m_cftoken);
		} else
		{
			m_SessionScope = SessionTracker.getSession(m_ApplicationName, m_cfid, m_cftoken);
			if(m_SessionScope == null)
			{
				m_SessionScope = SessionTracker.createSession(m_ApplicationName, m_cfid, m_cftoken);
				// A new session without an explicit timeout gets the runtime default. An explicit
				// timeout is applied below to new and existing sessions, capped at the runtime
				// maximum.
				if(!m_SessionTimeoutSet)
				{
					long sessionTimeout = runtime.getSessionTimeout();
					m_SessionScope.SetMaxInactiveInterval(sessionTimeout);
				}
				m_SessionScope.put("cfid", m_cfid);
				m_SessionScope.put("cftoken", m_cftoken);
				// The session id joins upper-cased name, cfid and cftoken, so "shop", "12", "ab"
				// gives "SHOP_12_ab".
				m_SessionScope.put("sessionid", (new StringBuffer()).append(m_ApplicationName.toUpperCase()).append("_").append(m_cfid).append("_").append(m_cftoken).toString());
			}
			if(m_SessionTimeoutSet)
				if(m_SessionTimeout > runtime.getSessionMaxTimeout())
					m_SessionScope.SetMaxInactiveInterval(runtime.getSessionMaxTimeout());
				else
					m_SessionScope.SetMaxInactiveInterval(m_SessionTimeout);
			m_SessionScope.setLastAccess();
			m_SessionScope.setIsIdFromURL(m_IsClientIdFromUrl);
		}
	}

	/**
	 * Uses the container's HttpSession, created if absent. Unlike the classic path, the timeout is
	 * reapplied on every request. The session id is the container id, and the URL flag comes from
	 * the servlet request.
	 */
	private void setupJ2eeSessionScope()
	{
		PageContext pagecontext = m_PageContext;
		HttpServletRequest httpservletrequest = (HttpServletRequest)pagecontext.getRequest();
		HttpSession httpsession = httpservletrequest.getSession(true);
		if(m_SessionTimeoutSet && m_SessionTimeout == 0)
		{
			SessionTracker.cleanUp(httpsession, m_ApplicationName);
		} else
		{
			m_SessionScope = SessionTracker.getSession(httpsession, m_ApplicationName);
			if(m_SessionScope == null)
				m_SessionScope = SessionTracker.createSession(httpsession, m_ApplicationName);
			if(m_SessionTimeoutSet)
			{
				if(m_SessionTimeout > runtime.getSessionMaxTimeout())
					m_SessionScope.SetMaxInactiveInterval(runtime.getSessionMaxTimeout());
				else
					m_SessionScope.SetMaxInactiveInterval(m_SessionTimeout);
			} else
			{
				long sessionTimeout = runtime.getSessionTimeout();
				m_SessionScope.SetMaxInactiveInterval(sessionTimeout);
			}
			m_SessionScope.put("sessionid", httpsession.getId());
			m_Jsessionid = httpsession.getId();
			m_SessionScope.setLastAccess();
			m_SessionScope.setIsIdFromURL(httpservletrequest.isRequestedSessionIdFromURL());
		}
	}

	/**
	 * Event sessions are keyed by the event's session id, and management off or a null id gives
	 * the no-op scope. New sessions get ids such as "SHOP_abc" for name "shop" and id "abc".
	 */
	private Scope setupEventSessionScope(EventContext eventcontext)
	{
		String eventSessionId = eventcontext.sessionId;
		if(m_SessionManagement && eventSessionId != null)
		{
			if(m_SessionTimeoutSet && m_SessionTimeout == 0)
			{
				SessionTracker.cleanUp(m_ApplicationName, eventSessionId);
				return NoOperSessionScope;
			}
			m_SessionScope = SessionTracker.getSession(m_ApplicationName, eventSessionId);
			if(m_SessionScope == null)
			{
				m_SessionScope = SessionTracker.createSession(m_ApplicationName, eventSessionId);
				if(m_SessionTimeoutSet)
				{
					if(m_SessionTimeout > runtime.getSessionMaxTimeout())
						m_SessionScope.SetMaxInactiveInterval(runtime.getSessionMaxTimeout());
					else
						m_SessionScope.SetMaxInactiveInterval(m_SessionTimeout);
				} else
				{
					long sessionTimeout = runtime.getSessionTimeout();
					m_SessionScope.SetMaxInactiveInterval(sessionTimeout);
				}
				m_SessionScope.put("sessionid", (new StringBuffer()).append(m_ApplicationName.toUpperCase()).append("_").append(eventSessionId).toString());
			}
			m_SessionScope.setLastAccess();
			m_SessionScope.setIsIdFromURL(m_IsClientIdFromUrl);
			FusionContext.SymTab_setSessionScope(m_SessionScope);
			return m_SessionScope;
		}
		FusionContext.SymTab_setSessionScope(NoOperSessionScope);
		return NoOperSessionScope;
	}

	/**
	 * Event requests take the event path even with session management off; other requests choose
	 * J2EE or classic tracking from the runtime setting.
	 */
	public Scope setupSessionScope()
	{
		Scope scope = NoOperSessionScope;
		EventContext eventcontext = fContext.getEventContext();
		if(eventcontext != null)
			scope = setupEventSessionScope(eventcontext);
		else
		if(m_SessionManagement)
		{
			if(runtime.useJ2eeSession())
				setupJ2eeSessionScope();
			else
				setupClassicSessionScope();
			FusionContext.SymTab_setSessionScope(m_SessionScope);
			scope = m_SessionScope;
		} else
		{
			FusionContext.SymTab_setSessionScope(NoOperSessionScope);
		}
		return scope;
	}

	/**
	 * With ids 12/ab and container id xyz the token is "CFID=12&CFTOKEN=ab&jsessionid=xyz"; with
	 * only the container id it is "jsessionid=xyz". It is stored only in scopes already set up.
	 */
	public final void computeURLToken()
	{
		if(!m_ClientManagement && !m_SessionManagement)
			return;
		StringBuffer stringbuffer = new StringBuffer();
		boolean cfidPresent = false;
		if(m_cfid != null && m_cftoken != null)
		{
			cfidPresent = true;
			stringbuffer.append("CFID=");
			stringbuffer.append(m_cfid);
			stringbuffer.append('&');
			stringbuffer.append("CFTOKEN=");
			stringbuffer.append(m_cftoken);
		}
		if(m_Jsessionid != null)
		{
			if(cfidPresent)
				stringbuffer.append('&');
			stringbuffer.append("jsessionid=");
			stringbuffer.append(m_Jsessionid);
		}
		m_URLToken = stringbuffer.toString();
		if(m_SessionScope != null)
			m_SessionScope.put("urltoken", m_URLToken);
		if(m_ClientScope != null)
			m_ClientScope.put("urltoken", m_URLToken);
	}

	/**
	 * An application scope whose inactive interval is 0 is cleaned up, which requires
	 * connectApplication to have run. Ids are resolved only for non-event requests using client or
	 * session management.
	 */
	public void ValidateClientAndSession()
	{
		if(m_ApplicationScope != null && m_ApplicationScope.getMaxInactiveInterval() == 0L)
			ApplicationScopeTracker.cleanUp(m_ApplicationScope);
		applyClientSettings();
		applySessionSettings();
		if((m_SessionManagement || m_ClientManagement) && fContext.getEventContext() == null)
			getClientIDs();
	}

	/**
	 * Converts a missing class into NoClassDefFoundError, an unchecked error, so callers need no
	 * checked-exception handling.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Both services are fetched once when the class loads and shared by all instances.
	 */
	private static RuntimeService runtime = ServiceFactory.getRuntimeService();
	private static ClientScopeService service = ServiceFactory.getClientScopeService();
	/**
	 * Shared placeholder scopes registered whenever application, session or client features are
	 * off.
	 */
	private static NoOperScope NoOperAppScope = new NoOperScope("application");
	private static NoOperScope NoOperSessionScope = new NoOperScope("session");
	private static NoOperScope NoOperClientScope = new NoOperClientScope("client");
	/**
	 * Setting keys; setApplicationDefaults looks these up as the same lower-case literals.
	 */
	public static final String APP_NAME_NAME = "name";
	public static final String APP_TIMEOUT_NAME = "applicationtimeout";
	public static final String SESSION_MGMT_NAME = "sessionmanagement";
	public static final String SESSION_TIMEOUT_NAME = "sessiontimeout";
	public static final String DOMAIN_COOKIES_NAME = "setdomaincookies";
	public static final String CLIENT_MGMT_NAME = "clientmanagement";
	public static final String CLIENT_STORAGE_NAME = "clientstorage";
	public static final String CLIENT_COOKIES_NAME = "setclientcookies";
	public static final String LOGIN_STORAGE_NAME = "loginstorage";
	public static final String SCRIPT_PROTECT_NAME = "scriptprotect";
	/**
	 * Default values that match the literals setApplicationDefaults uses for missing keys.
	 */
	public static final boolean DefaultSessionMgmt = false;
	public static final boolean DefaultDomainCookies = false;
	public static final boolean DefaultClientMgmt = false;
	public static final boolean DefaultClientCookies = true;
	public static final String DefaultLoginStorage = "cookie";
	/**
	 * Filled on first use in connectApplication. Class.forName returns the same Class object for
	 * one loader, so every caller locks the same object.
	 */
	static Class applicationScopeTrackerClass;

}
