package coldfusion.tagext.html.form;

import java.util.List;

/** Client-side JavaScript written by the form controls. */
public final class JavascriptHelper
{
    private JavascriptHelper() {}

    /** A string literal for an event handler attribute: double quotes become &quot;. */
    private static String js(Object o)
    {
        return js(o, true);
    }

    /** A string literal; inside a script element (not an attribute) double quotes stay as they are. */
    private static String js(Object o, boolean inAttribute)
    {
        if (o == null)
            return "null";
        String s = o.toString();
        StringBuffer sb = new StringBuffer("'");
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\'' || c == '\\') sb.append('\\');
            if (c == '"' && inAttribute) { sb.append("&quot;"); continue; }
            if (c == '\n') { sb.append("\\n"); continue; }
            sb.append(c);
        }
        return sb.append('\'').toString();
    }

    /**
     * The onBlur handler of a control: checks the value against the validation types (and the
     * pattern or range) and shows the message when it fails.
     */
    public static String getOnBlur(FormChildTag tag, Object validate, Object message, Object pattern,
                                   String min, String max, Object required)
    {
        StringBuffer types = new StringBuffer();
        if (validate instanceof List)
        {
            List l = (List) validate;
            for (int i = 0; i < l.size(); i++)
            {
                if (i > 0) types.append(',');
                types.append(l.get(i));
            }
        }
        else if (validate != null)
            types.append(validate);
        return "_CF_onBlur(this, " + js(types.toString()) + ", " + js(message) + ", " + js(pattern) + ", "
            + (min == null ? "null" : min) + ", " + (max == null ? "null" : max) + ", " + String.valueOf(required) + ");";
    }

    /** Writes active content (applets, embedded movies) through document.write. */
    public static String wrapActiveContent(String html)
    {
        StringBuffer sb = new StringBuffer("<script type=\"text/javascript\">\n");
        String[] lines = html.split("\n");
        for (int i = 0; i < lines.length; i++)
            sb.append("document.write(").append(js(lines[i], false)).append(");\n");
        sb.append("</script>\n");
        return sb.toString();
    }
}
