/*
 * Converts bytes to and from uuencoded text without begin or end lines. encode cuts the input into
 * 45-byte chunks, each written as a length character plus four characters per three bytes. decode
 * reads each non-empty line back, keeping exactly as many bytes as its length character says.
 */
package coldfusion.runtime;

import java.io.ByteArrayOutputStream;

/** UU encoding: lines of up to 45 bytes, each led by its length character. */
public final class UUEncDec
{
    private UUEncDec() {}

    private static char enc(int c)
    {
        // Zero is written as a backquote rather than a space; other 6-bit values are offset from
        // the space character, so 45 gives 'M'.
        return c == 0 ? '`' : (char) ((c & 0x3F) + ' ');
    }

    public static String encode(byte[] data)
    {
        StringBuffer sb = new StringBuffer();
        for (int off = 0; off < data.length; off += 45)
        {
            int len = Math.min(45, data.length - off);
            sb.append(enc(len));
            for (int i = 0; i < len; i += 3)
            {
                int b0 = data[off + i] & 0xFF;
                // A short final group is padded with zero bytes, which decode drops by the line
                // length; 4 bytes give 8 characters.
                int b1 = i + 1 < len ? data[off + i + 1] & 0xFF : 0;
                int b2 = i + 2 < len ? data[off + i + 2] & 0xFF : 0;
                sb.append(enc(b0 >> 2));
                sb.append(enc(((b0 << 4) | (b1 >> 4)) & 0x3F));
                sb.append(enc(((b1 << 2) | (b2 >> 6)) & 0x3F));
                sb.append(enc(b2 & 0x3F));
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    public static byte[] decode(String text)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String[] lines = text.split("\r?\n");
        for (int l = 0; l < lines.length; l++)
        {
            String line = lines[l];
            if (line.length() == 0)
                continue;
            // The mask turns a backquote back into zero: (96 - 32) & 0x3F is 0.
            int len = (line.charAt(0) - ' ') & 0x3F;
            int p = 1;
            int written = 0;
            while (written < len)
            {
                // Throws when any of the four characters at p to p+3 lies past the end of the
                // line.
                if (p + 3 >= line.length())
                    throw new IllegalArgumentException("truncated UU line");
                int c0 = (line.charAt(p) - ' ') & 0x3F;
                int c1 = (line.charAt(p + 1) - ' ') & 0x3F;
                int c2 = (line.charAt(p + 2) - ' ') & 0x3F;
                int c3 = (line.charAt(p + 3) - ' ') & 0x3F;
                int[] b = { (c0 << 2) | (c1 >> 4), ((c1 << 4) | (c2 >> 2)) & 0xFF, ((c2 << 6) | c3) & 0xFF };
                for (int k = 0; k < 3 && written < len; k++, written++)
                    out.write(b[k]);
                p += 4;
            }
        }
        return out.toByteArray();
    }
}
