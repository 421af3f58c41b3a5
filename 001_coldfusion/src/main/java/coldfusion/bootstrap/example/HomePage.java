package coldfusion.bootstrap.example;

import coldfusion.filter.FusionContext;
import coldfusion.runtime.ApplicationScope;
import coldfusion.runtime.CFPage;
import coldfusion.runtime.LockManager;

import java.util.Map;

/** index.cfm: counts this session's and this client's visits (under a named lock). */
public class HomePage extends CFPage
{
    protected Object runPage() throws Exception
    {
        Map scopes = FusionContext.getCurrent().hiddenScope;
        ApplicationScope app = (ApplicationScope) scopes.get("APPLICATION");
        Map session = (Map) scopes.get("SESSION");
        Map client = (Map) scopes.get("CLIENT");
        int sessionVisits;
        int clientVisits;
        LockManager.get().requestNamedLock("visits", false, 5000);
        try
        {
            sessionVisits = next(session, "visits");
            clientVisits = next(client, "visits");
        }
        finally
        {
            LockManager.get().releaseNamedLock("visits", false);
        }
        pageContext.getOut().write("<p>Application " + app.getName() + ": session visit " + sessionVisits
            + ", client visit " + clientVisits + "</p>");
        return null;
    }

    private static int next(Map scope, String key)
    {
        Object v = scope.get(key);
        int n = v == null ? 1 : Integer.parseInt(v.toString()) + 1;
        scope.put(key, String.valueOf(n));
        return n;
    }
}
