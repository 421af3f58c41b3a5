/*
 * Decodes URL-encoded text into bytes first and then reads those bytes as UTF-8, so an escaped
 * multi-byte sequence such as "%C3%A9" becomes one character. Literal characters are turned back
 * into UTF-8 bytes so they mix with the escaped ones. Null input gives null.
 */
package coldfusion.util;

/** Decodes URL-encoded text ("%41" and "+"); malformed escapes are kept as they are. */
public final class URLDecoder
{
    private URLDecoder() {}

    public static String decode(String s)
    {
        if (s == null)
            return null;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '+')
                out.write(' ');
            else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2)))
            {
                // Two hex digits become one byte: "%41" writes 65, and i skips past both digits.
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            }
            else
            {
                byte[] b;
                // A surrogate pair is encoded as a whole, so a supplementary character gives its
                // four UTF-8 bytes rather than two unpaired halves.
                int n = (Character.isHighSurrogate(c) && i + 1 < s.length() && Character.isLowSurrogate(s.charAt(i + 1))) ? 2 : 1;
                try { b = s.substring(i, i + n).getBytes("UTF-8"); } catch (java.io.UnsupportedEncodingException e) { b = new byte[] { (byte) c }; }
                out.write(b, 0, b.length);
                i += n - 1;
            }
        }
        try
        {
            return out.toString("UTF-8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            return out.toString();
        }
    }

    private static boolean isHex(char c)
    {
        return Character.digit(c, 16) >= 0;
    }
}
