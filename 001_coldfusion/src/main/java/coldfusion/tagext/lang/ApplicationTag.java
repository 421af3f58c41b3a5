/*
 * Gathers application, client and session settings from tag attributes into a map and hands them
 * to AppHelper. AppHelper connects the request to its application and sets up the client and
 * session scopes. The setters only store values; doStartTag runs the whole setup in a fixed
 * sequence and then skips the body.
 */
package coldfusion.tagext.lang;

import coldfusion.runtime.AppHelper;
import coldfusion.runtime.ApplicationScope;
import coldfusion.runtime.ClientScopeService;
import coldfusion.runtime.ExpressionException;
import coldfusion.runtime.Scope;
import coldfusion.server.ServiceFactory;
import coldfusion.tagext.GenericTag;
import coldfusion.util.FastHashtable;

import java.util.Map;

import javax.servlet.jsp.tagext.TagSupport;

public final class ApplicationTag extends GenericTag
{
  private String name;
  private boolean clientmanagement;
  private boolean sessionmanagement;
  private String clientstorage;
  private boolean domaincookie;
  /**
   * Timeouts are put into the settings map only after their setters run, so these flags separate
   * an omitted attribute from a given value.
   */
  private boolean sessionTimeoutSet;
  private double sessiontimeout;
  private double applicationtimeout;
  private boolean applicationTimeoutSet;
  private boolean setclientcookies;
  private String scriptProtect;
  private String loginStorage;

  public ApplicationTag()
  {
    this.clientmanagement = false;
    this.sessionmanagement = false;
    this.clientstorage = null;
    this.domaincookie = false;
    this.sessionTimeoutSet = false;
    this.applicationtimeout = 2.0D;
    this.applicationTimeoutSet = false;
    this.setclientcookies = true;
    this.scriptProtect = null;
    // Client cookies are on by default and login storage is "cookie". The management and
    // domain-cookie flags start off, and client storage and script protection start unset.
    this.loginStorage = "cookie";
  }

  public void setSetclientcookies(boolean value)
  {
    this.setclientcookies = value;
  }

  public void setName(String value)
  {
    this.name = value;
  }

  public void setClientmanagement(boolean value)
  {
    this.clientmanagement = value;
  }

  public void setSetDomainCookies(boolean value)
  {
    this.domaincookie = value;
  }

  public void setClientstorage(String storage)
  {
    this.clientstorage = storage;
  }

  public void setSessionmanagement(boolean value)
  {
    this.sessionmanagement = value;
  }

  public void setSessiontimeout(double timeout)
  {
    this.sessiontimeout = timeout;
    this.sessionTimeoutSet = true;
  }

  public void setApplicationtimeout(double timeout)
  {
    this.applicationtimeout = timeout;
    this.applicationTimeoutSet = true;
  }

  public void setLoginstorage(String LoginStorage)
  {
    this.loginStorage = LoginStorage;
  }

  public void setScriptProtect(String value)
  {
    this.scriptProtect = value;
  }

  public int doStartTag()
  {
    // A missing name becomes the empty string, so "name" never maps to null.
    if (this.name == null)
    {
      this.name = "";
    }

    Map tagSettings = new FastHashtable();
    tagSettings.put("name", this.name);
    tagSettings.put("clientManagement", new Boolean(this.clientmanagement));
    // clientstorage and scriptprotect may still be null when they are put here.
    tagSettings.put("clientstorage", this.clientstorage);
    tagSettings.put("setclientcookies", new Boolean(this.setclientcookies));
    tagSettings.put("sessionmanagement", new Boolean(this.sessionmanagement));
    tagSettings.put("setdomaincookies", new Boolean(this.domaincookie));
    tagSettings.put("loginstorage", this.loginStorage);
    tagSettings.put("scriptprotect", this.scriptProtect);

    // timeouts are given in days and stored in seconds
    if (this.sessionTimeoutSet)
    {
      // A value of 0.5 days gives 0.5 × 86400 = 43200 seconds. The cast to int drops any fraction
      // of a second.
      tagSettings.put("sessiontimeout", new Integer((int)(this.sessiontimeout * 24.0D * 60.0D * 60.0D)));
    }
    if (this.applicationTimeoutSet)
    {
      tagSettings.put("applicationtimeout", new Integer((int)(this.applicationtimeout * 24.0D * 60.0D * 60.0D)));
    }

    this.fContext.setApplicationEventEnableStatus(false);

    ClientScopeService service = ServiceFactory.getClientScopeService();
    // Client variables for the request are persisted before AppHelper connects the application and
    // sets up the client scope.
    service.PersistClientVariablesForRequest();

    AppHelper helper = new AppHelper(this.pageContext, tagSettings, this.fContext);

    Scope scope = helper.connectApplication(this.application);
    // applyAppSettings runs only when the connected scope is an ApplicationScope. For any other
    // result it is skipped, but the later steps still run.
    if ((scope instanceof ApplicationScope))
    {
      helper.applyAppSettings((ApplicationScope)scope);
    }

    helper.ValidateClientAndSession();
    helper.setupClientScope();
    helper.setupSessionScope();
    helper.computeURLToken();
    helper.protectScopes();

    // 0 is Tag.SKIP_BODY, so the tag body is not evaluated.
    return 0;
  }

  public void release()
  {
    super.release();
  }

  public static final class SessionScopeDisabledException extends ExpressionException
  {
  }

  public static final class InvalidLoginStorage extends ExpressionException
  {
    public String Storage;

    public InvalidLoginStorage(String inStorage)
    {
      // Keeps the login storage value given to the constructor in a public field.
      this.Storage = inStorage;
    }
  }

  public static final class SessionNotEnabled extends ExpressionException
  {
  }
}
