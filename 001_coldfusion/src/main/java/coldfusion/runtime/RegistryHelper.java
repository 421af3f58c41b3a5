/*
 * Persists client variables as registry entries under CLIENTS_ROOT\cfid-cftoken, driving a
 * RegistryTagInternal with the actions getall, delete and set. Entries named app::name belong to
 * one application; all others are global to the client. Get reads the branch into one table
 * holding the current application's variables plus the globals. Store first deletes this
 * application's entries, then writes its variables prefixed with the application name and the
 * globals unprefixed.
 */
package coldfusion.runtime;

import coldfusion.log.Logger;
import coldfusion.server.LoggingService;
import coldfusion.server.ServiceFactory;
import coldfusion.sql.QueryTable;
import coldfusion.tagext.lang.RegistryException;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

final class RegistryHelper
  implements PersistenceHelperInterface
{
  public static String CLIENTS_ROOT = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Macromedia\\ColdFusion\\CurrentVersion\\Clients";
  /**
   * Column positions in the getall result; Get reads the entry name from column 1 and its value
   * from column 3.
   */
  public static final int entry_index = 1;
  public static final int type_index = 2;
  public static final int value_index = 3;

  private final Logger getLogger() {
    LoggingService s = ServiceFactory.getLoggingService();
    return s.getLogger(getClass().getName());
  }

  public final ClientScope Get(NeoPageContext pageContext, ClientScopeKey key)
  {
    Hashtable ClientData = new Hashtable();
    Hashtable ClientGlobal = new Hashtable();
    ClientScope retval = null;
    StringBuffer BranchStrBuf = new StringBuffer();
    BranchStrBuf.append(CLIENTS_ROOT);
    BranchStrBuf.append("\\");
    BranchStrBuf.append(key.mCFID);
    BranchStrBuf.append("-");
    BranchStrBuf.append(key.mCFToken);
    String Branch = BranchStrBuf.toString();
    RegistryTagInternal tag = new RegistryTagInternal();
    tag.setPageContext(pageContext);
    tag.setAction("getall");
    tag.setBranch(Branch);
    tag.setType("any");
    tag.setName("_ClientVars_");
    // A RegistryException from getall means the branch is absent and the client is new; any other
    // failure is logged and the branch is still treated as existing.
    boolean BranchExist = true;
    try {
      tag.doStartTag();
    }
    catch (RegistryException re) {
      BranchExist = false;
    }
    catch (Exception e) {
      getLogger().info(e.getMessage());
    }

    if (BranchExist)
    {
      try
      {
        QueryTable table = (QueryTable)tag.getVariable("_ClientVars_");
        if (table != null)
        {
          while (table.next()) {
            // Names are lowercased first, so the variable names in the returned scope are
            // lowercase.
            String entry = table.getString(1).toLowerCase();
            String value = table.getString(3);
            if (IsApplicationVariable(entry)) {
              entry = ExtractVariableName(entry, key.mApplicationName);
              // Null means the prefix names a different application, so the entry is skipped.
              if (entry == null) {
                continue;
              }
              ClientData.put(entry, value);
            }
            else
            {
              ClientGlobal.put(entry, value);
            }
          }
        }
      }
      catch (Exception ce)
      {
        getLogger().info(ce.getMessage());
      }
    }

    // Fewer than five globals is taken as an uninitialised client. The five defaults are put in,
    // replacing any entries of the same names, with hitcount 1 and both visit times set to now.
    if (ClientGlobal.size() < 5) {
      OleDateTime now = new OleDateTime(new Date());
      ClientGlobal.put("timecreated", now);
      ClientGlobal.put("lastvisit", now);
      ClientGlobal.put("hitcount", new Integer(1));
      ClientGlobal.put("cfid", key.mCFID);
      ClientGlobal.put("cftoken", key.mCFToken);
    }

    // Globals are added last, so a global with the same name as an application variable wins.
    ClientData.putAll(ClientGlobal);
    retval = new ClientScope(pageContext, key, ClientData);
    retval.setIsNew(!BranchExist);
    return retval;
  }

  public final void Store(NeoPageContext pageContext, ClientScope clientScope, boolean globalUpdateDisabled) {
    Hashtable ClientVars = clientScope.getClientVars();
    Hashtable GlobalVars = clientScope.getGlobalVars();
    ClientScopeKey key = clientScope.getKey();
    StringBuffer BranchStrBuf = new StringBuffer();
    BranchStrBuf.append(CLIENTS_ROOT);
    BranchStrBuf.append("\\");
    BranchStrBuf.append(key.mCFID);
    BranchStrBuf.append("-");
    BranchStrBuf.append(key.mCFToken);
    String Branch = BranchStrBuf.toString();
    RegistryTagInternal tag = new RegistryTagInternal();
    tag.setPageContext(pageContext);
    tag.setAction("getall");
    tag.setBranch(Branch);
    tag.setType("any");
    tag.setName("_ClientVars_");
    boolean BranchExist = true;
    try {
      tag.doStartTag();
    }
    catch (RegistryException re) {
      BranchExist = false;
    }
    catch (Exception e) {
      getLogger().info(e.getMessage());
    }

    // Existing entries of this application are deleted first so variables no longer in the scope
    // do not survive; entries of other applications and globals are left alone.
    if (BranchExist)
    {
      try
      {
        QueryTable table = (QueryTable)tag.getVariable("_ClientVars_");
        if (table != null)
        {
          while (table.next()) {
            String entry = table.getString(1);

            if (!IsApplicationVariable(entry))
              continue;
            String variableName = ExtractVariableName(entry, key.mApplicationName);
            if (variableName != null) {
              tag.setAction("delete");
              tag.setBranch(Branch);
              tag.setEntry(entry);
              try {
                tag.doStartTag();
              }
              catch (Exception de) {
                getLogger().info(de.getMessage());
              }
            }
          }
        }
      }
      catch (Exception ce) {
        getLogger().info(ce.getMessage());
      }
    }

    // The reused tag still carries the delete settings, so action, branch and type are reset;
    // every value is written as a string through Cast._String.
    tag.setPageContext(pageContext);
    tag.setAction("set");
    tag.setBranch(Branch);
    tag.setType("string");
    Enumeration e = ClientVars.keys();
    while (e.hasMoreElements())
    {
      String entry = (String)e.nextElement();
      Object o = ClientVars.get(entry);
      String value = Cast._String(o);

      // For example, application shop and variable color give the entry shop::color.
      tag.setEntry(new StringBuffer().append(key.mApplicationName).append("::").append(entry).toString());
      tag.setValue(value);
      try {
        tag.doStartTag();
      }
      catch (Exception ce) {
        getLogger().info(ce.getMessage());
      }
    }
    e = GlobalVars.keys();
    while (e.hasMoreElements())
    {
      String entry = (String)e.nextElement();
      Object o = GlobalVars.get(entry);
      String value = Cast._String(o);

      // Globals are written under their bare names; a failed write is logged and the loop goes on.
      tag.setEntry(entry);
      tag.setValue(value);
      try {
        tag.doStartTag();
      }
      catch (Exception ge)
      {
        getLogger().info(ge.getMessage());
      }
    }
  }

  // An application variable is stored as "appname::variable"
  public static final boolean IsApplicationVariable(String variable)
  {
    // Scans for two adjacent colons, and a lone colon resets the search: "shop::color" gives true,
    // "a:b" gives false.
    boolean rc = false;
    boolean foundColon = false;
    int length = variable.length();

    char c;
    for (int i = 0; i < length; ++i) {
      c = variable.charAt(i);
      if (foundColon)
      {
        if (c == ':') {
          rc = true;
          break; } foundColon = false;
      } else {
        if (c != ':') continue; foundColon = true;
      }
    }

    return rc;
  }

  /**
   * Callers check IsApplicationVariable first. The loop stops with i on the second colon, and the
   * text before the first colon is compared with AppName ignoring case. Example: "shop::color"
   * stops at i = 5, giving application "shop" and name "color".
   */
  public static final String ExtractVariableName(String variable, String AppName)
  {
    boolean foundColon = false;
    int length = variable.length();
    int i = 0; char c;
    for (i = 0; i < length; ++i) {
      c = variable.charAt(i);
      if (foundColon)
      {
        if (c == ':') {
          break; } foundColon = false;
      } else {
        if (c != ':') continue; foundColon = true;
      }
    }
    String App = variable.substring(0, i - 1);
    if (App.equalsIgnoreCase(AppName)) {
      return variable.substring(i + 1, variable.length());
    }

    return null;
  }
}
