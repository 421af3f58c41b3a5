package coldfusion.runtime;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The runtime's default (weak, compatibility) encryption: the data is XORed with a keystream
 * derived from the key (SHA-1 of key and block counter). The same call encrypts and decrypts.
 */
public class Cryptor
{
    public byte[] transformString(String key, byte[] data)
    {
        MessageDigest sha;
        try
        {
            sha = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e.toString());
        }
        byte[] keyBytes;
        try
        {
            keyBytes = key.getBytes("UTF-8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            keyBytes = key.getBytes();
        }
        byte[] out = new byte[data.length];
        byte[] block = null;
        for (int i = 0; i < data.length; i++)
        {
            int pos = i % 20;
            if (pos == 0)
            {
                sha.reset();
                sha.update(keyBytes);
                int counter = i / 20;
                sha.update(new byte[] { (byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter });
                block = sha.digest();
            }
            out[i] = (byte) (data[i] ^ block[pos]);
        }
        return out;
    }
}
