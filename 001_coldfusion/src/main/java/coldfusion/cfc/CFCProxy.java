package coldfusion.cfc;

import coldfusion.runtime.NeoPageContext;
import coldfusion.runtime.TemplateProxy;
import coldfusion.runtime.TemplateProxyFactory;
import coldfusion.runtime.UDFMethod;
import coldfusion.util.FastHashtable;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Makes and calls a component from Java: the component at a file path, with defaults for its
 * "this" settings that it leaves unset.
 */
public class CFCProxy
{
    protected TemplateProxy template;
    private boolean applicationExecution = true;
    private boolean autoFlush = true;

    public CFCProxy(String path, Map thisDefaults) throws Throwable
    {
        template = TemplateProxyFactory.resolveFile(null, new File(path));
        if (thisDefaults != null)
        {
            for (Iterator it = thisDefaults.keySet().iterator(); it.hasNext();)
            {
                Object k = it.next();
                if (!template.containsKey(k))
                    template.put(k, thisDefaults.get(k));
            }
        }
    }

    public Map getThisScope()
    {
        return template;
    }

    public UDFMethod getMethod(String name)
    {
        return template.getMethod(name);
    }

    public void setApplicationExecution(boolean b)
    {
        this.applicationExecution = b;
    }

    public void setAutoFlush(boolean b)
    {
        this.autoFlush = b;
    }

    /**
     * Calls a function outside a request (no page context); named arguments, when given, are
     * passed as one collection, as a browser's are.
     */
    public Object invoke(String method, Object[] args, Map namedArgs, HttpServletRequest request,
                         HttpServletResponse response, Object caller) throws Throwable
    {
        if (namedArgs != null && !namedArgs.isEmpty())
        {
            FastHashtable named = new FastHashtable();
            named.putAll(namedArgs);
            return template.invoke(method, named, (NeoPageContext) null);
        }
        return template.invoke(method, args, (NeoPageContext) null);
    }
}
