package coldfusion.jsp;

import java.io.File;
import javax.servlet.ServletContext;

/** Finds the folder or descriptor of a tag library named in a page's taglib import. */
public final class JRunTagLibraryInfo
{
    private JRunTagLibraryInfo() {}

    /**
     * A URI starting with "/" is taken from the web root; any other is relative to the page's
     * folder.
     */
    public static File resolveTagLibraryURI(ServletContext context, String uri, File page)
    {
        if (uri.startsWith("/") && context != null)
        {
            String real = context.getRealPath(uri);
            if (real != null)
                return new File(real);
        }
        File base = page.isDirectory() ? page : page.getParentFile();
        return new File(base, uri);
    }
}
