package coldfusion.runtime;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

/**
 * Finds the compiled class of a template. Templates are registered by their file path; the
 * Application and OnRequestEnd templates of a page are searched from the page's folder upwards.
 */
public final class TemplateClassLoader
{
    private static final Map classes = new Hashtable();
    private static final Map paths = new Hashtable();

    private TemplateClassLoader() {}

    private static String key(String path)
    {
        return new File(path).getAbsoluteFile().toURI().normalize().getPath();
    }

    /** Registers the compiled class of the template at the given file path. */
    public static void register(String path, Class pageClass)
    {
        String k = key(path);
        classes.put(k, pageClass);
        paths.put(pageClass, new File(path).getAbsolutePath());
    }

    /** The class of the template at the path, or null when there is none. */
    public static Class findClass(Object servletContext, Object path)
    {
        if (path == null)
            return null;
        return (Class) classes.get(key(path.toString()));
    }

    public static String getPath(Class pageClass)
    {
        return (String) paths.get(pageClass);
    }

    private static String findUpwards(Class pageClass, String[] names)
    {
        String p = getPath(pageClass);
        if (p == null)
            return null;
        for (File dir = new File(p).getParentFile(); dir != null; dir = dir.getParentFile())
        {
            for (int i = 0; i < names.length; i++)
            {
                File f = new File(dir, names[i]);
                if (classes.containsKey(key(f.getPath())))
                    return f.getPath();
            }
        }
        return null;
    }

    /** The nearest Application.cfc, else Application.cfm, above the page; null when none. */
    public static String findApplicationFile(Class pageClass)
    {
        return findUpwards(pageClass, new String[] { "Application.cfc", "Application.cfm" });
    }

    /** OnRequestEnd.cfm beside the page's Application.cfm; null when none. */
    public static String findApplicationEnd(Class pageClass)
    {
        String app = findUpwards(pageClass, new String[] { "Application.cfm" });
        if (app == null)
            return null;
        File end = new File(new File(app).getParentFile(), "OnRequestEnd.cfm");
        return classes.containsKey(key(end.getPath())) ? end.getPath() : null;
    }
}
