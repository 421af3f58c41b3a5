/*
 * Keeps the file-watch settings (poll interval, extensions, on/off) in a ConfigMap read from the
 * config file, and runs one Watcher over the configuration directory with itself as the first
 * listener. load must run before start or any getter or setter, since the map is null until it is
 * deserialized. Getters reread the map on each call and fall back to the last cached field.
 * Setters update the field, the map and any running watcher, then store at once, turning a store
 * failure into ServiceRuntimeException.
 */
package coldfusion.watch;

import coldfusion.log.CFLogs;
import coldfusion.server.ConfigMap;
import coldfusion.server.LicenseService;
import coldfusion.server.LoggingService;
import coldfusion.server.SecurityService;
import coldfusion.server.ServiceBase;
import coldfusion.server.ServiceException;
import coldfusion.server.ServiceFactory;
import coldfusion.server.ServiceRuntimeException;
import coldfusion.server.WatchService;

import java.io.File;
import java.util.Map;

public class WatchServiceImpl extends ServiceBase implements WatchService, Watcher.Listener {
	private Watcher watcher = null;
	private String configDir="";
    private File configFile = null;
    private ConfigMap settings;
	private long interval;
    private boolean watchEnabled=false;
	private String watchExtensions=null;

    /**
     * The directory is what the watcher polls; the file is both the settings source and the name
     * this service reports interest in.
     */
    public WatchServiceImpl(File wconfig, String directory){
		this.configDir=directory;
        this.configFile = wconfig;
    }

    public void start() throws ServiceException
    {
    	super.start();
        settings.setConfigMapListener(this);
        if (isWatchEnabled()) {
        	startWatcher();
        }
    }

    public void stop() throws ServiceException
    {
    	super.stop();
        if (watcher != null) {
        	watcher.stop();
        }
    }

    public void load() throws ServiceException
    {
        try {
            settings = (ConfigMap) deserialize(configFile);
            // On reload, a running watcher picks up the new interval and extensions; the watcher
            // ignores interval values below one.
            if (watcher != null) {
            	watcher.setInterval(getInterval());
            	watcher.setExtensions(getWatchExtensions());
            }
        }
        catch(Exception ex) {
        	ex.printStackTrace();
            throw new ServiceException(ex);
        }
    }

    public void store() throws ServiceException
    {
        serialize(settings, configFile);
    }

    /**
     * While no watcher exists, calls here and in removeListener and addWatchedDirectory are
     * dropped, not queued, so they have no effect once the watcher is later created.
     */
    public void addListener(Watcher.Listener listener) {
    	if (watcher != null) {
    		watcher.addListener(listener);
    	}
    }

    public void removeListener(Watcher.Listener listener) {
    	if (watcher != null) {
    		watcher.removeListener(listener);
    	}
    }

    public void addWatchedDirectory(String watchedDirectory) {
    	if (watcher != null) {
    		watcher.addWatchedDirectory(watchedDirectory);
    	}
    }

    public void setSettings(Map settings) {
        // Writes the given map straight to the config file without replacing the in-memory
        // settings, so the getters keep returning the old values until load runs again.
        serialize(settings, configFile);
    }

    public Map getSettings() {
        return this.settings;
    }

    public long getInterval() {
		// The value is parsed from its string form, so a Long or a string such as "120" both work.
		// When the key is absent the field keeps its last value, 0 at first, which the Watcher
		// constructor turns into its two-minute default.
		if (settings.get("watch.interval")!=null){
			interval= Long.parseLong(settings.get("watch.interval").toString());
		}
		return interval;
    }

    public void setInterval(long pollInterval) {
    	interval = pollInterval;
    	settings.put("watch.interval", new Long(pollInterval));
    	if (watcher != null) {
    		watcher.setInterval(interval);
    	}
        try {
            store();
        } catch (ServiceException ex) {
            throw new ServiceRuntimeException(ex);
        }
    }

public String getWatchExtensions(){
	if (settings.get("watch.extensions")!=null){
		watchExtensions=settings.get("watch.extensions").toString();
	}
	return watchExtensions;
}

public void setWatchExtensions(String watchExtensions){
	this.watchExtensions=watchExtensions;
	settings.put("watch.extensions", watchExtensions);
	if (watcher != null){
		watcher.setExtensions(this.watchExtensions);
	}
	try {
		store();
		} catch (ServiceException ex)
			{ throw new ServiceRuntimeException(ex);
			}
}

    public boolean isWatchEnabled() {
		// Any text other than "true", in any letter case, reads as false.
		if (settings.get("watch.watchEnabled")!=null){
			watchEnabled=new Boolean(settings.get("watch.watchEnabled").toString()).booleanValue();
		}
		return watchEnabled;
    }

    public void setWatchEnable(boolean watchEnabled){
    	this.watchEnabled=watchEnabled;
	    settings.put("watch.watchEnabled",watchEnabled?Boolean.TRUE:Boolean.FALSE);
        // Enabling creates the watcher on first use and otherwise reschedules the existing one; a
        // scheduling failure is only logged, and the setting is still stored.
        if (watchEnabled) {
        	try {
				if (watcher == null)
					startWatcher();
				else
					watcher.start();
			} catch (ServiceException e) {
				CFLogs.SERVER_LOG.error(e);
			}
        }
        // A stopped watcher stays assigned with its listeners and directories, and enabling again
        // reschedules it.
        if (!watchEnabled && watcher != null) {
        	try {
				watcher.stop();
			} catch (ServiceException e) {
				CFLogs.SERVER_LOG.error(e);
			}
        }

        try {
            store();
        } catch (ServiceException ex) {
            throw new ServiceRuntimeException(ex);
        }

    }

    private void startWatcher() throws ServiceException {
		// Each call builds a new watcher that has only this service as its listener and the config
		// directory as its one directory.
		watcher = new Watcher(configDir,getInterval(),this, getWatchExtensions());
		watcher.start();
    }


    public boolean isInterested(File modifiedFile)
    {
        // Only the file name is compared, ignoring case, so any modified file with the config
        // file's name counts regardless of its directory.
        if(modifiedFile.getName().equalsIgnoreCase(configFile.getName())){
            return true;
        }
        return false;

    }

    public void registerServices() {
        // Turns on watching for the logging, security and license services and registers each with
        // the watch service, in that order.
        LoggingService loggingService = ServiceFactory.getLoggingService();
        loggingService.setEnableWatch(true);
        loggingService.registerWithWatchService();

        SecurityService securityService = ServiceFactory.getSecurityService();
        securityService.setEnableWatch(true);
        securityService.registerWithWatchService();

        LicenseService licenseService = ServiceFactory.getLicenseService();
        licenseService.setEnableWatch(true);
        licenseService.registerWithWatchService();
    }

}
