/*
 * Key for one client's stored variables, used for lookups such as the in-memory store in
 * ClientScopeService, so equals and hashCode must agree.
 */
package coldfusion.runtime;

/** Identifies one client's variables of one application: CFID, CFTOKEN and application name. */
public class ClientScopeKey implements java.io.Serializable
{
    public String mCFID;
    public String mApplicationName;
    public String mCFToken;

    public ClientScopeKey(String cfid, String applicationName, String cftoken)
    {
        this.mCFID = cfid;
        this.mApplicationName = applicationName;
        this.mCFToken = cftoken;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof ClientScopeKey))
            return false;
        ClientScopeKey k = (ClientScopeKey) o;
        // CFID and token compare exactly, and the application name ignoring case. String.valueOf
        // lets null fields compare as the text "null".
        return String.valueOf(mCFID).equals(String.valueOf(k.mCFID))
            && String.valueOf(mCFToken).equals(String.valueOf(k.mCFToken))
            && String.valueOf(mApplicationName).equalsIgnoreCase(String.valueOf(k.mApplicationName));
    }

    public int hashCode()
    {
        // The name is lower-cased so that keys equal under equals hash alike.
        return (mCFID + ":" + mCFToken + ":" + String.valueOf(mApplicationName).toLowerCase()).hashCode();
    }
}
