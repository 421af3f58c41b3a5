package com.elsanex.designer;

import java.io.IOException;

import org.eclipse.swt.widgets.Display;

/**
 * Opens a URL on its own thread. The display is kept only for launchLater.
 */
final class BrowserLaunchThread extends Thread {
    
    
    /**
     * URL of the page to display
     */
    private String url;
    
    private Display display;

    /**
     * Creates a thread with a specified name, url to open, and display
     * @param name the name of the thread
     * @param url the URL of the document to view
     * @param display the Display instance for GUI access
     */
    BrowserLaunchThread(BrowserLauncher owner, String name, String url, Display display) {
        super(name);
        this.owner = owner;
    	this.url = url;
        this.display = display;
    }
    
    @Override
    public final void run() {
		try {            
		    // The flag is true while a browser this launcher started is still running. In that
		    // case the URL goes to it through -remote instead of a new process.
		    Process p;
		    synchronized (owner) {
		        if (owner.launchFlag == true) {
		            // open the URL in an already running browser
		            Runtime.getRuntime().exec(new String[] {owner.browserCommand, "-remote", "openURL(" + url + ")"});
		            return;
		        }
		        // start a new browser process and wait for it to exit
		        p = owner.execBrowser(url);
                // Set only after the process has started. The finally clears it once the browser
                // exits or the wait is interrupted.
                owner.launchFlag = true;
		    }
		        try {
		            if (p != null) p.waitFor();
		        } catch (InterruptedException ex) {		            
				    // waiting was interrupted
                    owner.launchLater(display);
		        } finally {
		            synchronized (owner) {
	                    owner.launchFlag = false;
		            }
		        }
		    
		} catch (IOException e) {
		    // the browser could not be started
		    owner.launchLater(display);	           		
		}				
    }
    
    private BrowserLauncher owner;
}
