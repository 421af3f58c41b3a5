package coldfusion.runtime;

import java.util.Map;

/** A dotted reference names an element that its container does not hold. */
public class UndefinedElementException extends ExpressionException
{
    public String element;

    public UndefinedElementException(Map container, String[] keys)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; keys != null && i < keys.length; i++)
        {
            if (i > 0) sb.append('.');
            sb.append(keys[i]);
        }
        this.element = sb.toString();
    }
}
