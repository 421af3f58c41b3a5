package coldfusion.tagext.net;

import java.net.MalformedURLException;
import java.net.URL;

/** Resolves the src of a page against the URL of the page that names it. */
public class ResolvePage
{
    /** The URL without query or fragment. */
    public String prepareUrl(String url)
    {
        if (url == null)
            return null;
        int q = url.indexOf('?');
        if (q >= 0) url = url.substring(0, q);
        int h = url.indexOf('#');
        if (h >= 0) url = url.substring(0, h);
        return url;
    }

    /** The folder part of the URL, ending in "/". */
    public String baseUrl(String url)
    {
        String u = prepareUrl(url);
        if (u == null)
            return null;
        int slash = u.lastIndexOf('/');
        return slash >= 0 ? u.substring(0, slash + 1) : u + "/";
    }

    /**
     * An absolute URL as it is; "/x" below the server of the parent page (with the context path
     * when it does not already start with it); other paths relative to the parent page.
     */
    public String resolveUrl(String src, String parentUrl, String contextUrl)
    {
        try
        {
            if (src.indexOf("://") > 0)
                return new URL(src).toString();
            URL parent = new URL(parentUrl);
            if (src.startsWith("/") && contextUrl != null && contextUrl.length() > 0 && !src.startsWith(contextUrl + "/"))
                src = contextUrl + src;
            return new URL(parent, src).toString();
        }
        catch (MalformedURLException e)
        {
            return src;
        }
    }
}
