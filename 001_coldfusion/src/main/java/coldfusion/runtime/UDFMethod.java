package coldfusion.runtime;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A function of a component: a public method of the component's class. */
public class UDFMethod
{
    private final Method method;

    public UDFMethod(Method method)
    {
        this.method = method;
    }

    public String getName()
    {
        return method.getName();
    }

    /** Calls the function; missing arguments are null, extra ones are dropped. */
    public Object invoke(Object instance, Object[] args) throws Throwable
    {
        Class[] types = method.getParameterTypes();
        Object[] actual = new Object[types.length];
        for (int i = 0; i < types.length; i++)
        {
            Object a = args != null && i < args.length ? args[i] : null;
            actual[i] = a == null ? null : Cast._cast(a, types[i]);
        }
        try
        {
            return method.invoke(instance, actual);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }
    }
}
