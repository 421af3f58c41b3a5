/*
 * Checks that Encryptor round-trips text under its default scheme, under AES and under a
 * password-based algorithm. It also checks that Hex and UU binary encodings work, and that bad
 * input, algorithm, encoding or key raise errors.
 */
package coldfusion.runtime;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EncryptorTest
{
    @Test
    void defaultAndAesEncryptionRoundTrip()
    {
        String enc = Encryptor.encrypt("hello world", "secret");
        assertNotEquals("hello world", enc);
        assertEquals("hello world", Encryptor.decrypt(enc, "secret"));

        String key = Encryptor.generateSecretKey("AES");
        String aes = Encryptor.encrypt("payload", key, "AES", "Base64");
        assertEquals("payload", Encryptor.decrypt(aes, key, "AES", "Base64"));

        String hex = Encryptor.binaryEncode("ab".getBytes(), "Hex");
        // "ab" is the bytes 0x61 and 0x62, so its Hex form is 6162.
        assertEquals("6162", hex.toLowerCase());
        assertArrayEquals("ab".getBytes(), Encryptor.binaryDecode(Encryptor.binaryEncode("ab".getBytes(), "UU"), "UU"));
    }

    @Test
    void passwordBasedEncryptionWithModeRoundTrip()
    {
        // The algorithm is spelled in different letter case for encrypt and decrypt, and the round
        // trip is expected to succeed anyway.
        String enc = Encryptor.encrypt("payload", "secret", "pbewithmd5anddes/CBC/PKCS5Padding", "Base64");
        assertEquals("payload", Encryptor.decrypt(enc, "secret", "PBEWithMD5AndDES/CBC/PKCS5Padding", "Base64"));
    }

    @Test
    void errorPaths()
    {
        assertThrows(InvalidEncryptionValException.class, () -> Encryptor.encrypt("", "k"));
        assertThrows(CFPage.InvalidAlgorithmException.class, () -> Encryptor.generateSecretKey("NOPE"));
        assertThrows(CFPage.InvalidEncodingException.class, () -> Encryptor.binaryEncode("x".getBytes(), "Rot13"));
        String key = Encryptor.generateSecretKey("AES");
        String aes = Encryptor.encrypt("payload", key, "AES", "Base64");
        // The ciphertext was made with a generated AES key, so decrypting with a different Base64
        // key is expected to fail.
        assertThrows(RuntimeException.class, () -> Encryptor.decrypt(aes, "bm90IGEga2V5", "AES", "Base64"),
            "a bad key is refused");
    }
}
