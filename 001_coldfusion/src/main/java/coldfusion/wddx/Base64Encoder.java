/*
 * Converts bytes to standard Base64 text and back. Decoding trims the text first and uses the MIME
 * decoder, which skips line breaks inside it.
 */
package coldfusion.wddx;

/** Base64 text of binary data and back. */
public final class Base64Encoder
{
    private Base64Encoder() {}

    public static String encode(byte[] data)
    {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text)
    {
        return java.util.Base64.getMimeDecoder().decode(text.trim());
    }
}
