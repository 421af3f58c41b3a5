package coldfusion.runtime;

import javax.servlet.http.HttpSession;

/**
 * A session kept by the servlet container: the scope is stored in the HttpSession under the
 * application name (through a stub), so it lives and dies with the container's session.
 */
public class J2eeSessionScope extends SessionScope
{
    private transient HttpSession session;
    private J2eeSessionScopeStub stub;

    public J2eeSessionScope(HttpSession session, String appName)
    {
        super(appName);
        this.session = session;
        this.stub = new J2eeSessionScopeStub(this);
        session.setAttribute(appName, stub);
    }

    public void setJ2eeSessionScopeStub(J2eeSessionScopeStub stub)
    {
        this.stub = stub;
    }

    public J2eeSessionScopeStub getJ2eeSessionScopeStub()
    {
        return stub;
    }

    public boolean expired()
    {
        if (session == null)
            return true;
        try
        {
            session.getLastAccessedTime();
        }
        catch (IllegalStateException invalidated)
        {
            return true;
        }
        return super.expired();
    }

    public void CleanUp()
    {
        super.CleanUp();
        try
        {
            if (session != null)
                session.removeAttribute(getAppName());
        }
        catch (IllegalStateException invalidated)
        {
            // already gone
        }
    }
}
