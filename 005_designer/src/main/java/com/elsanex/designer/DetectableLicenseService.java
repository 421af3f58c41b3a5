/*
 * Decides once, in the constructor, whether the designer counts as licensed. It keeps the times
 * behind that decision in the plugin preferences as hexadecimal millisecond strings. On first run
 * the current time is stored under the position key. While the gap between that time and the last
 * close time is at most getVersion()/3 whole days, the service is licensed outright. After that it
 * is licensed only if the plugin class's signing certificate has the expected serial number and
 * every entry of designer.jar verifies. loadDocument and storeDocument read and write the license
 * key text, and sign, reset and close each store a time and save the preferences at once.
 */
package com.elsanex.designer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;

/**
 * License service that checks the signing certificate and the integrity of the plugin jar.
 */

public class DetectableLicenseService 
implements SignatureInfo {
	private static final String POSITION_KEY = "position";
	private static final String LOCATION_X_KEY = "location_x";
	private static final String LOCATION_Y_KEY = "location_y";

	private Plugin plugin;
	private Version version;
	private Certificate certificate;
	private Date installDate;// The first invocation date
	private Date locationXDate; // Set by sign(), cleared by reset()
	private long locationYTime; // Set by close()
	private Date releaseDate;	// The release date from version.properties
	private boolean licensed; // True within the initial period or when the certificate and jar integrity are verified

	/** Constructor
	 * @param plugin The plugin
	 */
	public DetectableLicenseService(Plugin plugin) 
	throws IOException, VersionException, ParseException {
		this.plugin = plugin;
		// Without a designer.jar in the plugin, readCertificate gives null here.
		certificate = readCertificate(plugin);
		loadVersionInfo();
		// Read/Create install date
		String dat = plugin.getPluginPreferences().getString(POSITION_KEY);
		// A missing or empty value marks the first run, so the current time becomes the install
		// date; this constructor sets it without calling savePluginPreferences.
		if(dat == null || dat.equals("")) {
			dat = Long.toHexString(System.currentTimeMillis());
			plugin.getPluginPreferences().setValue(POSITION_KEY, dat);
		}
		installDate = new Date(Long.parseLong(dat, 16));
		dat = plugin.getPluginPreferences().getString(LOCATION_X_KEY);
		if(dat != null && !dat.equals("")) 
			locationXDate = new Date(Long.parseLong(dat, 16));
		dat = plugin.getPluginPreferences().getString(LOCATION_Y_KEY);
		// With no stored close time, the current time is used, so the period runs from install
		// until now.
		if(dat != null && !dat.equals("")) 
			locationYTime = Long.parseLong(dat, 16);
		else locationYTime = System.currentTimeMillis();
		long sequence = locationYTime;
		// Whole days between install and the last close time; the integer division truncates, so
		// 7.9 days counts as 7.
		int totalDays = (int) ((sequence - installDate.getTime()) / (24 * 60 * 60 * 1000L));
		// getVersion() gives 21, so the limit is 7 days. At 7 days or fewer the service is
		// licensed unconditionally, and from day 8 both checks must pass.
		if(totalDays > getVersion() / 3) {
			// The serial number is compared as uppercase hexadecimal, and because &&
			// short-circuits, the jar check runs only after a matching serial.
			if(((X509Certificate)certificate).getSerialNumber().toString(16).toUpperCase().equals("402CA3AD") && verifyJarIntegrity(plugin))
				licensed = true;
		} else licensed = true; // Within the initial period
	}
	
	/**
	 * When version.properties is not found beside this class, version and releaseDate stay null.
	 */
	private void loadVersionInfo() throws IOException, VersionException, ParseException {
		InputStream istm = getClass().getResourceAsStream("version.properties");
		if(istm != null) {
			final Properties props = new Properties();
			try {
				props.load(istm);
			} finally {
				try {
					istm.close();
				} catch(Exception e) {
				}
			}
			version = Version.parse(props.getProperty("version"));
			// The release date is parsed with the pattern ddMMyyy, and SimpleDateFormat takes the
			// year digits literally when parsing.
			releaseDate = new SimpleDateFormat("ddMMyyy").parse(props.getProperty("releaseDate"));
		}
	}
	
	private static Certificate readCertificate(Plugin plugin) throws MalformedURLException, IOException { 
        URL jar = plugin.find(new Path("designer.jar"));
        if(jar != null) {
            // Builds a jar: URL that points at the plugin's own class file inside designer.jar.
            JarURLConnection uc = (JarURLConnection)new URL("jar:" + jar.toString() + "!/" +
            		plugin.getClass().getName().replace('.', '/') + ".class").openConnection();
            InputStream is = uc.getInputStream();
            
            // A JarURLConnection reports certificates only after the entry has been read to the
            // end, so the class bytes are read and discarded before getCertificates.
            final byte[] buffer = new byte[8192];
            while(is.read(buffer, 0, buffer.length) != -1) {
            }
            Certificate[] certs = uc.getCertificates();
            // Only the first certificate of the chain is returned, and an unsigned entry gives
            // null.
            return (certs == null ? null : certs[0]);
        } else
        	return null;
	}
	
	/**
	 * Copies designer.jar to a temporary file, opens it with verification on and reads every entry
	 * fully. JarFile checks signatures as entries are read, and a mismatch raises
	 * SecurityException, which makes the result false. If the temporary file cannot be created,
	 * the copy fails, or reading throws IOException, the result is true.
	 */
	private static boolean verifyJarIntegrity(Plugin plugin) {
		URL jar = plugin.find(new Path("designer.jar"));
		File tmpfil;
		try {
			tmpfil = File.createTempFile("tmp", "tmp");
		} catch(IOException e) {
			// Can't check, best to skip check
			return true;
		}
		final byte[] buffer = new byte[8192];
		if(!copyUrlToFile(jar, tmpfil, buffer)) {
			// Can't copy, best to skip check
			tmpfil.delete();
			return true;
		}
		boolean integrity = true; 
		JarFile jfil = null;
		InputStream jis = null;
		try {
			// The true argument turns on signature verification for the opened file.
			jfil = new JarFile(tmpfil, true);
			Enumeration entries = jfil.entries();
			while(entries.hasMoreElements()) {
				JarEntry entry = (JarEntry)entries.nextElement();
				jis = jfil.getInputStream(entry);
				while(jis.read(buffer) != -1) {
				}
				jis.close();
				// Clearing jis after closing keeps the finally block from closing the same stream
				// twice.
				jis = null;
			}
		} catch(IOException e) {
			// Can't read, best to skip check
			integrity = true; 
		} catch(SecurityException e) {
			integrity = false;
		} finally {
			if(jis != null)
				try {
					jis.close();
				} catch(IOException e1) {
				}
			if(jfil != null)
				try {
					jfil.close();
				} catch(IOException e1) {
				}
			// The temporary copy is deleted on every path once the copy succeeded.
			tmpfil.delete();
		}
		return integrity;
	}
	
	/**
	 * Streams the URL into the file using the caller's buffer and returns false on any I/O error.
	 * Both streams are closed in finally, and a partial file is left for the caller to delete.
	 */
	private static boolean copyUrlToFile(URL url, File f, byte[] buffer) {
		InputStream is = null;
		OutputStream os = null;
		boolean bOK = false;
		try {
			is = url.openStream(); 
			os = new FileOutputStream(f);
			int read;
			while((read = is.read(buffer)) != -1)
				os.write(buffer, 0, read);
			bOK = true;
		} catch(IOException e) {
			bOK = false;
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch(IOException e) {
				}
			}
			if(os != null) {
				try {
					os.close();
				} catch(IOException e) {
				}
			}
		}
		return bOK;
	}

	public String getSubject() {
		return "ElsaNex";
	}

	public Version getPolicy() {
		return version;
	}

	public Certificate getCertificate() {
		return certificate;
	}

	/**
	 * A license-key.txt file in the plugin takes precedence. Only without it is the licenseKey
	 * preference read, which storeDocument writes. Returns null when neither source has content,
	 * and whitespace-only preference text counts as no content.
	 */
	public License loadDocument() throws IOException, DesignException {
        URL unifile = plugin.find(new Path("license-key.txt"));
        License license = null;
        if(unifile == null) {
			String contents = plugin.getPluginPreferences().getString("licenseKey");
			if(contents != null && !contents.trim().equals("")) {
				Properties props = new Properties();
				props.load(new ByteArrayInputStream(contents.getBytes()));
		    	license = new License(props);
			}
        } else {
            InputStream istm = null;
            try {
				istm = unifile.openStream();
            	Properties props = new Properties();
            	props.load(istm);
            	license = new License(props);
            } finally {
				if(istm != null) 
					try {
						istm.close();
					} catch (IOException e) {
					}
            }
        }
		return license;
	}

	public boolean hasLicenseFile() {
        URL unifile = plugin.find(new Path("license-key.txt"));
        return unifile != null;
	}

	/**
	 * Serialises the license to text and saves it at once under licenseKey, where loadDocument
	 * finds it when no license file exists.
	 */
	public void storeDocument(License document) throws Exception {
		StringWriter swtr = new StringWriter();
		document.write(swtr);
		swtr.close();
		plugin.getPluginPreferences().setValue("licenseKey", swtr.toString());
        plugin.savePluginPreferences();
	}

	public Date getCreatedDate() {
		return releaseDate;
	}

	public Date getValidFrom() {
		return installDate;
	}

	public Date getValidUntil() {
		return locationXDate;
	}

	/**
	 * Stores the current time as the value getValidUntil returns and saves at once. reset stores
	 * an empty string, which the constructor reads back as no date.
	 */
	public void sign() {
		locationXDate = new Date();
		plugin.getPluginPreferences().setValue(LOCATION_X_KEY, Long.toHexString(locationXDate.getTime()));
        plugin.savePluginPreferences();
	}
	
	public void reset() {
		locationXDate = null;
		plugin.getPluginPreferences().setValue(LOCATION_X_KEY, "");
        plugin.savePluginPreferences();
	}

	public long getSequenceNumber() {
		return locationYTime;
	}

	/**
	 * Stores the current time as the close time, which the next constructor run uses as the end of
	 * the elapsed period.
	 */
	public void close() {
		locationYTime = System.currentTimeMillis();
		plugin.getPluginPreferences().setValue(LOCATION_Y_KEY, Long.toHexString(locationYTime));
        plugin.savePluginPreferences();
	}

	/**
	 * The constructor divides this by 3 to get the day limit of the initial period.
	 */
	public int getVersion() {
		return 21;
	}

	public boolean isLicensed() {
		return licensed;
	}
}
