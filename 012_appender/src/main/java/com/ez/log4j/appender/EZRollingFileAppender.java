package com.ez.log4j.appender;

import com.ez.eclient.logging.preferences.PreferenceConstants;
import com.ez.eclient.logging.preferences.PreferenceUtils;
import com.ez.eclient.logging.preferences.TracingStartupMonitor;

import java.io.File;
import java.util.Collection;
import java.util.Enumeration;

import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.runnable.StartupMonitor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class EZRollingFileAppender extends RollingFileAppender {
    public static final String COPYRIGHT =
        "Licensed Materials - Property of Example Corp\n" + //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "\ufffd\ufffd Copyright Example Corp. 2003, 2019.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    public static final String SP_INSTANCE_AREA = "osgi.instance.area"; //$NON-NLS-1$
    public static final String DEFAULT_LOG_FOLDER = ".metadata/.ez/log"; //$NON-NLS-1$
    public static final String HOME_LOG_FOLDER = ".eclipse/log"; //$NON-NLS-1$

    private String initFileName = null;


    /**
     * For this file appender the 'setFileName' method must be called, not the 'setFile' one!<br>
     * The file name (without path info) will be used to create a log file in a Logger directory; this directory is probably set 
     * in a Preference and this is available after displayer is up; in case the file can be prepared only as a file in sub-folder
     * of the instance know by the platform<br>
     * The {@link TracingStartupMonitor} service is used to register for a notification when the AD is available for use.
     * @param name
     * @throws IllegalArgumentException - if the parameter contains path info
     */
    public void setFileName(String name) {
        String logFolder = null;
        // Only a bare name is accepted; the folder is always computed by this method.
        if (new File(name).getParent() != null)
            throw new IllegalArgumentException("File name expected instead full path: " + name); //$NON-NLS-1$

        // The Logger directory preference is read only once the instance location is set and the
        // platform runs; otherwise a home or instance-area folder is used.
        boolean wkspSet = PreferenceUtils.isInstanceLocationSet() && Platform.isRunning();
        if (wkspSet) {
            logFolder = logFolder();
        } else {
            String home = System.getProperty("user.home"); //$NON-NLS-1$
            if (home == null) {
                log("System property not set: user.home"); //$NON-NLS-1$
                // Relative to the file-system root, since home is unknown.
                File logDir = new File("", HOME_LOG_FOLDER); //$NON-NLS-1$
                // canWrite is false when the folder does not exist yet, so logFolder then stays
                // null and the fallback below decides.
                if (logDir.canWrite())
                    logFolder = logDir.getAbsolutePath();
                else
                    log(String.format("user cannot write in %s!", logDir.getAbsolutePath())); //$NON-NLS-1$
            } else {
                log(String.format("System property user.home: %s", home)); //$NON-NLS-1$
                File logDir = new File(home, HOME_LOG_FOLDER);
                if (logDir.canWrite())
                    logFolder = logDir.getAbsolutePath();
                else
                    log(String.format("user cannot write in %s!", logDir.getAbsolutePath())); //$NON-NLS-1$
            }

            // Kept so the listener can move logging back to the requested name; on this path the
            // appender writes to a timestamped file such as ez-1700000000000.log until then.
            this.initFileName = name;
            //change the file name...
            name = "ez-" + System.currentTimeMillis() + ".log"; //$NON-NLS-1$ //$NON-NLS-2$
            log(String.format("Instance location is not set yet; log will use a default file (%s) until platform is ready", name)); //$NON-NLS-1$
            //handle the sequence when the log directory will be changed...
            Bundle bundle = FrameworkUtil.getBundle(PreferenceConstants.class);
            BundleContext context = bundle.getBundleContext();
            try {
                TracingStartupMonitor service = null;
                Collection<ServiceReference<StartupMonitor>> srvs = context.getServiceReferences(StartupMonitor.class, null);
                // Only the StartupMonitor registered by the bundle that holds PreferenceConstants
                // is used, and the cast assumes that service is a TracingStartupMonitor; any
                // failure here is printed and the temporary file stays in use.
                for (ServiceReference ref : srvs) {
                    if (ref.getBundle().equals(bundle)) {
                        service = (TracingStartupMonitor) context.getService(ref);
                        break;
                    }
                }

                // With no listener registered, nothing switches the file later, so logging stays
                // in the temporary file.
                if (service != null)
                    service.registerListener(new LogApplicationRunningListener());
                else
                    log("AD StartupMonitor not found! Logging will remain in default file until reload of log4j configuration."); //$NON-NLS-1$

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Fallback order: the osgi.instance.area folder first, then the home log folder without a
        // write check, else null.
        if (logFolder == null) {
            log("Logger directory preference cannot be establish."); //$NON-NLS-1$
            //get the root folder for the log file as the osgi.instance.area path
            String instance = System.getProperty(SP_INSTANCE_AREA);
            if (instance == null) {
                log("System property not set: " + SP_INSTANCE_AREA); //$NON-NLS-1$
                String home = System.getProperty("user.home"); //$NON-NLS-1$
                if (home == null) {
                    log("System property not set: user.home"); //$NON-NLS-1$
                } else {
                    log(String.format("System property user.home: %s", home)); //$NON-NLS-1$
                    logFolder = new File(home, HOME_LOG_FOLDER).getAbsolutePath();
                }
            } else {
                log(String.format("System property %s: %s", SP_INSTANCE_AREA, instance)); //$NON-NLS-1$
                // The instance area is usually given as a URL; for example "file:/ws/" becomes
                // "/ws/" and the log folder "/ws/.metadata/.ez/log".
                instance = filterFileUrl(instance);
                logFolder = new File(instance,  DEFAULT_LOG_FOLDER).getAbsolutePath();
            }
        } else {
            log(String.format("Logger directory preference: %s", logFolder)); //$NON-NLS-1$
        }


        // When no folder could be resolved, logFolder is null and new File(null, name) resolves
        // the bare name against the process working directory.
        String logFile = new File(logFolder, name).getAbsolutePath();
        log(String.format("Setting property [file] to [%s]", logFile)); //$NON-NLS-1$
        // Goes straight to the superclass because the override below always throws.
        super.setFile(logFile);
    }


    /**
     * @see org.apache.log4j.FileAppender#setFile(java.lang.String)
     */
    @Override
    public void setFile(String file) {
        // Rejecting setFile forces every configuration through setFileName, so the folder is
        // always chosen here.
        throw new RuntimeException("Not allowed. Call setFileName() instead."); //$NON-NLS-1$
    }


    /**
     * Strips a leading "file://" or "file:" prefix from the given location.
     * @param file
     * @return - the location without the URL prefix
     */
    private String filterFileUrl(String file) {
        if (file != null) {
            if (file.startsWith("file://")) { //$NON-NLS-1$
                file = file.substring(7);
            } else if (file.startsWith("file:")) { //$NON-NLS-1$
                file = file.substring(5);
            }
        }
        return file;
    }


    /**
     * 
     * @return - the value of the Logger directory preference, or null if it cannot be read
     */
    private static String logFolder() {
        String logFolder;
        try {
            // Any failure reading the preference yields null so callers fall back to another
            // folder.
            logFolder = PreferenceUtils.getLogDirectory(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            logFolder = null;
        }
        return logFolder;
    }


    /**
     * Writes to standard output, because this appender may itself be the log4j output being
     * configured.
     */
    private void log(String msg) {
        System.out.println(String.format("%s: %s", EZRollingFileAppender.class, msg)); //$NON-NLS-1$
    }

    /**
     * Handles the notification received from the {@link StartupMonitor} service once the application is running;
     * logging is then moved from the temporary file to the initial file name.
     */
    private class LogApplicationRunningListener implements TracingStartupMonitor.ApplicationRunningListener {
        @Override
        public void applicationRunning() {
            log(String.format("workspace is set; try to change logging to point at the initial file name (%s)", initFileName)); //$NON-NLS-1$

            try {
                //switch the first file appender found to the initial file name
                String tempFile = null;
                RollingFileAppender fileApp = null;
                Logger rootLogger = Logger.getRootLogger();
                Enumeration apps = rootLogger.getAllAppenders();
                // Only the first matching appender of the root logger is switched.
                while (apps.hasMoreElements() && fileApp == null) {
                    Object ap = apps.nextElement();
                    // Calling setFileName again now takes the preference path, because the
                    // platform is running.
                    if (ap instanceof EZRollingFileAppender) {
                        fileApp = (EZRollingFileAppender) ap;
                        tempFile = fileApp.getFile();
                        //set the initial file name now that the workspace is available
                        ((EZRollingFileAppender) fileApp).setFileName(initFileName);
                    } else 
                        if (ap instanceof RollingFileAppender) {
                            // For a plain RollingFileAppender the folder comes from the preference
                            // directly; if that is null the name resolves against the working
                            // directory.
                            fileApp = (RollingFileAppender) ap; 
                            tempFile = fileApp.getFile();
                            //set the initial file name in the Logger directory
                            File logFile = new File(logFolder(), initFileName);
                            fileApp.setFile(logFile.getAbsolutePath());
                        }
                }
                if (fileApp != null) {
                    String logFile = fileApp.getFile();
                    // Logged before activateOptions, so this line lands in the old file and points
                    // readers to the new one.
                    rootLogger.info(String.format("Logging will continue in file: [%s]", logFile)); //$NON-NLS-1$
                    // Opens the newly set file; until this call output still goes to the previous
                    // file.
                    fileApp.activateOptions();
                    String txt = String.format("Begining of the logging can be found in file: [%s]", tempFile); //$NON-NLS-1$
                    // Logged after the switch, so the new file starts with a pointer to the
                    // temporary one.
                    rootLogger.info(txt);
                    log(txt);
                    log(String.format("new logging file: %s", logFile)); //$NON-NLS-1$
                } else 
                    log(String.format("Cannot find a file appender!")); //$NON-NLS-1$

                log(">>> after reset log4j config"); //$NON-NLS-1$
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
