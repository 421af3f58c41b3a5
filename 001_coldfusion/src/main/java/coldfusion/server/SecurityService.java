package coldfusion.server;

/** Request security: removes script from values that reach the page (script protection). */
public class SecurityService extends ServiceBase
{
    private static final String[] TAGS = { "object", "embed", "script", "applet", "meta" };

    /** Replaces the opening of script-bearing tags with "InvalidTag". */
    public String crossSiteProtectString(String value)
    {
        if (value == null)
            return null;
        String result = value;
        for (int i = 0; i < TAGS.length; i++)
            result = result.replaceAll("(?i)<\\s*" + TAGS[i] + "\\b", "<InvalidTag");
        return result;
    }
}
