package coldfusion.runtime;

/** List functions: a list is a string of elements between delimiter characters. */
public final class ListFunc
{
    private ListFunc() {}

    /** Splits at any of the delimiter characters; empty elements are dropped. */
    public static Array ListToArray(String list, String delimiters)
    {
        Array a = new Array();
        if (list == null)
            return a;
        StringBuffer cur = new StringBuffer();
        for (int i = 0; i < list.length(); i++)
        {
            char c = list.charAt(i);
            if (delimiters.indexOf(c) >= 0)
            {
                if (cur.length() > 0)
                    a.add(cur.toString());
                cur.setLength(0);
            }
            else
                cur.append(c);
        }
        if (cur.length() > 0)
            a.add(cur.toString());
        return a;
    }
}
