/*
 * Parses the raw query string into a scope of decoded names and values, apart from the request's
 * parameter map.
 */
package coldfusion.filter;

import coldfusion.runtime.Scope;

import java.util.Enumeration;
import javax.servlet.http.HttpServletRequest;

/** The URL scope: query-string parameters of the request. */
public class UrlScope extends Scope
{
    public UrlScope(HttpServletRequest request)
    {
        String qs = request == null ? null : request.getQueryString();
        if (qs == null)
            return;
        String[] pairs = qs.split("&");
        for (int i = 0; i < pairs.length; i++)
        {
            // Empty pairs, as in "a=1&&b=2", are skipped; a pair without "=" gets the value "".
            if (pairs[i].length() == 0)
                continue;
            int eq = pairs[i].indexOf('=');
            String name = decode(eq < 0 ? pairs[i] : pairs[i].substring(0, eq));
            String value = eq < 0 ? "" : decode(pairs[i].substring(eq + 1));
            Object old = get(name);
            // Repeats are joined with commas: "x=1&x=2" stores "1,2".
            put(name, old == null ? value : old + "," + value);
        }
    }

    /**
     * UTF-8 decoding turns "+" into a space; text it cannot decode is returned as given.
     */
    static String decode(String s)
    {
        try
        {
            return java.net.URLDecoder.decode(s, "UTF-8");
        }
        catch (Exception e)
        {
            return s;
        }
    }

    public Object get(String key)
    {
        return super.get(key);
    }

    public Enumeration keys()
    {
        return super.keys();
    }
}
