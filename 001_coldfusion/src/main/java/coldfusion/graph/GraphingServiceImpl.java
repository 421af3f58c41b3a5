/*
 * Wraps two chart engines as a server service: an older image engine built in the constructor and
 * a newer one created either at construction, when a servlet context is given, or on first use.
 * load reads the settings map from the config file and pushes cache path, cache type, cache size
 * and engine count into both engines. start tunes the older engine and sets the watermark, and the
 * status it leaves decides whether later requests are refused. Each generate or fetch call first
 * makes sure the engines are initialized, then picks an engine by its boolean flag and runs the
 * engine work inside privileged blocks.
 */
package coldfusion.graph;

import coldfusion.filter.FusionContext;
import coldfusion.log.CFLogs;
import coldfusion.runtime.NeoException;
import coldfusion.server.ConfigMap;
import coldfusion.server.GraphingService;
import coldfusion.server.LicenseService;
import coldfusion.server.ServiceBase;
import coldfusion.server.ServiceException;
import coldfusion.server.ServiceFactory;
import coldfusion.util.Utils;

import com.gp.MxResourceRepository;
import com.gp.api.jsp.MxChartDescription;
import com.gp.api.jsp.MxServerComponent;
import com.gp.api.jsp.MxServerProperties;
import com.gp.api.model.MxChartModel;
import com.gp.api.model.MxWidgetModel;
import com.gp.api.support.MxRuntimeException;
import com.gp.image.ExServerComponent;
import com.gp.image.JSPServerComponent;
import com.gp.image.server.IcDescription;
import com.gp.image.server.IcProperties;
import com.gp.xml.util.XmlInputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;


/**
 * Status codes are plain ints: 16 is the starting value and the value left after any failed start,
 * and every generate or fetch method refuses work while it holds.
 */
