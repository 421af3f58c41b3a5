/*
 * Static helpers that encrypt and decrypt strings and byte arrays, and encode or decode the
 * resulting bytes as text. A string call turns the text into bytes with the charset and encrypts
 * them. The algorithm name then picks the path: the built-in Cryptor transform for CFMX_COMPAT, or
 * a JCE Cipher set up in processCipherWork. The result is encoded with binaryEncode, and
 * decryption runs the same steps in reverse. For PBE and non-ECB modes, a generated salt or IV is
 * stored ahead of the ciphertext so decryption can read it back. If a DESede lookup fails, the
 * SunJCE provider is registered once and the call is retried.
 */
package coldfusion.runtime;

import coldfusion.log.Logger;
import coldfusion.util.Hex;
import coldfusion.util.RB;
import coldfusion.wddx.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor
{
    public final static String DEFAULT_ENC_ALGO = "CFMX_COMPAT";
    public final static String DEFAULT_ENCODING = "UU";
    public final static String DEFAULT_CHARSET = "UTF-8";
    public final static String TRIPLE_DES = "DESede";
    public final static String BASE64 = "Base64";

    /**
     * The class name is resolved through loadClass, so a missing class surfaces as
     * NoClassDefFoundError while the class is being initialised.
     */
    private static Logger logger = Logger.getLogger(loadClass("coldfusion.runtime.Encryptor").getName());

    /**
     * Creates a key with the generator's default size for the algorithm and returns it as Base64,
     * the form that retrieveSecretKey expects back as a key argument.
     */
    public static final String generateSecretKey(String algorithm)
    {
        SecretKey secretkey;
        try 
        {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
            secretkey = keyGenerator.generateKey();
        }
        catch (NoSuchAlgorithmException nae) 
        {
            // An unknown generator algorithm is reported as InvalidAlgorithmException rather than
            // the checked JCE exception.
            throw new CFPage.InvalidAlgorithmException(algorithm);
        }
        
        return Base64Encoder.encode(secretkey.getEncoded());
    }
   
    public static final String generate3DesKey(String string)
    {
        // No key is derived here: the result is just the Base64 of the string's bytes in the
        // platform default charset, labelled as a DESede key.
        SecretKey secretKey = new SecretKeySpec(string.getBytes(), TRIPLE_DES);
        return Base64Encoder.encode(secretKey.getEncoded());
    }

    public static final String encrypt(String string, String key)
    {
        return encrypt(string, key, DEFAULT_ENC_ALGO);
    }

    public static final String encrypt(String string, String key, String algorithm)
    {
        return encrypt(string, key, algorithm, DEFAULT_ENCODING);
    }

    public static final String encrypt(String string, String key, String algorithm, String encoding)
    {
        return encrypt(string, key, algorithm, encoding, null, 0);
    }

    /**
     * Unlike the four-string overload, the second argument here is the charset and the key comes
     * third.
     */
    public static final String encrypt(String string, String charset, String key, String algo, String encoding)
    {
        return encrypt(string, charset, key, algo, encoding, null, 0);
    }

    public static final String encrypt(String string, String key, String algorithm, String encoding, byte[] prefix)
    {
        return encrypt(string, key, algorithm, encoding, prefix, 0);
    }
    public static final String encrypt(String string, String key, String algorithm, String encoding, byte[] prefix, int iter)
    {
        return encrypt(string, DEFAULT_CHARSET, key, algorithm, encoding, prefix, iter);
    }
    
    public static final String encrypt(String string, String charset, String key, String algorithm, String encoding, byte[] prefix, int iter)
    {
        // An empty input is rejected before any charset or cipher work.
        if (string.length() == 0)
        {
            throw new InvalidEncryptionValException();
        }

        byte[] bytes = new byte[0];
        try 
        {
            // The charset picks the plaintext bytes, so decryption must use the same charset to
            // get the text back.
            bytes = string.getBytes(charset);
        }
        catch (UnsupportedEncodingException e) 
        {
            throw new CFPage.InvalidCharacterEncodingException(e);
        }

        byte[] enc = encrypt(bytes, key, algorithm, prefix, iter);

        // The encoding must be Hex, UU or Base64 (any case), otherwise binaryEncode throws
        // InvalidEncodingException.
        return binaryEncode(enc, encoding);
    }

    public static final byte[] encrypt(byte[] bytes, String key)
    {
        return encrypt(bytes, key, DEFAULT_ENC_ALGO);
    }

    public static final byte[] encrypt(byte[] bytes, String key, String algorithm)
    {
        return encrypt(bytes, key, algorithm, null, 0);
    }

    static final byte[] encrypt(byte[] bytes, String key, String algorithm, byte[] prefix, int iter)
    {
        byte[] enc;
        // CFMX_COMPAT is matched case-insensitively and uses Cryptor.transformString, the same
        // call as in decrypt. Prefix and iteration count play no part on this path.
        if (algorithm.equalsIgnoreCase(DEFAULT_ENC_ALGO))
        {
            Cryptor cryptor = new Cryptor();
            enc = cryptor.transformString(key, bytes);
        }
        else
        {
            try
            {
                enc = processCipherWork(bytes, null, key, algorithm,
                    Cipher.ENCRYPT_MODE, prefix, iter);
            }
            catch (NoSuchAlgorithmException nsae) 
            {
                // Only DESede gets a second try after the SunJCE provider is registered; any other
                // unknown algorithm fails at once.
                if (!algorithm.equalsIgnoreCase(TRIPLE_DES)) 
                {
                    throw new CFPage.InvalidAlgorithmException(algorithm);
                }
                else 
                {
                    registerSunCryptoProvider();
                    
                    try 
                    {
                        enc = processCipherWork(bytes, null, key, algorithm,
                            Cipher.ENCRYPT_MODE, prefix, iter);
                    } 
                    catch (NoSuchAlgorithmException e) 
                    {
                        throw new CFPage.InvalidAlgorithmException(algorithm);
                    }
                }
            }
            catch(ExpressionException e)
            {
                // Errors already mapped by processCipherWork pass through unchanged.
                throw e;
            }
        }
        return enc;
    }

    public static final String decrypt(String string, String key)
    {
        return decrypt(string, key, DEFAULT_ENC_ALGO, DEFAULT_ENCODING);
    }

    public static final String decrypt(String string, String key, String algorithm)
    {
        return decrypt(string, key, algorithm, DEFAULT_ENCODING);
    }

    public static final String decrypt(String string, String key, String algorithm, String encoding)
    {
        return decrypt(string, key, algorithm, encoding, null, 0);
    }

    public static final String decrypt(String string, String charset, String key, String algorithm, String encoding)
    {
        return decrypt(string, charset, key, algorithm, encoding, null, 0);
    }

    public static final String decrypt(String string, String key, String algorithm, String encoding, byte[] prefix)
    {
        return decrypt(string, key, algorithm, encoding, prefix, 0);
    }

    public static final String decrypt(String string, String key, String algorithm, String encoding, byte[] prefix, int iter)
    {
        return decrypt(string, DEFAULT_CHARSET, key, algorithm, encoding, prefix, iter);
    }

    public static final String decrypt(String string, String charset, String key, String algorithm, String encoding, byte[] prefix, int iter)
    {
        // An empty string cannot hold ciphertext, so it is rejected before decoding.
        if (string.length() == 0)
        {
            throw new InvalidDecryptStringLengthException();
        }

        byte[] decoded;
        try
        {
            // The encoding must match the one used when encrypting. A decoding failure is rethrown
            // as InvalidParamsForEncryptionException.
            decoded = binaryDecode(string, encoding);
        }
        catch(Exception e)
        {
            throw new InvalidParamsForEncryptionException(e);
        }

        byte[] decrypted = decrypt(decoded, key, algorithm, prefix, iter);

        try 
        {
            // The charset must match the one used when encrypting, or the text comes back garbled,
            // though no error is raised.
            return new String(decrypted, charset);
        }
        catch (UnsupportedEncodingException e) 
        {
            throw new CFPage.InvalidCharacterEncodingException(e);
        }   
    }

    public static final byte[] decrypt(byte[] bytes, String key)
    {
        return decrypt(bytes, key, DEFAULT_ENC_ALGO);
    }

    public static final byte[] decrypt(byte[] bytes, String key, String algo)
    {
        return decrypt(bytes, key, algo, null, 0);
    }

    public static final byte[] decrypt(byte[] bytes, String key, String algorithm, byte[] prefix, int iter)
    {
        byte[] decrypted;
        
        // Mirrors encrypt: CFMX_COMPAT runs the same Cryptor transform, while everything else goes
        // through processCipherWork with the ciphertext passed as decoded.
        if (algorithm.equalsIgnoreCase(DEFAULT_ENC_ALGO))
        {
            Cryptor cryptor = new Cryptor();
            decrypted = cryptor.transformString(key, bytes);
        }
        else
        {
            try
            {
                decrypted = processCipherWork(null, bytes, key, algorithm, Cipher.DECRYPT_MODE, prefix, iter);
            }
            catch (NoSuchAlgorithmException nsae) 
            {
                // Same DESede-only retry as in encrypt.
                if (!algorithm.equalsIgnoreCase(TRIPLE_DES)) 
                {
                    throw new CFPage.InvalidAlgorithmException(algorithm);
                }
                else 
                {
                    registerSunCryptoProvider();
                    
                    try 
                    {
                        decrypted = processCipherWork(null, bytes, key, algorithm, Cipher.DECRYPT_MODE, prefix, iter);
                    } 
                    catch (NoSuchAlgorithmException e) 
                    {
                        throw new CFPage.InvalidAlgorithmException(algorithm);
                    }
                }
            }
        }
        
        return decrypted;
    }
    
    private static void registerSunCryptoProvider()
    {
        try 
        {
            Provider sunjce = null;
            
            try 
            {
                // The provider is loaded by reflection, so a runtime without this class raises
                // MissingDESedeException instead of failing to link.
                Class clazz = Class.forName("com.sun.crypto.provider.SunJCE");
                if(clazz != null)
                    sunjce = (Provider)clazz.newInstance();
            } 
            catch (ClassNotFoundException e) 
            {
                MissingDESedeException ex = new MissingDESedeException(e);
                logger.error(ex);
                
                throw ex;
            }
            catch (Exception e) 
            {
                MissingDESedeException ex = new MissingDESedeException(e); 
                logger.error(ex);

                throw ex;
            }
            
            // A warning is logged before the provider is added, so each fallback registration
            // leaves a trace in the log.
            logger.warn(RB.getString(loadClass("coldfusion.runtime.CFPage"), "CFPage.DESedeWarn"));
            
            Security.addProvider(sunjce);
        }
        catch (Exception e)
        {
            MissingDESedeException ex = new MissingDESedeException(e);
            logger.error(ex);
            
            throw ex;
        }
    }

    /**
     * Exactly one of original (encrypt) or decoded (decrypt) is used, chosen by cryptMode. offset
     * stays 0 unless this method makes its own salt or IV, and that prefix is then stored in, or
     * read from, the first offset bytes of the ciphertext.
     */
    private static byte[] processCipherWork(byte[] original, byte[] decoded, String key, String algorithm,
        int cryptMode, byte[] prefix, int iter)
        throws ExpressionException, NoSuchAlgorithmException
    {
        int offset = 0;

        try
        {
            // The text before a slash is the base algorithm. Any mode other than ECB needs an IV,
            // e.g. "AES/CBC/PKCS5Padding" gives algName "AES" and feedbackMode true, while
            // "DESede/ECB/PKCS5Padding" or plain "AES" gives false.
            int slshIndx = algorithm.indexOf('/');

            String algName = algorithm.toUpperCase();
            boolean feedbackMode = false;

            if (slshIndx != -1)
            {
                algName = algorithm.substring(0, slshIndx).toUpperCase();
                String mode = algorithm.substring(slshIndx + 1);
                if (!mode.startsWith("ECB"))
                {
                    feedbackMode = true;    
                } 
            }

            // The full transformation string goes to Cipher, and a NoSuchAlgorithmException here
            // propagates so callers can try the DESede provider fallback.
            Cipher cipher = Cipher.getInstance(algorithm);
            SecretKey recreatedSecretKey;

            // PBE algorithms use a salt and iteration count instead of an IV, whatever the mode
            // says.
            if (algName.startsWith("PBE"))
            {
                // A caller-supplied salt is not written into the output, so the same salt must be
                // passed again to decrypt. Only a generated 8-byte salt is stored ahead of the
                // ciphertext.
                if (prefix == null)
                {
                    prefix = new byte[8];
                    offset = 8;

                    if (cryptMode == Cipher.ENCRYPT_MODE)
                    {
                        new SecureRandom().nextBytes(prefix);
                    }
                    else
                    {
                        // On decrypt the salt is the first 8 bytes of the input. Input shorter
                        // than that fails and is reported as InvalidParamsForEncryptionException.
                        System.arraycopy(decoded, 0, prefix, 0, offset);
                    }
                }

                // Iteration count
                if (iter == 0)
                {
                    // An iteration count of 0 means the default of 1000, so encrypt and decrypt
                    // agree when both leave it unset.
                    iter = 1000;
                }

                // Create PBE key and parameter set
                PBEKeySpec pwSpec = new PBEKeySpec(key.toCharArray());
                // The key factory is looked up with the uppercased base name, while the cipher
                // itself was created from the full transformation.
                SecretKeyFactory skFactory = SecretKeyFactory.getInstance(algName);
                SecretKey pwSecretKey = skFactory.generateSecret(pwSpec);
                PBEParameterSpec pbeSpec = new PBEParameterSpec(prefix, iter);

                // Do the work
                cipher.init(cryptMode, pwSecretKey, pbeSpec);
            }
            else
            {
                // For non-PBE algorithms the key string must be the Base64 of the raw key bytes,
                // as generateSecretKey returns.
                recreatedSecretKey = retrieveSecretKey(key, algName);

                if (feedbackMode)
                {
                    if (prefix == null)
                    {
                        // The IV is one cipher block long, e.g. 16 bytes for AES or 8 for DESede.
                        // As with the PBE salt, only a generated IV is stored ahead of the
                        // ciphertext.
                        prefix = new byte[cipher.getBlockSize()];

                        offset = prefix.length;
                        if (cryptMode == Cipher.ENCRYPT_MODE)
                        {
                            new SecureRandom().nextBytes(prefix);  
                        }
                        else
                        {
                            System.arraycopy(decoded, 0, prefix, 0, offset);
                        }
                    } 

                    IvParameterSpec ivParamSpec = new IvParameterSpec(prefix);
                    cipher.init(cryptMode, recreatedSecretKey, ivParamSpec);
                }
                else
                {
                    cipher.init(cryptMode, recreatedSecretKey);
                }
            }

            byte[] enc;
            if (cryptMode == Cipher.DECRYPT_MODE)
            {
                // The stored salt or IV is skipped, so only the bytes after offset are decrypted.
                enc = cipher.doFinal(decoded, offset, decoded.length - offset);
            }
            else
            {
                // The buffer holds the prefix plus the cipher output, e.g. 20 bytes under
                // AES/CBC/PKCS5Padding pad to 32, plus a 16-byte IV gives 48.
                enc = new byte[cipher.getOutputSize(original.length) + offset];

                if (offset != 0)
                {
                    System.arraycopy(prefix, 0, enc, 0, offset);
                }

                cipher.doFinal(original, 0, original.length, enc, offset);
            }

            return enc;
        }
        catch (NoSuchAlgorithmException nsae)
        {
            // Rethrown as is so the DESede retry in encrypt and decrypt can see it; the generic
            // Exception catch below would otherwise wrap it.
            throw nsae;
        }
        catch (InvalidKeyException ike)
        {
            // Bad key material gets its own exception type; every other checked failure, such as
            // bad padding or parameters, becomes InvalidParamsForEncryptionException.
            throw new InvalidEncryptionKeyException(ike);
        }    
        catch (Exception e)
        {
            throw new InvalidParamsForEncryptionException(e);
        }    
        catch (ExceptionInInitializerError initerr)
        {
            // Errors, such as a crypto class that fails to initialise, are turned into
            // UninitializedCryptoException, taking the underlying cause from an initializer error.
            throw new UninitializedCryptoException(initerr.getException());
        }  
        catch (Error err)
        {
            throw new UninitializedCryptoException(err);
        }
    }

    public static final String binaryEncode(Object inputbinary, String encoding)
    {
        // Only byte arrays are accepted; any other value causes InvalidInputBinaryException, which
        // carries its string form.
        if (inputbinary instanceof byte[])
        {
            byte[] inputbytes = Cast._Binary(inputbinary);

            if (encoding.equalsIgnoreCase("Hex"))
            {
                return Hex.bytesToHex(inputbytes);
            }
            else if (encoding.equalsIgnoreCase("UU"))
            {
                return UUEncDec.encode(inputbytes).toString();
            }
            else if (encoding.equalsIgnoreCase(BASE64))
            {
                return Base64Encoder.encode(inputbytes);
            }
            else
            {
                throw new CFPage.InvalidEncodingException(encoding);
            }
        }
        else
        {
            throw new CFPage.InvalidInputBinaryException(inputbinary.toString(), "BinaryEncode");
        }
    }

    public static final byte[] binaryDecode(String string, String encoding)
    {
        try
        {
            // Encoding names match case-insensitively. A name other than Hex, UU or Base64 skips
            // every branch and reaches the InvalidEncodingException below.
            if (encoding.equalsIgnoreCase("Hex"))
            {
                return Hex.hexToBytes(string);
            }
            else if (encoding.equalsIgnoreCase("UU"))
            {
                return UUEncDec.decode(string);
            }
            else if (encoding.equalsIgnoreCase(BASE64))
            {
                return Base64Encoder.decode(string);
            }
        }
        catch(Exception e)
        {
            // Any failure inside a decoder, such as malformed input, is reported as
            // InvalidEncDecException without its cause.
            throw new InvalidEncDecException();
        }
        
        throw new CFPage.InvalidEncodingException(encoding);
    }
    
    public static final SecretKey retrieveSecretKey(String key, String algorithm)
    {
        // The key is Base64-decoded and wrapped as is, with no check of its length against the
        // algorithm; a size mismatch shows up later at cipher.init.
        byte[] encodedkey = Base64Encoder.decode(key);
        return new SecretKeySpec(encodedkey, algorithm);
    }

    /**
     * The root cause is not kept; only its localized message is stored in err.
     */
    public static class InvalidParamsForEncryptionException extends ExpressionException
    {
        public String err;
        
        InvalidParamsForEncryptionException(Throwable rootCause)
        {
            err = rootCause.getLocalizedMessage();
        }
    }

    public static class InvalidEncryptionKeyException extends ExpressionException
    {
        public String err;
        
        InvalidEncryptionKeyException(Throwable rootCause)
        {
            err = rootCause.getLocalizedMessage();
        }
    }

    /**
     * Declared here alongside the other key error; its constructor takes the root cause in the
     * same way.
     */
    public static class InvalidDecryptionKeyException extends ExpressionException
    {
        public String err;
        
        InvalidDecryptionKeyException(Throwable rootCause)
        {
            err = rootCause.getLocalizedMessage();
        }
    }

    /**
     * Public constructor, unlike its siblings, so it can be created outside this package.
     */
    public static class UninitializedCryptoException extends ExpressionException
    {
        public String err;
        
        public UninitializedCryptoException(Throwable rootCause)
        {
            err = rootCause.getLocalizedMessage();
        }
    }

    /**
     * Takes no cause, so the decoder's own message is lost.
     */
    public static class InvalidEncDecException extends ExpressionException
    {
        InvalidEncDecException()
    	{ }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked handling.
     */
    static Class loadClass(String className)
    {
        try 
        { 
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
