package coldfusion.runtime;

import java.util.List;
import java.util.Map;

/**
 * Base of a compiled page: it runs against a page context. Also holds the helpers compiled pages
 * call for arrays and numbers.
 */
public abstract class CfJspPage
{
    public NeoPageContext pageContext;

    /** Runs the page body; the result is the page's return value. */
    protected abstract Object runPage() throws Throwable;

    public Object invoke(NeoPageContext pc) throws Throwable
    {
        NeoPageContext old = this.pageContext;
        this.pageContext = pc;
        try
        {
            return runPage();
        }
        finally
        {
            this.pageContext = old;
        }
    }

    /** Arrays are stored by value: an Array assigned into another is copied. */
    public static Object _arrayAssign(Object o)
    {
        if (o instanceof Array)
            return Array.copy((Array) o);
        return o;
    }

    /** Element of an array or list at a 1-based position given as text. */
    public static Object _arrayGetAt(Object container, String key)
    {
        if (!(container instanceof List))
            return null;
        List l = (List) container;
        int pos;
        try
        {
            pos = Cast._int(key);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
        if (pos < 1 || pos > l.size())
            throw new InvalidArrayIndexException(pos, l.size());
        return l.get(pos - 1);
    }

    public static boolean internalIsNumeric(Object o)
    {
        return CFPage.IsNumeric(o);
    }

    public static boolean isNotMap(Object o)
    {
        return !(o instanceof Map);
    }
}
