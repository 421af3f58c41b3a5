/*
 * Writes a value as a WDDX packet. serialize wraps the output of the recursive write in the
 * packet's header and data elements and sends it as UTF-8 bytes in a single write. write picks an
 * element by the value's runtime type, testing null, Boolean, Number, Date, byte array, List and
 * Map in that order. Any other object is written as an escaped string of its toString.
 */
package coldfusion.wddx;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Writes a value as a WDDX packet (strings, numbers, booleans, dates, arrays, structures). */
public class WddxSerializer
{
    public void serialize(Object value, OutputStream out) throws IOException
    {
        StringBuffer sb = new StringBuffer("<wddxPacket version='1.0'><header/><data>");
        write(value, sb);
        sb.append("</data></wddxPacket>");
        out.write(sb.toString().getBytes("UTF-8"));
    }

    /**
     * Escapes all five XML special characters, so both element text and the single-quoted name
     * attribute stay well-formed.
     */
    private static void text(String s, StringBuffer sb)
    {
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else if (c == '&') sb.append("&amp;");
            else if (c == '\'') sb.append("&apos;");
            else if (c == '"') sb.append("&quot;");
            else sb.append(c);
        }
    }

    /**
     * A Number is written by its toString, so Integer 5 gives "5" and Double 5.0 gives "5.0"; the
     * deserializer reads both back as a Double.
     */
    private void write(Object v, StringBuffer sb)
    {
        if (v == null)
            sb.append("<null/>");
        else if (v instanceof Boolean)
            sb.append("<boolean value='").append(v).append("'/>");
        else if (v instanceof Number)
            sb.append("<number>").append(v).append("</number>");
        else if (v instanceof Date)
            sb.append("<dateTime>").append(new SimpleDateFormat("yyyy-M-d'T'H:m:s").format((Date) v)).append("</dateTime>");
        else if (v instanceof byte[])
            sb.append("<binary length='").append(((byte[]) v).length).append("'>")
              .append(Base64Encoder.encode((byte[]) v)).append("</binary>");
        else if (v instanceof List)
        {
            List l = (List) v;
            // The length attribute holds the element count, and the nested values follow in list
            // order.
            sb.append("<array length='").append(l.size()).append("'>");
            for (int i = 0; i < l.size(); i++)
                write(l.get(i), sb);
            sb.append("</array>");
        }
        else if (v instanceof Map)
        {
            sb.append("<struct>");
            for (Iterator it = ((Map) v).entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                sb.append("<var name='");
                // Keys go through String.valueOf, so a null key is written as the name "null".
                text(String.valueOf(e.getKey()), sb);
                sb.append("'>");
                write(e.getValue(), sb);
                sb.append("</var>");
            }
            sb.append("</struct>");
        }
        else
        {
            sb.append("<string>");
            text(v.toString(), sb);
            sb.append("</string>");
        }
    }
}
