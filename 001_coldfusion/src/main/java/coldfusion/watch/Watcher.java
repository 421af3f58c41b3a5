/*
 * Polls a list of directories for files whose last-modified time has increased and hands those
 * files to listeners. Each run scans every directory, compares each accepted file's timestamp with
 * the value recorded on the previous scan, and notifies listeners. It then schedules itself again
 * through the scheduler service; start schedules the first run and stop cancels it. A file is only
 * recorded on the scan that first sees it and is reported on later scans. Files are filtered by
 * extension suffix, and subdirectories are entered only when recursive is set.
 */
package coldfusion.watch;

import coldfusion.log.CFLogs;
import coldfusion.server.SchedulerService;
import coldfusion.server.ServiceException;
import coldfusion.server.ServiceFactory;
import coldfusion.util.RB;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class watches the specified directories for changes.
 */
public final class Watcher
	implements Runnable, FilenameFilter{

	public interface Listener {
		void filesModified(List list);
        boolean isInterested(File modifiedFile);
	}

	/** Default polling interval */
	private static final int TWO_MINUTES = 2 * 60;

	/** Polling interval; multiplied by 1000 when scheduling. */
	private long pollInterval = TWO_MINUTES;

    private List listeners = new ArrayList();
	private List directories = new ArrayList();
	/**
	 * directories holds canonical paths; directoryMap maps each directory to its own map from file
	 * to the last-modified time seen on the previous scan.
	 */
	private Map directoryMap = new HashMap();
	protected String[] extensions = { "xml" };
	protected boolean recursive = false;
	/**
	 * Static, so all watchers share one reference, and every constructor reassigns it.
	 */
	private static SchedulerService schedulerService = null;

	/**
	 * Creates a watcher for a directory.
	 * @param dirName
	 * @param pollInterval
	 * @param listener
	 * @param extensions
	 */
	public Watcher(String dirName, long pollInterval, Listener listener,String extensions){
		 // Values below one, such as the 0 a caller gets from an unset interval, fall back to 120
		 // seconds.
		 if( pollInterval < 1 )
	            pollInterval = TWO_MINUTES;
		 setInterval(pollInterval);
		 addWatchedDirectory(dirName);
		 addListener(listener);
		 if(extensions !=null) setExtensions(extensions);
		 schedulerService = ServiceFactory.getSchedulerService();
		 }


	/**
	 * Adds a listener to be notified of modified files.
	 * @param listener
	 */
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public void addWatchedDirectory(String watchedDirectory){
		 try	{
		      File file = new File(watchedDirectory);
		      // A missing directory is created first; if it still is not a directory, the failure
		      // is logged and nothing is added, so no exception reaches the caller.
		      if (!file.exists()) file.mkdirs();
		      if (file.exists() && file.isDirectory())  {
		        // Stored canonical, and the list allows duplicates, so adding the same directory
		        // twice scans it twice per pass.
		        directories.add(file.getCanonicalFile());
                String message=RB.getString(this,"Watcher.Watching", watchedDirectory );
                CFLogs.SERVER_LOG.debug(message);
                }
		      else {
                String message = RB.getString(this,"Watcher.WatchFailed", watchedDirectory );
                CFLogs.SERVER_LOG.error(message);
                }
		    }
		    catch (IOException ioException) {
                String message = RB.getString(this,"Watcher.WatchFailed", watchedDirectory );
				CFLogs.SERVER_LOG.error(message, ioException);
		    }


	}

    public void checkWatchedDirectories() {
		Iterator directoryIterator = directories.iterator();
		while (directoryIterator.hasNext()) {
			File directory = (File) directoryIterator.next();
			Map contents = (Map) directoryMap.get(directory);
			if (contents == null) {
				contents = new HashMap();
				directoryMap.put(directory, contents);
			}
			List files = new ArrayList();
			getFiles(directory, files);
			List filesModified = new ArrayList();
			for (int i = 0; i < files.size(); i++) {
				File file = (File) files.get(i);
                if(!directory.equals(file)) {
        			// A file seen for the first time has no entry and is only recorded, so files
        			// created between scans are not reported. A file stored at 1000 and now at
        			// 2000 is reported, while an equal or older time is not.
        			if (contents.containsKey(file)) {
    					Long oldLastModified = (Long) contents.get(file);
    					if (oldLastModified.longValue() < file.lastModified())
    						filesModified.add(file);
        			}
        			// The time is recorded for every file on each scan, so a single change is
        			// reported once; deleted files keep their old entries.
        			contents.put(file, new Long(file.lastModified()));
                }
			}
			if (filesModified.size() > 0) {
				// A failing listener is logged for that directory only, so the remaining
				// directories in the pass are still scanned.
				try {
					fireFileModifiedEvent(directory, filesModified);
				}
				catch (Throwable t) {
					CFLogs.SERVER_LOG.error("Watcher: listener failed for " + directory, t);
				}
			}
    	}
    }

    public void run() {
	    	CFLogs.SERVER_LOG.debug("Watcher::run() " + new Date());
	        checkWatchedDirectories();
            try {
    			// Rescheduling after the scan measures the interval from the end of each pass,
    			// e.g. 120 seconds becomes now plus 120000 ms. If scheduling fails it is only
    			// logged, and this run schedules nothing further.
    			schedulerService.schedule(this,
    			    System.currentTimeMillis()+ pollInterval*1000);
            } catch (Exception exception) {
                String message=RB.getString(this,"Watcher.ScheduleFailed");
                CFLogs.SERVER_LOG.error(message, exception);
            }
    }

    public void start() throws ServiceException{
           try {
			// Schedules the first run one interval from now and, unlike run, rethrows a failure as
			// ServiceException.
			schedulerService.schedule(this,
			    System.currentTimeMillis()+ pollInterval*1000);
               } catch (Exception exception) {
                String message=RB.getString(this,"Watcher.ScheduleFailed");
                CFLogs.SERVER_LOG.error(message, exception);
                throw new ServiceException(exception);
           				}
    }

    public void stop() throws ServiceException{
           try {
			schedulerService.cancel(this);
               } catch (Exception exception) {
                String message=RB.getString(this,"Watcher.UnscheduleFailed");
                CFLogs.SERVER_LOG.error(message, exception);
                throw new ServiceException(exception);
           }
    }

	/**
	 * returns the poll interval for this watcher
	 */
	public long getInterval() {
    	return pollInterval;
    }

	/**
	 * sets the poll interval for this watcher
	 */
	public void setInterval(long newInterval) {
		// Values below one and the current value are ignored, so the interval never drops below
		// one second.
		if( newInterval != pollInterval && newInterval >= 1 ){
    		pollInterval = newInterval;
    	}
    }

	/**
	 * gets the list of extensions being watched
	 * @return the extensions to be watched
	 */
	public String[] getExtensions() {
    	return extensions;
    }


	/**
	 * sets a list of extensions to watch
	 * @param extensionsString comma separated extensions to be watched
	 */
	public void setExtensions(String extensionsString) {
    	// Blank or null input keeps the previous list. Tokens are split on commas without
    	// trimming, so "xml,log" gives {"xml", "log"}, and empty tokens between commas are
    	// skipped.
    	if( extensionsString != null && extensionsString.trim().length() > 0 ) {
    		List extensionList = new ArrayList();
    		StringTokenizer tokenizer = new StringTokenizer(extensionsString, ",");
    		while(tokenizer.hasMoreTokens())
    			extensionList.add(tokenizer.nextToken());
    		String[] extensionArray = (String[])extensionList.toArray(new String[extensionList.size()]);
    		if( extensionList.size() > 0 )
    			extensions = extensionArray;
    	}
    }

     /**
	 * Fires a file modified event.
	 * @param file The watched directory.
	 * @param list The modified files.
	 */
	private void fireFileModifiedEvent(File file,List list) {
        Iterator iterator = listeners.iterator();
        while( iterator.hasNext() ) {
            Listener listener = (Listener)iterator.next();
            // Each listener gets its own list of just the files it accepts, and is not called when
            // that list is empty.
            List toBeNotified= new ArrayList();
	            for(int i=0;i<list.size();i++){
	            if (listener.isInterested((File)list.get(i))){
	            	toBeNotified.add(list.get(i));
	            }
            }
            	if (toBeNotified.size()>0) listener.filesModified(toBeNotified);
        }
	}

    /**
	 * implements file name filter
	 * @param dir
	 * @param name
	 * @return boolean if this is a directory or file is allowed to be watched  for any changes
	 */
    public boolean accept( File dir, String name){
		// Directories pass only when recursive is set. Files match by case-insensitive suffix with
		// no dot required, so "xml" accepts "web.XML" and also "fooxml" but not a name equal to
		// the extension itself, while "*" accepts everything.
		if( recursive && ( new File( dir.toString() + File.separator + name)).isDirectory() ) {
			return true;
		} else {
			for( int i = 0; i < extensions.length; ++i ) {
				String extension = extensions[i];
				if( "*".equals(extension) )
					return true;
				else {

				if( name.length() > extension.length() ) {
					if ( extension.compareToIgnoreCase( name.substring( name.length() - extension.length() ) ) == 0)
						return true;
					}
				}
			}
		}
		return false;
	}


   /**
	 * collects the accepted files in a directory, descending into
	 * subdirectories only when recursive is set
	 * @param dir
	 * @param found
	 */
	private void getFiles(File dir, List found){
		// listFiles returns null when the path is not a readable directory, which leaves found
		// unchanged.
		File[] files = dir.listFiles( this );
		if( files != null ) {
    		for(int i = 0; i < files.length; ++i) {
    			File tmp = files[i];

				if( tmp.isDirectory() ) {
	    			if( recursive ) {
	    				getFiles(tmp, found);
	    			}
	    		} else {
	    			found.add(tmp);
	    		}
    		}
    	}
	}
  }
