/*
 * Holds the connection settings for the Verity search service in a ConfigMap that is read from and
 * written to one file, and answers collection queries through the search Utils helpers. The
 * settings are a host, plus an alias and a port each for the admin, server and index roles. load
 * must run first: it deserializes the map, then copies each stored value into its field or writes
 * the field's default back into the map. Each setter then updates both the field and the map, so
 * store(), which serializes only the map, persists the change. The collection directory is looked
 * up from the admin server once and cached until the host changes.
 */
package coldfusion.verity;

import coldfusion.server.ConfigMap;
import coldfusion.server.LicenseService;
import coldfusion.server.ServiceBase;
import coldfusion.server.ServiceException;
import coldfusion.server.ServiceFactory;
import coldfusion.server.VerityService;
import coldfusion.tagext.search.Utils;
import coldfusion.util.FastHashtable;

import com.verity.api.administration.AdminServiceConfiguration;
import com.verity.api.administration.VAdministration;
import com.verity.api.administration.support.CollectionStatistics;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VerityServiceImpl
    extends ServiceBase implements VerityService
{
    /**
     * Enables watching with the given file as the watched file, so the service can react when that
     * file changes on disk; load later canonicalizes and deserializes the same file.
     */
    public VerityServiceImpl(File f) {
        this.file = f;
        setEnableWatch(true);
        setWatchFile(this.file);
    }

    // cached, since looking it up requires a connection to the Verity administration server
    private String collectiondir = null;
    /**
     * Connects to the admin server under the current admin alias, reads the install path and
     * appends the collections folder; finally closes the connection whether or not the lookup
     * succeeds.
     */
    public synchronized String getCollectiondir() {
        if (collectiondir == null) {
            VAdministration admin = null;
            try {
                admin = Utils.adminConnect();
                AdminServiceConfiguration adminService = AdminServiceConfiguration.getConfiguration(admin, getK2adminalias() );
                String verityDir = adminService.getInstallPath();
                // A colon as the second character marks a Windows drive path, so a backslash is
                // used: "C:\k2" gives "C:\k2\collections", while "/opt/k2" gives
                // "/opt/k2/collections".
                if (verityDir.length() > 2 && verityDir.charAt(1) == ':') {
                    collectiondir=verityDir+"\\collections";
                }
                else {
                    collectiondir=verityDir + "/collections";
                }
            }
            catch (Exception e) {
                // On any failure the path is built from the settings file's grandparent directory,
                // e.g. /srv/cf/lib/x.xml gives /srv/cf/verity/collections; this value is not
                // cached, so the next call asks the admin server again.
                return this.file.getParentFile().getParent() + File.separator + "verity" + File.separator + "collections";
            }
            finally {
                if (admin != null)
                    Utils.adminDisconnect(admin);
            }
        }
        return collectiondir;
    }

    public long getDocumentCount()
    {
        long ret = Utils.getTotalDocumentCount();
        return ret;
    }

    /**
     * Every field except DOCCOUNT comes from the IndexStatistics part of the statistics. A null
     * from the lookup makes the first put throw.
     */
    public Map getCollectionInfo(String name)
    {
        CollectionStatistics stats = Utils.getCollectionInfo(name);
        FastHashtable out = new FastHashtable();

        out.put("NAME",stats.getAlias());
        out.put("PATH",stats.getPath());
        out.put("LANGUAGE",stats.getLocale());
        out.put("LASTMODIFIED",stats.getLastModified());
        out.put("DOCCOUNT", new Long(stats.getNumberLiveDocuments()));
        out.put("SIZE", new Long(stats.getTotalPartitionSizeInKb()));

        return out;
    }

    public void registerCollection(String name, String path, String language)
    {
        // The category flag passed to both create and attach is true only when a "pi" entry exists
        // under the collection path.
        File f = new File(path + File.separator + "pi");
        boolean bCategories = f.exists();
        // Connecting happens outside the try, so if it throws there is no connection to close.
        VAdministration admin = Utils.adminConnect();
        try {
            Utils.collectionCreate(admin, name, path, language, true, bCategories);
            Utils.collectionAttach(admin, name, bCategories);
        }
        finally {
            // Disconnect runs whether or not create and attach return normally.
            Utils.adminDisconnect(admin);
        }
    }

    public Map getSettings()
    {
        return settings;
    }

    private File file;
    private String verityhost = "localhost";
    public synchronized String getVerityhost()
    {
        return verityhost;
    }

    public synchronized void setVerityhost(String verityhost)
    {
        // only enterprise and developer editions can change the host
        LicenseService ls = ServiceFactory.getLicenseService();
        // On other editions the host, the map and the cached directory all stay as they were, so
        // the call has no effect.
        if (ls.isEnterprise() || ls.isDeveloper() )
        {
            this.verityhost = verityhost;
            settings.put("verityhost", verityhost);
            // Clearing the cache makes the next getCollectiondir ask the admin server again, now
            // for the new host.
            collectiondir = null;
        }
    }

    private String k2adminalias = "ColdFusionK2";
    public synchronized String getK2adminalias()
    {
        return k2adminalias;
    }

    public synchronized void setK2adminalias(String k2adminalias)
    {
        this.k2adminalias = k2adminalias;
        // Like every setter here, this writes the map as well as the field; store() serializes
        // only the map, so a change to the field alone would not reach the file.
        settings.put("k2adminalias", k2adminalias);
    }

    private int k2adminport = 9950;
    public synchronized int getK2adminport()
    {
        return k2adminport;
    }

    public synchronized void setK2adminport(int port)
    {
        k2adminport = port;
        // Ports are stored as Integer here, while load accepts any Number, so a value read back as
        // Long still converts through intValue.
        settings.put("k2adminport", new Integer(k2adminport));
    }

    private String k2serveralias = "ColdFusionK2_server1";
    public synchronized String getK2serveralias()
    {
        return k2serveralias;
    }

    public synchronized void setK2serveralias(String k2serveralias)
    {
        this.k2serveralias= k2serveralias;
        settings.put("k2serveralias", k2serveralias);
    }

    private int k2serverport = 9920;
    public synchronized int getK2serverport()
    {
        return k2serverport;
    }

    public synchronized void setK2serverport(int port)
    {
        k2serverport = port;
        settings.put("k2serverport", new Integer(k2serverport));
    }

    private String k2indexalias = "ColdFusionK2_indexserver1";
    public synchronized String getK2indexalias()
    {
        return k2indexalias;
    }

    public synchronized void setK2indexalias(String k2indexalias)
    {
        this.k2indexalias = k2indexalias;
        settings.put("k2indexalias", k2indexalias);
    }

    private int k2indexport = 9960;
    public synchronized int getK2indexport()
    {
        return k2indexport;
    }

    public synchronized void setK2indexport(int port)
    {
        k2indexport = port;
        settings.put("k2indexport", new Integer(k2indexport));
    }

    public void start() throws ServiceException
    {
        super.start();
        // no reason to reload ourselves because we assume
        // that the settings in memory match what is on disk.
        settings.setUnchanged();
        settings.setConfigMapListener(this);
    }

    private ConfigMap settings = null;
    public void load() throws ServiceException
    {
        try {
            // The canonical path replaces the constructor's file, so store() later writes to the
            // same resolved file that was read.
            file = coldfusion.util.Utils.getCanonicalFile(file);
            settings = (ConfigMap) deserialize(file);
            // The name passed to init matches the "configuration." prefix of the keys built in
            // getResourceBundle.
            settings.init(this, "configuration");

            // The stored host goes through setVerityhost, so on editions other than enterprise or
            // developer the field stays "localhost" while the map still holds the stored value.
            String value = (String) settings.get("verityhost");
            if (value != null)
                setVerityhost(value);
            else
                settings.put("verityhost", verityhost);

            // Each remaining key follows one pattern: a stored value wins, otherwise the current
            // default is put back, so after a successful load the map carries all seven keys.
            value = (String) settings.get("k2adminalias");
            if (value != null)
                k2adminalias = value;
            else
                settings.put("k2adminalias", k2adminalias);

            // Ports are read as Number, so an Integer or a Long in the file both work; a
            // non-Number value fails the cast and load throws ServiceException.
            Number port = (Number) settings.get("k2adminport");
            if (port != null)
                k2adminport = port.intValue();
            else
                settings.put("k2adminport", new Integer(k2adminport));

            value = (String) settings.get("k2serveralias");
            if (value != null)
                k2serveralias= value;
            else
                settings.put("k2serveralias", k2serveralias);

            port = (Number) settings.get("k2serverport");
            if (port != null)
                k2serverport = port.intValue();
            else
                settings.put("k2serverport", new Integer(k2serverport));

            value = (String) settings.get("k2indexalias");
            if (value != null)
                k2indexalias = value;
            else
                settings.put("k2indexalias", k2indexalias);

            port = (Number) settings.get("k2indexport");
            if (port != null)
                k2indexport = port.intValue();
            else
                settings.put("k2indexport", new Integer(k2indexport));
        }
        catch(Exception ex) {
            // Any failure, including an unreadable file or a value of the wrong type, surfaces as
            // ServiceException; fields already set before the failure keep their new values.
            throw new ServiceException(ex);
        }
    }

    public void store() throws ServiceException
    {
        serialize(settings, file);
    }

    public Map getResourceBundle()
    {
        // Built once on first call. The three comma-separated lists are parallel, each with seven
        // entries in the same order, pairing each key with its type and its formatter.
        if(rb == null)
        {
            rb = new HashMap();
            rb.put("configuration.keys", "verityhost,k2adminalias,k2adminport,k2serveralias,k2serverport,k2indexalias,k2indexport");
            rb.put("configuration.types", "java.lang.String,java.lang.String,java.lang.Number,java.lang.String,java.lang.Number,java.lang.String,java.lang.Number");
            rb.put("configuration.formats", "coldfusion.server.StringFormatter,coldfusion.server.StringFormatter,coldfusion.server.NumberFormatter,coldfusion.server.StringFormatter,coldfusion.server.NumberFormatter,coldfusion.server.StringFormatter,coldfusion.server.NumberFormatter");
        }
        return rb;
    }
}
