package coldfusion.runtime;

import coldfusion.filter.FusionContext;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

/**
 * An instance of a component: its "this" scope (the map itself) and the page object whose public
 * methods are the component's functions. Function names match without regard to case.
 */
public class TemplateProxy extends Struct
{
    public CfJspPage page;
    private final AttributeCollection metadata = new AttributeCollection();

    public TemplateProxy(CfJspPage page, String name)
    {
        this.page = page;
        metadata.put("name", name);
        metadata.put("type", "component");
    }

    public Object getMetadata()
    {
        return metadata;
    }

    public UDFMethod getMethod(String name)
    {
        Method[] ms = page.getClass().getMethods();
        for (int i = 0; i < ms.length; i++)
            if (ms[i].getName().equalsIgnoreCase(name) && ms[i].getDeclaringClass() != Object.class
                && ms[i].getDeclaringClass() != CfJspPage.class && ms[i].getDeclaringClass() != CFPage.class)
                return new UDFMethod(ms[i]);
        return null;
    }

    public Object invoke(String method, Object[] args, Object pageContext) throws Throwable
    {
        UDFMethod m = getMethod(method);
        if (m == null)
            throw new ExpressionException("The method " + method + " was not found in component "
                + metadata.get("name") + ".");
        NeoPageContext old = page.pageContext;
        if (pageContext instanceof NeoPageContext)
            page.pageContext = (NeoPageContext) pageContext;
        try
        {
            return m.invoke(page, args);
        }
        finally
        {
            page.pageContext = old;
        }
    }

    /** Named arguments: passed in the order of the map's keys "1", "2", ... or as one map. */
    public Object invoke(String method, Hashtable namedArgs, NeoPageContext pageContext) throws Throwable
    {
        UDFMethod m = getMethod(method);
        Object[] args;
        if (namedArgs.containsKey("1"))
        {
            args = new Object[namedArgs.size()];
            for (int i = 0; i < args.length; i++)
                args[i] = namedArgs.get(String.valueOf(i + 1));
        }
        else
        {
            args = new Object[] { namedArgs };
        }
        if (m == null)
            return invoke(method, args, pageContext);
        return invoke(method, args, (Object) pageContext);
    }

    /** Prepares the component's page to run as a report in the current request. */
    public CfJspPage setupScopesForReport(NeoPageContext pageContext, FusionContext context, boolean clickable)
    {
        page.pageContext = pageContext;
        return page;
    }
}
