package coldfusion.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message texts of the runtime. A message is looked up by key in the bundle "RB" of the owner's
 * package; {0}, {1}... in it are replaced by the arguments. Without a bundle entry the key and
 * the arguments are returned.
 */
public final class RB
{
    private RB() {}

    private static String lookup(Class owner, String key)
    {
        try
        {
            String pkg = owner.getName();
            int dot = pkg.lastIndexOf('.');
            pkg = dot < 0 ? "" : pkg.substring(0, dot + 1);
            return ResourceBundle.getBundle(pkg + "RB").getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    public static String getString(Object owner, String key, Object[] args)
    {
        Class c = owner instanceof Class ? (Class) owner : owner.getClass();
        String text = lookup(c, key);
        if (text != null)
            return MessageFormat.format(text, args);
        StringBuffer sb = new StringBuffer(key);
        for (int i = 0; i < args.length; i++)
            sb.append(i == 0 ? ": " : ", ").append(args[i]);
        return sb.toString();
    }

    public static String getString(Object owner, String key)
    {
        return getString(owner, key, new Object[0]);
    }

    public static String getString(Object owner, String key, String a1)
    {
        return getString(owner, key, new Object[] { a1 });
    }

    public static String getString(Object owner, String key, String a1, String a2)
    {
        return getString(owner, key, new Object[] { a1, a2 });
    }
}
