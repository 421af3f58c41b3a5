/*
 * Built-in functions for pages: date parsing, type tests, and path and HTML text helpers, plus the
 * exceptions those functions raise. IsDate calls ParseDateTime and turns its exception into false.
 * IsNumericDate and the Object overload of IsNumeric both rest on the String IsNumeric.
 * HTMLEditFormat on an object goes through Cast._String first.
 */
package coldfusion.runtime;

import coldfusion.sql.QueryTable;
import com.allaire.cfx.Query;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A page of the runtime's language, with the built-in functions pages call. */
public abstract class CFPage extends CfJspPage
{
    /**
     * The exceptions below carry the rejected input in public fields rather than in the message,
     * except the two built from a cause or from fixed text.
     */
    public static class InvalidAlgorithmException extends ExpressionException
    {
        public String algorithm;
        public InvalidAlgorithmException(String algorithm) { this.algorithm = algorithm; }
    }

    public static class InvalidCharacterEncodingException extends ExpressionException
    {
        public InvalidCharacterEncodingException(UnsupportedEncodingException e) { super(e); }
    }

    public static class InvalidEncodingException extends ExpressionException
    {
        public String encoding;
        public InvalidEncodingException(String encoding) { this.encoding = encoding; }
    }

    public static class InvalidInputBinaryException extends ExpressionException
    {
        public String value;
        public String function;
        public InvalidInputBinaryException(String value, String function)
        {
            this.value = value;
            this.function = function;
        }
    }

    public static class UnableToDuplicateCFCException extends ExpressionException
    {
        public UnableToDuplicateCFCException() { super("components cannot be duplicated"); }
    }

    /**
     * These are tried in this order, and the first pattern that consumes the whole trimmed string
     * wins. Patterns with month or day names read English names, because parsing uses Locale.US.
     */
    private static final String[] DATE_FORMATS = {
        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd",
        "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "MM/dd/yyyy hh:mm a", "MM/dd/yyyy",
        "MMMM d, yyyy", "MMM d, yyyy", "d MMMM yyyy", "d MMM yyyy",
        "EEE MMM dd HH:mm:ss zzz yyyy", "HH:mm:ss", "HH:mm", "hh:mm a"
    };

    public static Date ParseDateTime(String s)
    {
        String t = s.trim();
        // Strips a {ts '...'} wrapper, which is five characters before the text and two after it.
        if (t.startsWith("{ts '") && t.endsWith("'}"))
            t = t.substring(5, t.length() - 2);
        for (int i = 0; i < DATE_FORMATS.length; i++)
        {
            // A new non-lenient formatter is made for each attempt. Out-of-range fields such as
            // month 13 therefore fail instead of rolling over, and no formatter is shared between
            // calls.
            SimpleDateFormat f = new SimpleDateFormat(DATE_FORMATS[i], Locale.US);
            f.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = f.parse(t, pos);
            // A parse that stops early, with text left over, counts as a failure, so a date
            // followed by extra text matches no pattern.
            if (d != null && pos.getIndex() == t.length())
                return d;
        }
        // The message quotes the untrimmed input. A null input fails earlier, on trim.
        throw new ExpressionException("\"" + s + "\" is an invalid date or time string.");
    }

    public static boolean IsDate(String s)
    {
        try
        {
            ParseDateTime(s);
            return true;
        }
        catch (ExpressionException e)
        {
            return false;
        }
    }

    public static boolean IsNumeric(String s)
    {
        if (s == null)
            return false;
        String t = s.trim();
        if (t.length() == 0)
            return false;
        try
        {
            double d = Double.parseDouble(t);
            // parseDouble accepts trailing type suffixes such as "1.5d" or "2f". Requiring the
            // last character to be a digit or '.' rejects them, while "1e5" still passes. The
            // checks on the parsed value reject the NaN and Infinity spellings.
            char last = t.charAt(t.length() - 1);
            return !Double.isNaN(d) && !Double.isInfinite(d) && (Character.isDigit(last) || last == '.');
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    public static boolean IsNumeric(Object o)
    {
        if (o instanceof Number)
            return true;
        if (o instanceof String)
            return IsNumeric((String) o);
        return false;
    }

    public static boolean IsNumericDate(Object o)
    {
        return o instanceof Date || IsNumeric(o);
    }

    public static boolean IsArray(Object o)
    {
        // byte[] is binary data, not an array. Any other Java array counts, including primitive
        // ones.
        return o instanceof List || (o != null && o.getClass().isArray() && !(o instanceof byte[]));
    }

    public static boolean IsQuery(Object o)
    {
        return o instanceof QueryTable || o instanceof Query;
    }

    public static boolean IsCustomFunction(Object o)
    {
        return o instanceof UDFMethod;
    }

    public static boolean IsSimpleValue(Object o)
    {
        return o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Date
            || o instanceof Character;
    }

    public static String GetFileFromPath(String path)
    {
        if (path == null)
            return "";
        // Either separator counts. With none, i is -1 and the whole path is returned;
        // "dir\sub/name.txt" gives "name.txt".
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(i + 1);
    }

    public static String HTMLEditFormat(String s)
    {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                // Carriage returns are dropped, so CRLF line ends become plain LF.
                case '\r': break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String HTMLEditFormat(Object o)
    {
        return HTMLEditFormat(Cast._String(o));
    }

    /**
     * Comma is the only delimiter here.
     */
    public static Array ListToArray(String list)
    {
        return ListFunc.ListToArray(list, ",");
    }
}
