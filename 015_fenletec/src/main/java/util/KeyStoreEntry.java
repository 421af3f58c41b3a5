package util;

import java.io.File;
import java.security.KeyStore;

/**
 * One certificate row of the signer's tables: its alias and subject name in the key store it
 * was read from, and for a soft token the PKCS12 file it lives in.
 */
public class KeyStoreEntry {

	private final String alias;
	private final String subjectCN;
	private final KeyStore loadedKeyStore;
	private final File file;

	public KeyStoreEntry(String alias, String subjectCN, KeyStore loadedKeyStore, File file) {
		this.alias = alias;
		this.subjectCN = subjectCN;
		this.loadedKeyStore = loadedKeyStore;
		this.file = file;
	}

	public String getAlias() {
		return alias;
	}

	public String getSubjectCN() {
		return subjectCN;
	}

	public KeyStore getLoadedKeyStore() {
		return loadedKeyStore;
	}

	/** The PKCS12 file of a soft-token entry; null for an entry of the Windows store. */
	public File getFile() {
		return file;
	}

	@Override
	public String toString() {
		return subjectCN + " (" + alias + ")";
	}
}
