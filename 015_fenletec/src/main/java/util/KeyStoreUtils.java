package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;

/**
 * Opens PKCS12 soft tokens.
 */
public class KeyStoreUtils {

	/**
	 * Loads a PKCS12 file. Returns null when the password does not open it; no password (the prompt
	 * was cancelled) or a missing or unreadable file is a KeyStoreException.
	 */
	public static KeyStore getPKCS12Store(File file, char[] password) throws KeyStoreException {
		if (password == null) {
			throw new KeyStoreException("No password given for " + file);
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			store.load(in, password);
			return store;
		} catch (IOException e) {
			// The JDK reports a failed integrity check (wrong password) as an IOException caused by
			// UnrecoverableKeyException.
			if (e.getCause() instanceof UnrecoverableKeyException) {
				return null;
			}
			throw new KeyStoreException("Cannot read " + file + ": " + e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new KeyStoreException("Cannot read " + file + ": " + e.getMessage());
		}
	}
}
