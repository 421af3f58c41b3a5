/*
 * Tracks licensing for the plugin. Construction loads the version and release date from
 * version.properties, takes the signing certificate of designer.jar and reads or seeds hex-encoded
 * timestamps in plugin preferences. Up to 7 elapsed days between the first-run time and the last
 * recorded time it counts as licensed; after that the certificate serial must equal a fixed value
 * and the jar's signatures must verify. License keys come from license-key.txt in the plugin or
 * from the "licenseKey" preference. Checked exceptions are rethrown unchecked through sneakyThrow.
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

public final class LicenseManager implements CertifiedEntry {

	/**
	 * These preferences hold millisecond timestamps as hex strings: the first-run time, the time
	 * stored by reset, and the time last recorded by close.
	 */
	private static final String POSITION_PREF = "position";
    private static final String LOCATION_X_PREF = "location_x";
    private static final String LOCATION_Y_PREF = "location_y";
    
	private Plugin plugin;
    private Version version;
    private Certificate certificate;
    /**
     * Holds the first-run time from the "position" preference, not the release date.
     */
    private Date created;
    /**
     * Stays null until reset stores a time, and save clears it again.
     */
    private Date expires;
    /**
     * Holds a time in milliseconds, which getSize returns.
     */
    private long modified;
    private Date releaseDate;
    /**
     * Set only in the constructor, so preference changes made later do not affect it.
     */
    private boolean licensed;
	
	public LicenseManager(Plugin plugin) {
        // The whole body is wrapped so that IOException and ParseException escape without being
        // declared.
        try {
		this.plugin = plugin;
		this.certificate = findCertificate(plugin);
        LicenseManager lm = this;

        InputStream in = getClass().getResourceAsStream("version.properties");
        // When the resource is absent, version and releaseDate stay null.
        if (in != null) {
            Properties props = new Properties();
            try {
                props.load(in);
            } finally {
                try {
                    in.close();
                } catch (Exception e) { }
            }
            lm.version = Version.parse(props.getProperty("version"));
            lm.releaseDate = new SimpleDateFormat("ddMMyyy").parse(props.getProperty("releaseDate"));
        }

        String posValue = plugin.getPluginPreferences().getString(POSITION_PREF);
        if (posValue == null || posValue.equals("")) {
            // On first run the current time is seeded; it is set in the preferences but not saved
            // explicitly here.
            posValue = Long.toHexString(System.currentTimeMillis());
        	plugin.getPluginPreferences().setValue(POSITION_PREF, posValue);
        }
        this.created = new Date(Long.parseLong(posValue, 16));
        String locXValue = plugin.getPluginPreferences().getString(LOCATION_X_PREF);
        if (locXValue != null && !locXValue.equals("")) {
            this.expires = new Date(Long.parseLong(locXValue, 16));
        }
        String locYValue = plugin.getPluginPreferences().getString(LOCATION_Y_PREF);
        if (locYValue != null && !locYValue.equals("")) {
            modified = Long.parseLong(locYValue, 16);
        } else {
            // With no recorded close time, the elapsed time is measured up to now.
            modified = System.currentTimeMillis();
        }
        // Divides by the milliseconds in a day and truncates, so 7.9 days counts as 7 and still
        // falls in the first week.
        int elapsedDays = (int) ((modified - created.getTime()) / 86400000);
        // after the first week a jar signed with the expected certificate is required
        if (elapsedDays > 7) {
            // The serial is compared as uppercase hexadecimal.
            String currentSerial = ((X509Certificate) certificate).getSerialNumber().toString(16).toUpperCase();
            if (currentSerial.equals("402CA3AD") && verifyJarIntegrity(plugin)) {
            	licensed = true;
            }
        } else {
            licensed = true;
        }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
	}

    /**
     * Reads version.properties in the same way the constructor does, leaving both fields unchanged
     * when the resource is missing.
     */
    private void loadVersion() throws IOException, ParseException, DesignerException {
        InputStream in = getClass().getResourceAsStream("version.properties");
        if (in != null) {
            Properties props = new Properties();
            try {
                props.load(in);
            } finally {
                try {
                    in.close();
                } catch (Exception e) { }
            }
            this.version = Version.parse(props.getProperty("version"));
            releaseDate = new SimpleDateFormat("ddMMyyy").parse(props.getProperty("releaseDate"));
        }
    }
	
	public String getName3() {
		return "ElsaNex";
	}
	
	public Version getInfo() {
		return version;
	}
	
	public Certificate getCertificate() {
		return certificate;
	}
	
	public License getSigner() {
        try {
        License result = null;
        // A license-key.txt bundled in the plugin takes precedence over the stored preference.
        URL licenseUrl = plugin.find(new Path("license-key.txt"));
        if (licenseUrl == null) {
            String licenseKey = plugin.getPluginPreferences().getString("licenseKey");
            // A blank or missing preference leaves the result null, so null means no license key
            // was found.
            if (licenseKey != null && !licenseKey.trim().equals("")) {
                Properties props = new Properties();
                props.load(new ByteArrayInputStream(licenseKey.getBytes()));
                result = new License(props);
            }
        } else {
            InputStream inStream = null;
            try {
                inStream = licenseUrl.openStream();
                Properties props = new Properties();
                props.load(inStream);
                result = new License(props);
            } finally {
                if (inStream != null) try { inStream.close(); } catch (IOException e) { }
            }
        }
        return result;		
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
	}
	
	public boolean hasLicenseFile() {
        if (plugin.find(new Path("license-key.txt")) != null) {
        	return true;
        } else {
        	return false;
        }
	}
	
	/**
	 * Writes the license as properties text into the "licenseKey" preference and saves the
	 * preferences at once.
	 */
	public void setSigner(License index) {
        try {
            StringWriter writer = new StringWriter();
            index.write(writer);
            writer.close();
            plugin.getPluginPreferences().setValue("licenseKey", writer.toString());
            plugin.savePluginPreferences();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
	}
	
	public Date getCreated() {
		// Returns the release date read from version.properties.
		return releaseDate;
	}
	
	public Date getModified() {
		// Returns the first-run time seeded in the constructor.
		return created;
	}
	
	public Date getExpires() {
		return expires;
	}
	
	/**
	 * Stores the current time under location_x and saves it, so the next construction sees it as
	 * expires.
	 */
	public void reset() {
            expires = new Date();
            plugin.getPluginPreferences().setValue(LOCATION_X_PREF, Long.toHexString(expires.getTime()));
            plugin.savePluginPreferences();
	}
	
	public void save() {
        // Clears the in-memory time and the stored preference together.
        expires = null;
        plugin.getPluginPreferences().setValue(LOCATION_X_PREF, "");
        plugin.savePluginPreferences();
	}
	
	public long getSize() {
		return modified;
	}
	
	public void close() {
        // Records the current time; the next construction measures elapsed days up to this value.
        modified = System.currentTimeMillis();
        plugin.getPluginPreferences().setValue(LOCATION_Y_PREF, Long.toHexString(modified));
        plugin.savePluginPreferences();
	}
	
	public int getCount() {
		return 21;
	}
	
	private static Certificate findCertificate(final Plugin plugin) {
        Certificate[] certChain;
        try {
            URL pluginUrl = plugin.find(new Path("designer.jar"));
            if (pluginUrl != null) {
                // Builds a jar: URL that points at the plugin class's own entry inside
                // designer.jar.
                JarURLConnection conn = (JarURLConnection) new URL("jar:" + pluginUrl.toString() + "!/"
                		+ plugin.getClass().getName().replace('.', '/') + ".class").openConnection();
                InputStream in = conn.getInputStream();
                byte[] b = new byte[8192];
                // the entry must be read fully before its certificates are available
                while (in.read(b, 0, b.length) != -1) { }
                certChain = conn.getCertificates();
            } else {
            	return null;
            }
        } catch (Throwable undeclared) {
        	throw sneakyThrow(undeclared);
        }

        // An unsigned entry yields no certificates, and then null is returned.
        if (certChain == null) {
            return null;
        }

        // Takes the first certificate in the chain.
        return certChain[0];
	}

	/**
	 * Copies the jar to a temporary file and opens it with verification on. It returns false only
	 * when reading an entry throws SecurityException; failures to create or copy the file and
	 * other IO errors return true.
	 */
	private static boolean verifyJarIntegrity(final Plugin plugin) {
        URL pluginUrl = plugin.find(new Path("designer.jar"));
        File tmpFile = null;
        try {
            tmpFile = File.createTempFile("tmp", "tmp");
        } catch (IOException e) {
        	return true;
        }
        byte[] buffer = new byte[8192];
        if (!copyUrlToFile(pluginUrl, tmpFile, buffer)) {
            tmpFile.delete();
            return true;
        }
        boolean safe = true;
        JarFile jarFile = null;
        InputStream entryStream = null;
        try {
            // The second argument turns on signature verification as entries are read.
            jarFile = new JarFile(tmpFile, true);
            Enumeration entries = jarFile.entries();
            // reading every entry makes the verifying JarFile check its signature
            while (entries.hasMoreElements()) {
                entryStream = jarFile.getInputStream((JarEntry) entries.nextElement());
                while (entryStream.read(buffer) != -1);
                entryStream.close();
                entryStream = null;
            } 
        } catch (IOException e) {
        	safe = true;
        } catch (SecurityException e) {
        	safe = false;
        } finally {
            if (entryStream != null) try { entryStream.close(); } catch (IOException e) { }
            if (jarFile != null) try { jarFile.close(); } catch (IOException e) { }
            // The temporary file is deleted on every path once it has been created.
            tmpFile.delete();
        }
        return safe;
	}

	/**
	 * Streams the URL into the file and returns false on any IOException; the caller deletes any
	 * partial file.
	 */
	private static boolean copyUrlToFile(URL fromUrl, File toFile, byte[] buffer) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = fromUrl.openStream();
            out = new FileOutputStream(toFile);
            int bytesRead = 0;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
        	return false;
        } finally {
            if (in != null) try { in.close(); } catch (IOException e) { }
            if (out != null) try { out.close(); } catch (IOException e) { }
        }
        return true;
	}

	public boolean isLicensed() {
		return licensed;
	}

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
	
}
