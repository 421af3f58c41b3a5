package coldfusion.util;

import java.io.File;
import java.io.IOException;
import javax.servlet.jsp.PageContext;

/** File path helpers of the runtime. */
public final class Utils
{
    private Utils() {}

    public static String getCanonicalPath(String path)
    {
        try
        {
            return new File(path).getCanonicalPath();
        }
        catch (IOException e)
        {
            return new File(path).getAbsolutePath();
        }
    }

    /** An absolute path as it is; a relative one is taken from the current page's folder. */
    public static String getFileFullPath(String path, PageContext pageContext)
    {
        return getFileFullPath(path, pageContext, true);
    }

    public static String getFileFullPath(String path, PageContext pageContext, boolean relativeToPage)
    {
        File f = new File(path);
        if (f.isAbsolute())
            return f.getPath();
        coldfusion.filter.FusionContext fc = coldfusion.filter.FusionContext.getCurrent();
        if (relativeToPage && fc != null && fc.getPagePath() != null)
            return new File(new File(fc.getPagePath()).getParentFile(), path).getPath();
        return f.getAbsolutePath();
    }

    public static File getCanonicalFile(File f)
    {
        try
        {
            return f.getCanonicalFile();
        }
        catch (IOException e)
        {
            return f.getAbsoluteFile();
        }
    }

    /** A folder for temporary files of the web application (its servlet temp dir, else the JVM's). */
    public static String getTempDir(PageContext pageContext)
    {
        Object dir = pageContext == null || pageContext.getServletContext() == null ? null
            : pageContext.getServletContext().getAttribute("javax.servlet.context.tempdir");
        return dir instanceof File ? ((File) dir).getPath() : System.getProperty("java.io.tmpdir");
    }
}
