/*
 * Serializes client variables to one string and back. Pack writes each entry as an escaped name,
 * '=', an escaped value, then '#'. UnPack walks the text one character at a time. It switches from
 * name to value at the first unescaped '=' and closes an entry at a lone '#'.
 */
package coldfusion.runtime;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Packs client variables into one string for storage and back: "name=value#" per variable, with
 * '#' and '=' in names and values escaped by doubling the '#' or as "#=".
 */
public final class ClientUtil
{
    private ClientUtil() {}

    private static String escape(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '#') sb.append("##");
            else if (c == '=') sb.append("#=");
            else sb.append(c);
        }
        return sb.toString();
    }

    public static String Pack(Hashtable vars)
    {
        StringBuffer sb = new StringBuffer();
        for (Enumeration e = vars.keys(); e.hasMoreElements();)
        {
            Object k = e.nextElement();
            // Values are stored as text, so a Boolean true comes back from UnPack as "YES". A
            // value of "b#c" packs as "b##c".
            sb.append(escape(k.toString())).append('=').append(escape(Cast._String(vars.get(k)))).append('#');
        }
        return sb.toString();
    }

    public static Hashtable UnPack(String packed)
    {
        Hashtable h = new Hashtable();
        if (packed == null)
            return h;
        StringBuffer name = new StringBuffer();
        StringBuffer value = new StringBuffer();
        StringBuffer cur = name;
        for (int i = 0; i < packed.length(); i++)
        {
            char c = packed.charAt(i);
            // An escaped pair adds its second character literally, and the loop skips past it.
            if (c == '#' && i + 1 < packed.length() && (packed.charAt(i + 1) == '#' || packed.charAt(i + 1) == '='))
            {
                cur.append(packed.charAt(++i));
            }
            else if (c == '=' && cur == name)
            {
                // Only the first bare '=' switches to the value, and a later one is kept as text.
                cur = value;
            }
            else if (c == '#')
            {
                // Entries with an empty name are dropped, and text after the last '#' never forms
                // an entry.
                if (name.length() > 0)
                    h.put(name.toString(), value.toString());
                name.setLength(0);
                value.setLength(0);
                cur = name;
            }
            else
                cur.append(c);
        }
        return h;
    }
}
