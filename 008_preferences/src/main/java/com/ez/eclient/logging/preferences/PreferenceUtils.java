package com.ez.eclient.logging.preferences;

import com.ez.internal.utils.Utils;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.osgi.service.datalocation.Location;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferenceUtils {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" +
			"5737-B16\n" + 
			"\ufffd\ufffd Copyright Examplesoft Ltd. 2003, 2019.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			"restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	
	public static String getLogDirectory(){
		return getLogDirectory( false );
	}
	
	/**
	 * Get log directory.
	 * NOTE: it may return null in case there is no logging preference set by user and 
	 * the default value could not be obtained either.
	 * 
	 * @param silentLog if true then errors and the missing preference notice are printed to the system console
	 *        instead of going through the logger
	 * @return the log directory path, or null
	 */
	public static String getLogDirectory( boolean silentLog ){
		Logger L = LoggerFactory.getLogger(PreferenceUtils.class);
		//log path is found here
		String logFolder = null;
		// The instance location and running state are read again inside the try and after the
		// fallback, so the debug output shows the state at each stage.
		boolean wkspSet = isInstanceLocationSet();
		boolean isRunning = Platform.isRunning();
		try{
			IPreferencesService preferencesService = Platform.getPreferencesService();
			wkspSet = isInstanceLocationSet();
			isRunning = Platform.isRunning();
			L.debug("1.wkspSet={}", wkspSet);
			L.debug("1.platform.isRunning={}", isRunning);
			if( !wkspSet ){
				L.warn("instance location is not set when trying to get logging directory!");
			}else{
				// Passing null as the default makes a missing preference return null, which sends
				// control to the fallback below.
				logFolder = preferencesService.getString(PreferenceConstants.P_LOG_BUNDLE_ID, 
						PreferenceConstants.P_LOG, null, null);
			}
		}catch( Exception ex) {
			if( silentLog ){
				ex.printStackTrace();
			}else{
				L.error("", ex);				
			}
		}
		
		// Reached when the preference is missing, the instance location is unset, or the lookup
		// threw; the default path is tried in all three cases.
		if( logFolder == null ) {
			if( silentLog ){
				System.out.println(String.format("Preference not found: %s:%s", PreferenceConstants.P_LOG_BUNDLE_ID, 
						PreferenceConstants.P_LOG));				
			}else{
				L.info(String.format("Preference not found: %s:%s", PreferenceConstants.P_LOG_BUNDLE_ID, 
						PreferenceConstants.P_LOG));
			}
			
			//still get default value
			try {				
				// The result can still be null if the default path lookup throws.
				logFolder = (String)getDefaultValue(PreferenceConstants.P_LOG);				
			}catch( Exception ex) {
				if( silentLog ){
					ex.printStackTrace();
				}else{
					L.error("", ex);
				}								
			}
			
			//check again whether the instance location is still set
			wkspSet = isInstanceLocationSet();
			isRunning = Platform.isRunning();
			L.debug("2.wkspSet={}", wkspSet);
			L.debug("2.platform.isRunning={}", isRunning);
			
		}
		return logFolder;
	}
	
	/**
	 * Whether the platform has an instance location and it is set. Started with
	 * osgi.instance.area=@none, the platform has none.
	 */
	public static boolean isInstanceLocationSet() {
		Location location = Platform.getInstanceLocation();
		return location != null && location.isSet();
	}
	
    /**
     * Matches the preference id case-insensitively; any other id, or null, gives null.
     */
    public static final Object getDefaultValue(final String preference) {
        if (preference != null) {
            if (preference.equalsIgnoreCase(PreferenceConstants.P_LOG)) {
                return getLogPath();
            }
        }
        return null;
    }
	
    private static final String getLogPath() {
        // Builds the application default path, then the separator, then "log", with no separator
        // at the end.
        return Utils.getApplicationDefaultPath().concat(Utils.SYSTEM_FILE_SEPARATOR_PROPERTY).concat("log");
    }	
}