public class GraphingServiceImpl
  extends ServiceBase
  implements GraphingService
{
  private static final int DEFAULT_CACHE_SIZE = 50;
  private static final int DEFAULT_MAX_ENGINES = 4;
  private File _configFile;
  private String _graphingPath;
  /**
   * Starts at 16, so generateGraph, generateBytes and getGraphData throw until start has finished
   * successfully.
   */
  private int _status = 16;
  private int _cacheType = 1;
  private String _fontPath;
  private JSPServerComponent _engine;
  private MxServerComponent _wc50Engine;
  /**
   * Becomes true only inside the synchronized initializeEngine(ServletContext), and from then on
   * stop and initializeEngine call gc on both engines.
   */
  private boolean _engineInitialized = false;
  /**
   * Filled by the background thread on Mac OS X when engine creation fails; start checks it first
   * and keeps the service at status 16.
   */
  private Exception OSXThrownException = null;
  /**
   * Loaded by load; getCacheType, getCacheSize, getMaxEngines, getCachePath and getServletName all
   * read it, so they need load to have run first.
   */
  private ConfigMap _settings = null;
  /**
   * Last directory that setCachePath accepted; getCachePath falls back to it when the settings
   * hold no CachePath.
   */
  private String _cachePath;
  /**
   * Kept so the Mac OS X worker thread and initializeGraphingEngine can reach the context after
   * the constructor passes it in.
   */
  private ServletContext constructorServletContext;
  
  /**
   * The fonts folder is always derived from the canonical graphing path. Without a context, the
   * newer engine stays null until initializeEngine(ServletContext) creates it, and no file watch
   * is set up.
   */
  public GraphingServiceImpl(File configFile, String graphingPath, ServletContext context)
  {
    this._configFile = configFile;
    this._graphingPath = Utils.getCanonicalPath(graphingPath);
    this._fontPath = (this._graphingPath + File.separator + "fonts");
    this._engine = new JSPServerComponent();
    if (context != null)
    {
      this.constructorServletContext = context;
      initializeGraphingEngine();
      setEnableWatch(true);
      setWatchFile(this._configFile);
    }
  }
  
  private void setOSXThrownException(Exception exception)
  {
    this.OSXThrownException = exception;
  }
  
  /**
   * Monitor for the handshake between the constructor's thread and the Mac OS X worker thread.
   */
  private Object waitObject;
  /**
   * Creates the newer engine. On Mac OS X the creation runs on a new thread while the caller
   * blocks until it finishes. Failures there are stored rather than thrown, while on other systems
   * they reach the constructor's caller directly.
   */
  private void initializeGraphingEngine()
  {
    String osName = System.getProperty("os.name");
    if (osName.equalsIgnoreCase("Mac OS X"))
    {
      // On Mac OS X the engine is created on a separate thread while this one waits for it.
      Runnable r = new Runnable()
      {
        public void run()
        {
          try
          {
              GraphingServiceImpl.this._wc50Engine = MxServerComponent.getDefaultInstance(GraphingServiceImpl.this.constructorServletContext);
          }
          catch (Exception ex)
          {
            GraphingServiceImpl.this.setOSXThrownException(ex);
          }
          finally {
            // Notifying in finally wakes the waiting caller whether creation succeeded or failed,
            // so the constructor never stays blocked on an exception.
            synchronized (GraphingServiceImpl.this.waitObject)
            {
                try
                {
                    GraphingServiceImpl.this.waitObject.notify();
                }
                catch (Exception e)
                {
                }
            }
          }
        }
      };
      Thread notTheMainThread = new Thread(r);

      // The monitor must exist before the thread starts, because the worker synchronizes on it in
      // its finally block.
      this.waitObject = new Object();
      synchronized (this.waitObject)
      {
          // The thread is started while this thread holds the monitor, so the worker cannot reach
          // notify until wait releases the lock. Starting it outside the block could let notify
          // fire before wait and leave the caller waiting.
          notTheMainThread.start();
          try
          {
              // An interrupt ends the wait early, and the constructor then carries on, possibly
              // before _wc50Engine has been set.
              this.waitObject.wait();
          }
          catch (InterruptedException e)
          {
          }
      }
    }
    else
    {
      // Off Mac OS X, the engine is created on the calling thread.
      this._wc50Engine = MxServerComponent.getDefaultInstance(this.constructorServletContext);
    }
  }
  
  public void start()
    throws ServiceException
  {
    // A failure from the Mac OS X creation thread ends start here, so none of the engine setup
    // below runs.
    if (this.OSXThrownException != null) {
      CFLogs.SERVER_LOG.warn("Graphing service is unavailable", this.OSXThrownException);
      setStatus(16);
      return;
    }
    try
    {
      // Status 2 holds while the older engine is being configured; it becomes 4 only if every step
      // below succeeds.
      setStatus(2);
    
      super.start();
      this._engine.THROWEXCEPTION = true;
      this._engine.MINTIMEOUT = 60000L;
      this._engine.MAXTIMEOUT = 600000L;
      this._engine.REFRESH = 5000L;
    
      // Maps the virtual folder "Fonts" to the fonts directory computed in the constructor.
      this._engine.vdTable.define("Fonts", this._fontPath);
      // Each define maps a MIME type to file extensions, and several extensions are separated by
      // semicolons, as for JPEG.
      this._engine.mime.define("application/x-shockwave-flash=.swf");
      this._engine.mime.define("image/svg-xml=.svg");
      this._engine.mime.define("image/png=.png");
      this._engine.mime.define("image/jpeg=.jpg;.jpeg");
      this._engine.mime.define("image/vnd.wap.wbmp=.wbmp");
      // Aliases Java logical font names and common short names to installed fonts, so chart styles
      // that name them still render.
      this._engine.fontMap.register("dialog", "Arial");
      this._engine.fontMap.register("sansserif", "Arial");
      this._engine.fontMap.register("dialoginput", "Arial");
      this._engine.fontMap.register("helvetica", "Arial");
      this._engine.fontMap.register("helv", "Arial");
      this._engine.fontMap.register("courier", "Courier New");
      this._engine.fontMap.register("monospaced", "Courier New");
      this._engine.fontMap.register("timesroman", "Times New Roman");
      this._engine.fontMap.register("serif", "Times New Roman");
      this._engine.fontMap.register("arialunicodems", "ArialUnicodeMS");
    
      setUpWatermark();
    
      setStatus(4);
    }
    catch (Throwable th)
    {
      // Any Throwable during setup is logged and leaves the service refusing requests instead of
      // propagating out of start.
      CFLogs.SERVER_LOG.warn("Graphing service is unavailable", th);
      setStatus(16);
    }
  }
  
  /**
   * Sets a static watermark string when the license service reports a developer license and clears
   * it otherwise, so it affects every chart drawn in the process. If the license service is
   * unavailable, the current value is left unchanged.
   */
  public void setUpWatermark()
  {
    try
    {
      LicenseService licenseService = ServiceFactory.getLicenseService();
      if (licenseService.isDeveloper()) {
        MxResourceRepository.Watermark = "Macromedia ColdFusion MX 7 Developer Edition\nNot For Production Use";
      } else {
        MxResourceRepository.Watermark = null;
      }
    }
    catch (ServiceFactory.ServiceNotAvailableException se) {}
  }
  
  public void stop()
    throws ServiceException
  {
    // Status is 8 while stopping and 16 once the base class has stopped.
    setStatus(8);
    // Both engines are collected only after initializeEngine has run, since the newer engine may
    // still be null before then.
    if (this._engineInitialized)
    {
      this._engine.gc();
      this._wc50Engine.gc();
    }
    super.stop();
    setStatus(16);
  }
  
  public void load()
    throws ServiceException
  {
    try
    {
      // The config file holds a Vector whose first element is the settings ConfigMap; a missing
      // element or a wrong type fails the cast and becomes a ServiceException.
      Vector settingsVector = (Vector)deserialize(this._configFile);
      this._settings = ((ConfigMap)settingsVector.elementAt(0));
      this._settings.init(this, "settings");
      this._settings.setConfigMapListener(this);
      // With no CachePath stored, the cache goes to a "cache" folder under the graphing path, e.g.
      // /opt/graph gives /opt/graph/cache.
      String cachePath = (String)this._settings.get("CachePath");
      if (cachePath == null) {
        cachePath = this._graphingPath + File.separator + "cache";
      }
      // The path is set before the cache type because setCacheType with type 1 reuses it. A
      // missing numeric setting makes a cast or intValue fail, and that is wrapped and rethrown
      // below.
      setCachePath(cachePath);
      setCacheType(((Number)this._settings.get("CacheType")).intValue(), cachePath);
      setCacheSize(((Number)this._settings.get("CacheSize")).intValue());
      setMaxEngines(((Number)this._settings.get("MaxEngines")).intValue());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw new ServiceException(ex);
    }
  }
  
  public void store()
    throws ServiceException
  {
    // Writes the settings back in the same single-element Vector layout that load reads.
    Vector settingsVector = new Vector();
    settingsVector.addElement(this._settings);
    serialize(settingsVector, this._configFile);
    // getCachePath prefers the stored CachePath over the last applied one, so the type is
    // reapplied with the path about to be set.
    setCacheType(((Number)this._settings.get("CacheType")).intValue(), getCachePath());
    setCacheSize(((Number)this._settings.get("CacheSize")).intValue());
    setMaxEngines(((Number)this._settings.get("MaxEngines")).intValue());
    if (this._settings.get("CachePath") != null) {
      setCachePath((String)this._settings.get("CachePath"));
    }
  }
  
  public int getStatus()
  {
    return this._status;
  }
  
  public Map getSettings()
  {
    return this._settings;
  }
  
  /**
   * Type 0 keeps images in memory (SAVE 1 on the older engine), and type 1 writes them under the
   * cache path (SAVE 0 plus an "Images" folder mapping). Any other value, e.g. 2, throws
   * UnknownCacheTypeException. The newer engine is skipped while null, and
   * initializeEngine(ServletContext) reapplies the settings after creating it.
   */
  private void setCacheType(int cacheType, String cachePath)
  {
    switch (cacheType)
    {
    case 0: 
      this._engine.SAVE = 1;
      if (this._wc50Engine != null) {
        this._wc50Engine.getProperties().cache = MxServerProperties.Cache.MEMORY;
      }
      
      break;
    case 1: 
      this._engine.SAVE = 0;
      this._engine.vdTable.define("Images", cachePath);
      if (this._wc50Engine != null) {
        this._wc50Engine.getProperties().cache = MxServerProperties.Cache.FILE;
        this._wc50Engine.getProperties().folders.define("Images", cachePath);
      }
      break;
    default: 
      throw new UnknownCacheTypeException(cacheType);
    }
  }
  
  /**
   * Reads the stored setting, not the value last pushed into the engines.
   */
  public int getCacheType()
  {
    return ((Number)this._settings.get("CacheType")).intValue();
  }
  
  /**
   * Creates missing directories first. If creation fails or the path names a file, it throws
   * InvalidCacheDirectoryException, and _cachePath and both engines keep their previous folder.
   */
  private void setCachePath(String cacheDir)
  {
	File of = new File(cacheDir);
	if (!of.exists()) {
		of.mkdirs();
	}
	if ((of.exists()) && (of.isDirectory()))
	{
	  this._engine.vdTable.define("Images", cacheDir);
	  if (this._wc50Engine != null) {
	    this._wc50Engine.getProperties().folders.define("Images", cacheDir);
	  }
	  this._cachePath = cacheDir;
	}
	else
	{
	  throw new InvalidCacheDirectoryException(cacheDir);
	}
  }
  
  /**
   * A CachePath in the settings wins; otherwise the last directory accepted by setCachePath is
   * returned, or null if none was.
   */
  public String getCachePath()
  {
	String result = (String)this._settings.get("CachePath");
	if (result == null) {
		result = this._cachePath;
	}
	return result;
  }
  
  /**
   * The same size goes to both engines, under the field names each engine uses.
   */
  private void setCacheSize(int cacheSize)
  {
    this._engine.CACHESIZE = cacheSize;
    if (this._wc50Engine != null) {
      this._wc50Engine.getProperties().cacheSize = cacheSize;
    }
  }
  
  public int getCacheSize()
  {
    return ((Number)this._settings.get("CacheSize")).intValue();
  }
  
  /**
   * The value becomes MAXCHARTS on the older engine and maxThreads on the newer one.
   */
  private void setMaxEngines(int maxEngines)
  {
    this._engine.MAXCHARTS = maxEngines;
    if (this._wc50Engine != null) {
      this._wc50Engine.getProperties().maxThreads = maxEngines;
    }
  }
  
  public int getMaxEngines()
  {
    return ((Number)this._settings.get("MaxEngines")).intValue();
  }
  
  /**
   * Refuses work at status 16, initializes or collects the engines, then renders an image tag with
   * the older engine when newFormat is false and with the newer one otherwise. Every failure after
   * the status check, including a cache directory that cannot be created, is wrapped in
   * GraphingEngineException.
   */
  public String generateGraph(String graphType, int height, int width, String contextPath, String url, String xmlStyle, String xmlContents, boolean newFormat)
  {
    if (getStatus() == 16) {
      throw new GraphingServiceUnavailableException();
    }
    try
    {
      AccessController.doPrivileged(new PrivilegedAction()
      {
        public Object run()
        {
          GraphingServiceImpl.this.initializeEngine();
          return null;
        }
      });
      if (!newFormat) {
        final IcDescription graph = generateImageSpec(width, height, graphType, xmlStyle, xmlContents, url);
              
        // The older engine's path ends in "?graphID=", while the newer engine's path below also
        // carries "graphCache=wc50".
        final String sPathStr = getServletPathString(contextPath, "?graphID=");
        String imageTag = (String)AccessController.doPrivileged(new PrivilegedAction()
        {
          public Object run()
          {
        
	        	  try {
	        		  return GraphingServiceImpl.this._engine.getImageTag(graph, sPathStr);
	        	       } catch (MxRuntimeException e) {
	        	           // When the engine fails because a file is missing and the cache
	        	           // directory from the registered graphing service does not exist, the
	        	           // directory is created and the tag is tried once more. If mkdirs fails,
	        	           // a ChartingCacheException is thrown; if the directory already exists,
	        	           // the original error is rethrown.
	        	           if (e.getCause() instanceof FileNotFoundException) {
	        	               GraphingService graphService = ServiceFactory.getGraphingService();
	        	               File file = new File(graphService.getCachePath());
	        	               if (!file.exists()) {
	        	               if (!file.mkdirs())
	        	                   throw new ChartingCacheException(GraphingServiceImpl.this,graphService.getCachePath());
	        	               else
	        	                   return GraphingServiceImpl.this._engine
	        	                           .getImageTag(graph, sPathStr);
	        	               } else {
	        	               throw e;
	        	               }
	        	           } else {
	        	          throw e;
	        	           }
	        	}
          }
        });
        return imageTag;
      }
      // Built outside the privileged block, so XML parsing errors from the chart contents reach
      // the outer catch directly.
      final MxChartDescription mxchartdescription = generateChartDescription(width, height, graphType, xmlStyle, xmlContents);
      
      final String sPathStr = getServletPathString(contextPath, "?graphCache=wc50&graphID=");
      String imageTag = (String)AccessController.doPrivileged(new PrivilegedAction()
      {
        public Object run()
        {
      
      	  try {
      		  return GraphingServiceImpl.this._wc50Engine.getImageTag(mxchartdescription, sPathStr);
      	       } catch (MxRuntimeException e) {
      	           // Same single retry as for the older engine: recreate the missing cache
      	           // directory and request the tag again.
      	           if (e.getCause() instanceof FileNotFoundException) {
      	               GraphingService graphService = ServiceFactory.getGraphingService();
      	               File file = new File(graphService.getCachePath());
      	               if (!file.exists()) {
      	               if (!file.mkdirs())
      	                   throw new ChartingCacheException(GraphingServiceImpl.this,graphService.getCachePath());
      	               else
      	                   return GraphingServiceImpl.this._wc50Engine
      	                           .getImageTag(mxchartdescription, sPathStr);
      	               } else {
      	               throw e;
      	               }
      	           } else {
      	          throw e;
      	           }
      	}
        }
      });
      return imageTag;
    }
    catch (Throwable th)
    {
      throw new GraphingEngineException(th);
    }
  }
  
  /**
   * Parses xmlContents with the newer engine's own XML parser and stores the model back as XML. It
   * relies on _wc50Engine being non-null, which the preceding initializeEngine call ensures.
   */
  private MxChartDescription generateChartDescription(int w, int h, String graphType, String xmlStyle, String xmlContents)
  {
    MxChartDescription chartDescription = this._wc50Engine.newImageSpec();
    chartDescription.width = w;
    chartDescription.height = h;
    chartDescription.type = graphType;
    chartDescription.rsel = -1;
    chartDescription.csel = 0;
    chartDescription.style = xmlStyle;
    chartDescription.model = ((MxWidgetModel)MxChartModel.read(new XmlInputStream(new StringReader(xmlContents)), this._wc50Engine.getProperties().getXmlParser())).toXML();
    
    return chartDescription;
  }
  
  /**
   * Builds context path plus servlet name plus suffix, adding a leading slash only to a non-empty
   * path without one. With servlet name "S", "app" gives "/appS?graphID=" and "" gives
   * "S?graphID="; a null context path throws NullContextPathException.
   */
  private String getServletPathString(String contextPath, String extraInfo)
  {
    StringBuffer servletPath = new StringBuffer();
    if (contextPath == null) {
      throw new NullContextPathException();
    }
    if ((!contextPath.equals("")) && (!contextPath.startsWith("/"))) {
      servletPath.append("/");
    }
    servletPath.append(contextPath);
    servletPath.append(getServletName());
    servletPath.append(extraInfo);
    final String sPathStr = servletPath.toString();
    return sPathStr;
  }
  
  /**
   * Copies the request straight into the older engine's spec, with the URL used as the chart's
   * link.
   */
  private IcDescription generateImageSpec(int width, int height, String graphType, String xmlStyle, String xmlContents, String url)
  {
    IcDescription graph = this._engine.newImageSpec();
    graph.width = width;
    graph.height = height;
    graph.type = graphType;
    graph.xstl = xmlStyle;
    graph.xcnt = xmlContents;
    graph.href = url;
    return graph;
  }
  
  /**
   * Without the flag, the older engine is used.
   */
  public String generateGraph(String graphType, int height, int width, String contextPath, String url, String xmlStyle, String xmlContents)
  {
    return generateGraph(graphType, height, width, contextPath, url, xmlStyle, xmlContents, false);
  }
  
  public byte[] generateBytes(String graphType, int height, int width, String url, String xmlStyle, String xmlContents)
    throws IOException
  {
    return generateBytes(graphType, height, width, url, xmlStyle, xmlContents, false);
  }
  
  /**
   * Same gating and initialization as generateGraph, but returns the rendered bytes. isNewCharting
   * picks the newer engine, and any engine failure is wrapped in GraphingEngineException inside
   * the privileged block and wrapped again by the outer catch.
   */
  public byte[] generateBytes(String graphType, int height, int width, String url, String xmlStyle, String xmlContents, boolean isNewCharting)
    throws IOException
  {
    if (getStatus() == 16) {
      throw new GraphingServiceUnavailableException();
    }
    try
    {
      AccessController.doPrivileged(new PrivilegedAction()
      {
        public Object run()
        {
          GraphingServiceImpl.this.initializeEngine();
          return null;
        }
      });
      if (isNewCharting)
      {
        final MxChartDescription chart = generateChartDescription(width, height, graphType, xmlStyle, xmlContents);
                
        byte[] bytes = (byte[])AccessController.doPrivileged(new PrivilegedAction()
        {
          public Object run()
          {
            try
            {
              return GraphingServiceImpl.this._wc50Engine.getBytes(chart);
            }
            catch (Throwable th)
            {
              throw new GraphingServiceImpl.GraphingEngineException(th);
            }
          }
        });
        return bytes;
      }
      final IcDescription graph = generateImageSpec(width, height, graphType, xmlStyle, xmlContents, url);
               
      byte[] bytes = (byte[])AccessController.doPrivileged(new PrivilegedAction()
      {
        public Object run()
        {
          try
          {
            return GraphingServiceImpl.this._engine.getBytes(graph);
          }
          catch (Throwable th)
          {
            throw new GraphingServiceImpl.GraphingEngineException(th);
          }
        }
      });
      return bytes;
    }
    catch (Throwable th)
    {
      throw new GraphingEngineException(th);
    }
  }
  
  /**
   * Returns the bytes cached under graphID. use50Cache must match the engine that produced the ID,
   * since each engine is asked only for its own cache.
   */
  public byte[] getGraphData(final String graphID, ServletContext context, final boolean use50Cache)
    throws IOException
  {
    if (getStatus() == 16) {
      throw new GraphingServiceUnavailableException();
    }
    try
    {
      AccessController.doPrivileged(new PrivilegedAction()
      {
        public Object run()
        {
          GraphingServiceImpl.this.initializeEngine();
          return null;
        }
      });
      // Final copies let the anonymous action read the parameters.
      final String tmpGraphID = graphID;
      final boolean useNewCache = use50Cache;
      byte[] imgBytes = (byte[])AccessController.doPrivileged(new PrivilegedAction()
      {
        public Object run()
        {
          try
          {
            if (useNewCache) {
              return GraphingServiceImpl.this._wc50Engine.getCachedBytes(tmpGraphID);
            }
            return GraphingServiceImpl.this._engine.getCachedBytes(tmpGraphID);
          }
          catch (Throwable th)
          {
            throw new GraphingServiceImpl.GraphingEngineException(th);
          }
        }
      });
      return imgBytes;
    }
    catch (Throwable th)
    {
      throw new GraphingEngineException(th);
    }
  }
  
  /**
   * Taken from the settings map, so it is null until load has run and the setting is present.
   */
  private String getServletName()
  {
    return (String)this._settings.get("ServletName");
  }
  
  private void setStatus(int status)
  {
    this._status = status;
  }
  
  /**
   * The first call takes the servlet context from the current request's FusionContext; later calls
   * only run gc on both engines.
   */
  public void initializeEngine()
  {
    if (!this._engineInitialized) {
      initializeEngine(FusionContext.getCurrent().getServletContext());
    } else {
      this._engine.gc();
      this._wc50Engine.gc();
    }
  }
  
  /**
   * Synchronized so that concurrent first requests initialize the engines only once. If the newer
   * engine was not created at construction, it is created here and the loaded settings are pushed
   * into it, because the earlier setters skipped it while it was null. The folder mapping comes
   * first, then setCacheType, which may remap it to getCachePath.
   */
  public synchronized void initializeEngine(ServletContext context)
  {
    if (!this._engineInitialized)
    {
      ((ExServerComponent)this._engine).init();
      ((ExServerComponent)this._engine).setLicense("XXXX-XXXX-XXXX-XXXX");
      if (this._wc50Engine == null) {
        this._wc50Engine = MxServerComponent.getDefaultInstance(context);
        if (this._settings != null) {
          if (this._cachePath != null) {
            this._wc50Engine.getProperties().folders.define("Images", this._cachePath);
          }
          setCacheType(getCacheType(), getCachePath());
          setCacheSize(getCacheSize());
          setMaxEngines(getMaxEngines());
        }
      }
      this._engineInitialized = true;
    }
    this._engine.gc();
    this._wc50Engine.gc();
  }
  
  /**
   * Wraps any Throwable from engine work so callers see a single exception type.
   */
  public static class GraphingEngineException
    extends NeoException
  {
    GraphingEngineException(Throwable th)
    {
      super(th);
    }
  }
  
  /**
   * Carries the cache directory that could not be created during the retry in generateGraph.
   */
  public static class ChartingCacheException
    extends NeoException
  {
    public String cache;
    private final GraphingServiceImpl owner;
    
    public ChartingCacheException(GraphingServiceImpl target, String cacheDir)
    {
      this.owner = target;
      this.cache = cacheDir;
    }
  }
  
  /**
   * Thrown by every generate or fetch method while the status is 16.
   */
  public static class GraphingServiceUnavailableException
    extends NeoException
  {
    GraphingServiceUnavailableException() {}
  }
  
  public static class NullContextPathException
    extends NeoException
  {
    NullContextPathException() {}
  }
  
  /**
   * Keeps the rejected cache type value for the caller.
   */
  public static class UnknownCacheTypeException
    extends NeoException
  {
    public int type;
    
    UnknownCacheTypeException(int t)
    {
      this.type = t;
    }
  }
  
  /**
   * Keeps the path that was neither an existing directory nor creatable as one.
   */
  public static class InvalidCacheDirectoryException
    extends NeoException
  {
    public String cacheDirectory;
    
    InvalidCacheDirectoryException(String path)
    {
      this.cacheDirectory = path;
    }
  }
  
  /**
   * Built lazily into the inherited rb map: three comma lists whose positions line up, giving each
   * of the five settings keys its type and formatter class; for example, the fourth key
   * ServletName is a String formatted by StringFormatter.
   */
  public Map getResourceBundle()
  {
    if (this.rb == null)
    {
      this.rb = new HashMap();
      this.rb.put("settings.keys", "CacheType,CacheSize,MaxEngines,ServletName,CachePath");
      this.rb.put("settings.types", "java.lang.Number,java.lang.Number,java.lang.Number,java.lang.String,java.lang.String");
      this.rb.put("settings.formats", "coldfusion.server.NumberFormatter,coldfusion.server.NumberFormatter,coldfusion.server.NumberFormatter,coldfusion.server.StringFormatter,coldfusion.server.StringFormatter");
    }
    return this.rb;
  }
}
