/*
 * Resolves the client scope for a request and later writes it back. GetClientScope picks a
 * persistence helper from the clientstorage property or the default. It loads the scope through
 * that helper, or from an in-memory map for cookie storage, and counts a hit for returning
 * clients. Each scope handed out is queued in a per-thread list, which
 * PersistClientVariablesForRequest stores and clears, so that call must run on the same thread.
 */
package coldfusion.runtime;

import coldfusion.filter.FusionContext;
import coldfusion.sql.DataSrcImpl;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Hands out client scopes and stores them at the end of the request. Storage is "cookie" (kept
 * in memory for the client here), "registry", or the name of a registered data source.
 */
public class ClientScopeService
{
    private static final SecureRandom random = new SecureRandom();
    /**
     * Shared by all instances; GetClientId returns 1000 first and counts up from there.
     */
    private static int nextClientId = 1000;

    private String defaultDSN = "cookie";
    private final Map cookieStore = new Hashtable();
    private final ThreadLocal pending = new ThreadLocal();

    public synchronized int GetClientId(NeoPageContext pc)
    {
        return nextClientId++;
    }

    public String GetCFTOKEN()
    {
        // Always eight digits: 10000000 plus 0 to 89999999 gives 10000000 to 99999999.
        return String.valueOf(10000000 + random.nextInt(90000000));
    }

    public String GetDefaultDSN()
    {
        return defaultDSN;
    }

    public void setDefaultDSN(String dsn)
    {
        this.defaultDSN = dsn;
    }

    public boolean IsValidDSN(String name)
    {
        return "cookie".equalsIgnoreCase(name) || "registry".equalsIgnoreCase(name) || DataSrcImpl.isRegistered(name);
    }

    PersistenceHelperInterface helperFor(String storage)
    {
        if ("registry".equalsIgnoreCase(storage))
            return new RegistryHelper();
        // Null marks cookie storage, which is kept in cookieStore instead of through a helper.
        if ("cookie".equalsIgnoreCase(storage))
            return null;
        return new JDBCHelper(storage);
    }

    public ClientScope GetClientScope(NeoPageContext pc, ClientScopeKey key, Properties props)
    {
        String storage = props.getProperty("clientstorage", defaultDSN);
        PersistenceHelperInterface helper = helperFor(storage);
        ClientScope scope;
        if (helper == null)
        {
            // A found key reuses the stored object, so one ClientScope serves each later visit of
            // that client and application.
            ClientScope stored = (ClientScope) cookieStore.get(key);
            if (stored == null)
            {
                // A first visit starts with its ids, hitcount 1, and both timestamps set to now.
                Hashtable data = new Hashtable();
                data.put("cfid", key.mCFID);
                data.put("cftoken", key.mCFToken);
                data.put("hitcount", new Integer(1));
                data.put("timecreated", new OleDateTime(new java.util.Date()));
                data.put("lastvisit", new OleDateTime(new java.util.Date()));
                stored = new ClientScope(pc, key, data);
                stored.setIsNew(true);
                cookieStore.put(key, stored);
            }
            else
                stored.setIsNew(false);
            scope = stored;
        }
        else
        {
            scope = helper.Get(pc, key);
        }
        // Only returning clients are counted here. A scope seen for the fourth time goes from
        // hitcount 3 to 4.
        if (!scope.isNew())
        {
            // a returning client: one more hit, and this visit is its last
            scope.put("hitcount", new Integer(Cast._int(scope.get("hitcount")) + 1));
            scope.put("lastvisit", new OleDateTime(new java.util.Date()));
        }
        List list = (List) pending.get();
        if (list == null)
        {
            list = new ArrayList();
            pending.set(list);
        }
        // Each entry holds the helper, page context and scope. Cookie scopes are queued too, with
        // a null helper.
        list.add(new Object[] { helper, pc, scope });
        return scope;
    }

    /** Stores the client scopes handed out to this thread's request, then forgets them. */
    public void PersistClientVariablesForRequest()
    {
        List list = (List) pending.get();
        // The queue is cleared before storing, so it is gone even if a Store call throws. Entries
        // after a throwing one are then not stored.
        pending.set(null);
        if (list == null)
            return;
        for (int i = 0; i < list.size(); i++)
        {
            Object[] entry = (Object[]) list.get(i);
            PersistenceHelperInterface helper = (PersistenceHelperInterface) entry[0];
            // Cookie scopes need no writing, since they already live in memory.
            if (helper != null)
            {
                ClientScope scope = (ClientScope) entry[2];
                // The flag passed is true when the scope is unchanged since loading or the last
                // store. After storing, the scope counts as clean.
                helper.Store((NeoPageContext) entry[1], scope, !scope.isDirty());
                scope.setDirty(false);
            }
        }
    }
}
