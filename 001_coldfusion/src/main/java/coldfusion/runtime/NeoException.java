package coldfusion.runtime;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * Base of the runtime's errors. Unchecked, so it can leave methods and privileged actions without
 * a throws clause. The message names the error and lists its public fields.
 */
public class NeoException extends RuntimeException
{
    /** Extra message properties a subclass may set (for instance settings keys). */
    protected Properties rb = new Properties();

    public NeoException()
    {
        super();
    }

    public NeoException(String message)
    {
        super(message);
    }

    public NeoException(Throwable cause)
    {
        super(cause);
    }

    public NeoException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public String getMessage()
    {
        String m = super.getMessage();
        if (m != null && getCause() == null)
            return m;
        StringBuffer sb = new StringBuffer(getClass().getName());
        String fields = describeFields();
        if (fields.length() > 0)
            sb.append(": ").append(fields);
        if (getCause() != null)
            sb.append(fields.length() > 0 ? "; " : ": ").append(getCause());
        else if (m != null)
            sb.append(": ").append(m);
        return sb.toString();
    }

    private String describeFields()
    {
        StringBuffer sb = new StringBuffer();
        for (Class c = getClass(); c != null && c != NeoException.class; c = c.getSuperclass())
        {
            Field[] fs = c.getDeclaredFields();
            for (int i = 0; i < fs.length; i++)
            {
                Field f = fs[i];
                if (!Modifier.isPublic(f.getModifiers()) || Modifier.isStatic(f.getModifiers()))
                    continue;
                try
                {
                    if (sb.length() > 0) sb.append(", ");
                    sb.append(f.getName()).append('=').append(f.get(this));
                }
                catch (IllegalAccessException e)
                {
                    // not readable: left out
                }
            }
        }
        return sb.toString();
    }
}
