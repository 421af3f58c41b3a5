/*
 * Renders content through a StormBase renderer into a hidden frame, waits for rendering to finish,
 * then has the frame export the result using the parameters and section queue. The three
 * ProcessContent overloads build a ContentLoader from a string, a URL or a file, adding the
 * charset from parameters to the MIME type, and pass it to processContent. processContent installs
 * a viewport callback whose render-done listener shares a Waiter with the calling thread. The
 * listener sets the waiter's response, and the caller blocks on it for up to the request timeout.
 * When sectionQueue is null, the renderer is disposed and set to null after the call.
 */
package coldfusion.document;

import coldfusion.server.ServiceFactory;
import coldfusion.util.Waiter;
import coldfusion.util.WaiterTimeoutException;

import com.icesoft.util.trackers.RenderDoneTracker;
import com.icesoft.util.trackers.RenderDoneTrackerListener;

import ice.storm.ContentLoader;
import ice.storm.StormBase;
import ice.storm.Viewport;
import ice.storm.ViewportCallback;

import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class DocumentProcessor
{
	
	/**
	 * One renderer is shared by every call on this instance; processContent releases it when
	 * sectionQueue is null.
	 */
	private StormBase _stormBase = null;
	
	public DocumentProcessor()
	{			
		_stormBase = new StormBase();
	}
	
	public void ProcessContent(String content, Hashtable parameters, URL base, Vector sectionQueue) throws Exception
	{
		String charset = (String)parameters.get("charset");
		InputStream in = new ByteArrayInputStream(content.getBytes(charset));
		ContentLoader cl = new ContentLoader(base, in, "text/html; charset="+charset);
		processContent(cl, parameters, sectionQueue);
	}
	
	public void ProcessContent(Hashtable parameters, URL url, Vector sectionQueue, String mimeType) throws Exception
	{
		String charset = (String)parameters.get("charset");
		// For example, "text/html" with charset "UTF-8" becomes "text/html; charset=UTF-8".
		mimeType = mimeType+"; charset="+charset;
		ContentLoader cl = new ContentLoader(url, mimeType);
		processContent(cl, parameters, sectionQueue);
	}
	
	public void ProcessContent(Hashtable parameters, File file, Vector sectionQueue, String mimeType) throws Exception
	{
		String charset = (String)parameters.get("charset");
		InputStream in = null;
		try
		{
			in = new FileInputStream(file);
			mimeType = mimeType+"; charset="+charset;
			// The stream is closed in the finally block only after processContent returns, because
			// processContent blocks until rendering has finished.
			ContentLoader cl = new ContentLoader(file.toURL(), in, mimeType);
			processContent(cl, parameters, sectionQueue);
		}
		finally
		{
				if (in != null)
				{
					in.close();
				}
		}
	}
	
	public void processContent(ContentLoader cl, Hashtable parameters, Vector sectionQueue) throws Exception 
	{	
		try
		{	
				Waiter taskwaiter = new Waiter();
				// The id is "CFDOCUMENT" followed directly by the thread name, so a thread named
				// "web-1" gives "CFDOCUMENTweb-1".
				String id = new StringBuffer("CFDOCUMENT").append(Thread.currentThread().getName()).toString();
				// The limit is in seconds and is turned into milliseconds, so 60 becomes 60000.
				long requestTimeOut = ServiceFactory.getRuntimeService().getRequestTimeoutLimit()*1000L;
				boolean bRequestTimeOut = ServiceFactory.getRuntimeService().timeoutRequests();
				if(bRequestTimeOut == false)
				{
					requestTimeOut = 0;
				}
				
				DocumentViewportCallback dvc = new DocumentViewportCallback(taskwaiter);
				// The callback has to be installed before renderContent so the renderer can ask it
				// for the frame to draw into.
				_stormBase.setViewportCallback(dvc);
				_stormBase.setComponentToolkitName("swing");						
				try 
				{
					_stormBase.renderContent(cl, id);
					try
					{
						// Blocks until renderingDone sets a response. A null response means
						// success, and anything else is an error message.
						String msg = (String)taskwaiter.getResponse(requestTimeOut);
						if (msg != null)
						{
							throw (new DocumentRenderException(msg));
						}
						dvc.getBrowserPanel().exportContent(parameters, sectionQueue);
						
						// With a null sectionQueue, the frame is hidden and dropped after export;
						// otherwise it is kept.
						if (sectionQueue == null)
							dvc.dispose();
					}
					catch(WaiterTimeoutException wtx)
					{
						// On timeout, loading is stopped and the renderer suspended before the
						// timeout exception is thrown.
						_stormBase.stopLoading(dvc.getViewportName());
						_stormBase.suspend();
						throw new DocumentProcessTimeOutException(requestTimeOut);
					}
				} 
				catch(Exception ex)
				{
					// The timeout exception thrown above is also caught here, so stopLoading and
					// suspend run a second time for it.
					_stormBase.stopLoading(dvc.getViewportName());
					_stormBase.suspend();
					throw ex;
				}

		}
		finally
		{
			if (_stormBase != null && sectionQueue == null)
			{
				_stormBase.dispose();
				_stormBase = null;
			}
		}
	}
		
	// class to fetch viewport callbacks so we can render into the frame
	private class DocumentViewportCallback implements ViewportCallback 
	{
		/**
		 * Set only by init; createTopLevelContainer and dispose both read it.
		 */
		private StormBase stormBase;
	    private DocumentFrame browserFrame;
		private String viewportId = null;
		private RenderDoneTracker rt = null;
		
		private Waiter taskwaiter = null;
		
		public DocumentViewportCallback(Waiter taskwaiter) 	{
			this.taskwaiter = taskwaiter;
		}
		
		public DocumentFrame getBrowserPanel()
		{
			return(browserFrame);
		}
		
		public String getViewportName()
		{
			return(viewportId);
		}
		
	    public Container createTopLevelContainer(final Viewport viewport) 
		{
			viewportId = viewport.getId();
			
			// The frame is built only once and reused by later viewports until
			// disposeTopLevelContainer clears it.
			if (browserFrame == null )
			{
				browserFrame = new DocumentFrame(stormBase, viewport);
				browserFrame.setVisible(false);
			}
			// A new tracker is made for each viewport and registered on stormBase under that
			// viewport's id.
			rt = new RenderDoneTracker(viewport.getId());
			rt.addTrackerListener(new RenderDoneTrackerListener() {
				public void renderingDone(String viewportId, int resolutionType, String msg) {
					// 0 wakes the waiter without a message; 1 and 2 pass the message on and drop the frame
					if (resolutionType == 0) {
						taskwaiter.setResponse(null);
					} else if (resolutionType == 1) {
						taskwaiter.setResponse(msg);
						disposeTopLevelContainer(stormBase.findViewportByName(viewportId));
					} else if (resolutionType == 2) {
						taskwaiter.setResponse(msg);
						disposeTopLevelContainer(stormBase.findViewportByName(viewportId));
					}
				}
			});
			stormBase.addPropertyChangeListener(rt,viewport.getId());
	        // The frame's panel is handed back as the container the viewport renders into.
	        return browserFrame.getPanel();
		}
		
	    public void disposeTopLevelContainer(Viewport viewport) 
		{
			// The null check makes a second disposal do nothing.
			if (browserFrame != null )
			{
				browserFrame.setVisible(false);
				browserFrame = null;
			}
	    }
	    
	    public void processViewportMessage(Viewport viewport, String messageName, Object addArg, Object value) {}
	    
		public void init(StormBase stormBase) 
		{
			this.stormBase = stormBase;
		}
	    
		protected void dispose()
		{
			// Finds the viewport again by the id stored in createTopLevelContainer.
			disposeTopLevelContainer(stormBase.findViewportByName(viewportId));
		}
	}

}
