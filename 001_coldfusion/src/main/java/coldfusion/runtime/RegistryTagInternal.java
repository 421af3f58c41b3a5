/*
 * Keeps registry branches as case-insensitive maps of string entries in one static table shared by
 * every instance in the process. Setters fill in the tag's attributes, and doStartTag carries out
 * the action while holding a lock on that table. get and getall put their result into this
 * instance's variables map under name, where getVariable reads it back.
 */
package coldfusion.runtime;

import coldfusion.sql.QueryTable;
import coldfusion.tagext.lang.RegistryException;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Windows registry (a host that can't be had here): branches of string entries
 * kept in this process's memory, with the registry tag's actions getall, get, set and delete.
 */
public class RegistryTagInternal
{
    /**
     * Branch names and entry names both compare ignoring case, so "Key\Sub" and "KEY\SUB" are the
     * same branch.
     */
    private static final Map branches = new TreeMap(String.CASE_INSENSITIVE_ORDER);

    private NeoPageContext pageContext;
    private String action;
    private String branch;
    private String entry;
    private String name;
    private String type;
    private String value;
    private final Map variables = new java.util.HashMap();

    public void setPageContext(NeoPageContext pc) { this.pageContext = pc; }
    public void setAction(String action) { this.action = action; }
    public void setBranch(String branch) { this.branch = branch; }
    public void setEntry(String entry) { this.entry = entry; }
    public void setName(String name) { this.name = name; }
    public void setType(String type) { this.type = type; }
    public void setValue(String value) { this.value = value; }

    public Object getVariable(String name)
    {
        return variables.get(name);
    }

    public int doStartTag()
    {
        synchronized (branches)
        {
            Map b = (Map) branches.get(branch);
            if ("getall".equalsIgnoreCase(action))
            {
                if (b == null)
                    throw new RegistryException(branch);
                // Every entry is reported with type STRING, in case-insensitive order of its name.
                QueryTable q = new QueryTable(new String[] { "entry", "type", "value" });
                for (Iterator it = b.entrySet().iterator(); it.hasNext();)
                {
                    Map.Entry e = (Map.Entry) it.next();
                    q.addRow(new Object[] { e.getKey(), "STRING", e.getValue() });
                }
                variables.put(name, q);
            }
            else if ("get".equalsIgnoreCase(action))
            {
                // A missing branch and a missing entry both fail, with a message that joins branch
                // and entry with a backslash.
                if (b == null || !b.containsKey(entry))
                    throw new RegistryException(branch + "\\" + entry);
                variables.put(name, b.get(entry));
            }
            else if ("set".equalsIgnoreCase(action))
            {
                if (b == null)
                {
                    b = new TreeMap(String.CASE_INSENSITIVE_ORDER);
                    branches.put(branch, b);
                }
                // With no entry, set only creates the branch; a null value is stored as an empty
                // string.
                if (entry != null)
                    b.put(entry, value == null ? "" : value);
            }
            else if ("delete".equalsIgnoreCase(action))
            {
                if (b == null)
                    throw new RegistryException(branch);
                // A delete without an entry removes the whole branch with all its entries.
                if (entry == null)
                    branches.remove(branch);
                else
                    b.remove(entry);
            }
            else
                throw new IllegalArgumentException("unknown registry action " + action);
        }
        return 0;
    }
}
