package coldfusion.runtime;

/** What is stored in the HttpSession for an application's session scope. */
public class J2eeSessionScopeStub implements java.io.Serializable
{
    private final J2eeSessionScope scope;

    public J2eeSessionScopeStub(J2eeSessionScope scope)
    {
        this.scope = scope;
    }

    public J2eeSessionScope getJ2eeSessionScope()
    {
        return scope;
    }
}
