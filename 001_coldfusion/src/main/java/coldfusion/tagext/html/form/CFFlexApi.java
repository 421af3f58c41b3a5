package coldfusion.tagext.html.form;

import coldfusion.server.DebuggingService;

import com.opensymphony.oscache.base.Cache;

import flex.compiler.HtmlFragmentOutputHandler;
import flex.compiler.J2eeMxmlCompiler;
import flex.compiler.MxmlBaseServlet;
import flex.compiler.MxmlCompiler;
import flex.compiler.MxmlManager;
import flex.compiler.SourceCache;
import flex.compiler.SourceCacheEntry;
import flex.compiler.Stage;
import flex.server.j2ee.PluginProfile;
import flex.server.j2ee.SwfEntry;
import flex.server.j2ee.cache.CacheFilter;
import flex.server.j2ee.cache.DependencyChecker;
import flex.services.ServiceFactory;
import flex.util.PathResolver;
import flex.util.ServletPathResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

/**
 * Compiles inline MXML produced by ColdFusion form tags.
 */
public class CFFlexApi
{
    // JSP page environment.
    private PageContext pageContext;
    /**
     * Always taken from the page context given to the constructor.
     */
    private ServletContext servletContext;
    private HttpServletRequest request;
    
    // True iff this is the first Flex form on the page.
    private boolean firstOnPage;
    
    // Id of this Flex form on the page (if more than one).
    private int appid;
    
    /** Framework compiler objects. */
    // The MXML compiler for this instance.
    private MxmlCompiler compiler;

    // Manager shared through the servlet context.
    private MxmlManager manager;
   
    // OpenSymphony cache for compiled content.
    private Cache contentCache;
   
    // Framework cache to avoid recompiling sources that have not changed.
    private SourceCache sourceCache;

    private DependencyChecker dependencyChecker;
    
    // Custom attributes
    
    private Integer width = null;
    private Integer height = null;
    private String widthPercent;
    private String heightPercent;
    private HashMap flashVars = new HashMap();
    
    private PluginProfile pluginProfile;
    
    private String swfURI;
    
    // Initialize environment, compiler and caches.
    CFFlexApi(PageContext pc)
    {    
       pageContext = pc;    
       servletContext = pc.getServletContext();
       request = (HttpServletRequest)pc.getRequest();
       
       // Install a path resolver for this servlet context on the current thread.
       AccessController.doPrivileged(new ResolveThreadLocalPath(servletContext));

       // Create a new compiler for MXML sources.
       createCompiler();

       // Use caches shared across the servlet context.
       initCache();
       
       // If this page has more than one form then
       // keep track of which one we're on.
       computeAppId();
    }
    
    // Custom attributes
    void setWidth(int w)     { width = new Integer(w); }
    void setHeight(int h)    { height = new Integer(h); }
    void setWidthPercent(String w)  { widthPercent = w; }
    void setHeightPercent(String h) { heightPercent = h; }
    void setFlashVars(HashMap props){ flashVars = props; }
    Integer getWidth()       { return width; }
    Integer getHeight()      { return height; }
    String getWidthPercent() { return widthPercent; }
    String getHeightPercent(){ return heightPercent; }
    PluginProfile getPluginProfile(){ return pluginProfile; }

    // Compile the form contents and return the URI of the resulting SWF.
    String compile(MxmlObject mxmlObj) throws FileNotFoundException, IOException, Exception
    {
       String mxml = mxmlObj.toString();
       String sourceCode = mxml;
       PrintWriter out = new PrintWriter(pageContext.getOut());
        
       // compute the sourceHash of the current app
       String sourceHash = SourceCache.sourceToKey(sourceCode);
       
       // now compute the dependencyKey
       String dependencyKey = CacheFilter.generateJspCacheKey(request, sourceHash);
       
       // see if we already have an entry in the cache
       SourceCacheEntry sourceEntry = sourceCache.getEntry(dependencyKey);
       
       // On a cache miss this builds a new entry. A hit skips compilation and HTML output entirely
       // and reuses the stored SWF URI and sizes.
       if (sourceEntry == null)
       {
          String servletPath = request.getServletPath();
          String jspFilename = servletContext.getRealPath(servletPath);
          
          // Compile the source (from a string).
          Stage stage = new Stage();
          stage.description = "Inline content " + jspFilename;
          
          // handle any options that were specified on the request
          MxmlBaseServlet.handleAnytimeOptions(request, stage);
          
          HtmlFragmentOutputHandler handler = null;
    
          // restricted options only outside production mode
          if (!ServiceFactory.getConfigurator().getApplicationConfiguration().isProductionMode())
          {
              MxmlBaseServlet.handleRestrictedOptions(request, stage);
          }

          try
          {
              AccessController.doPrivileged(new MxmlInitStage(manager, stage, jspFilename));
              
              handler = new HtmlFragmentOutputHandler(stage,
                                                      jspFilename, 
                                                      request, 
                                                      out,
                                                      servletContext);
                    
              // Set the accessible flag        
              if (mxmlObj.accessible != null)
                 stage.accessible = mxmlObj.accessible;
                    
                 // The swf lives beside the page in the web path.
                 StringBuffer swfUri = new StringBuffer(servletPath.substring(0, servletPath.lastIndexOf('/') + 1));
                 
                 // obtain the name of the swf
                 swfUri.append(sourceHash);
                 swfUri.append(".mxml.cfswf");
                 
                 // obtain the compiler directives
                 CacheFilter.appendCompilerDirectives(swfUri, request);
                    
                 // create a new cache entry for this source
                 sourceEntry = new SourceCacheEntry(sourceCode,
                                                    stage.client, // client name
                                                    swfUri.toString(), // swf uri
                                                    "jsp" + appid, // id
                                                    jspFilename,    // path
                                                    dependencyKey,  // key                                           
                                                    dependencyKey); // dependencyKey 

                 // Compile now if generated swfs are kept or if the
                 // CF debugger is enabled with flash form compile errors.
                 DebuggingService debuggingService = coldfusion.server.ServiceFactory.getDebuggingService();
                 // Without this condition no compilation happens here, and the entry is added to
                 // the cache uncompiled.
                 if (stage.keepGeneratedSwfs ||
                     (debuggingService.isEnabled() && 
                      debuggingService.isFlashFormCompileErrorsEnabled()))
                 {
                    // Compile the inline code
                    Object compilerObj = AccessController.doPrivileged(new CompileMxml((J2eeMxmlCompiler) compiler,
                    		                                                           sourceEntry,
                    		                                                           stage,
                    		                                                           handler,
                    		                                                           dependencyChecker,
                    		                                                           contentCache));
                    // throw an exception if the compilation fails
                    if (compilerObj == null)
                    {
                       out.flush();
                       throw new JspTagException("Errors exist in Inlined MXML.<br>");
                    }

                    // Save the generated swf next to the page.
                    if (stage.keepGeneratedSwfs) 
                    {
                       // Written beside the real page file under the same hash name as the URI,
                       // byte for byte as the movie is served.
                       FileOutputStream fileOut = new FileOutputStream(
                        jspFilename.substring(0, jspFilename.lastIndexOf(File.separatorChar)) + 
                        File.separatorChar + sourceHash + ".mxml.cfswf");
                       fileOut.write(handler.swf.getBytes("UTF-8"));
                       fileOut.flush();
                       fileOut.close();
                    }
                 }

                 // set the width & height of the current application
                 sourceEntry.widthPercent =  stage.widthPercent;   
                 sourceEntry.heightPercent = stage.heightPercent;
              }
              finally
              {
                 // Write the generated HTML after compilation.
                 if (handler != null)
                 {
                    handler.output();
                 }
              }
              // add a new entry to the cache
              sourceCache.addEntry(sourceEntry);
       }
       
       pluginProfile = sourceEntry.pluginProfile;
       
       setWidthPercent(sourceEntry.widthPercent);
       setHeightPercent(sourceEntry.heightPercent);
       
       String jsessionid = CacheFilter.getSessionId(request);
       
       // Adds the session id as a path parameter so the SWF request stays in the same session when
       // cookies are not used.
       if (jsessionid != null)
          swfURI = sourceEntry.swfUri + ";jsessionid=" + jsessionid;
       else
          swfURI = sourceEntry.swfUri;

       return swfURI;
    }
    
    // Initialize caches shared through the servlet context.
    private void initCache()
    {
       // source cache used to store swf from source code
       if (sourceCache == null)
          sourceCache = SourceCache.getInstance(servletContext);

       // intialize the flash filter cache
       if (contentCache == null)
          contentCache = CacheFilter.initCache(servletContext);
    }

    // Determine if this is the first form on this page.
    private void computeAppId()
    {
       // Counts Flex forms per request under this class name. The first form gets id 0 and sets
       // firstOnPage, and each later form gets the next number.
       Integer count = (Integer)request.getAttribute(getClass().getName());
       firstOnPage = count == null;
       appid = (firstOnPage ? 0 : count.intValue());
       request.setAttribute(getClass().getName(), new Integer(appid + 1));
    }
    
    // Create a new compiler for this app.
    // The manager is looked up under the class loader hash plus the class name.
    private void createCompiler()
    {
       // The manager must have been stored in the servlet context under the class loader's hash
       // code followed by the class name; without it, stage setup fails on a null manager.
       manager = (MxmlManager) servletContext.getAttribute(String.valueOf(mxmlManagerClass().getClassLoader().hashCode()) 
                                                           + mxmlManagerClass().getName());
        compiler = new J2eeMxmlCompiler();
        
        dependencyChecker = DependencyChecker.getChecker();
    }
    
    void addParamsAndSend(SwfEntry swfEntry,
                                  PrintWriter out,
                                  int width,
                                  int height,
                                  String widthPercent,
                                  String heightPercent)
    {
        // Explicit pixel sizes set on this object override the width and height passed in;
        // percentages are always passed through unchanged.
        if (this.width != null)
           width = this.width.intValue();
    
        if (this.height != null)
           height = this.height.intValue();
        
        swfEntry.setDimensions(width, height, widthPercent, heightPercent);

        // flashvars
        Iterator i = flashVars.keySet().iterator();
        while (i.hasNext())
        {
            String name = (String)i.next();
            Object value = flashVars.get(name);
            swfEntry.setFlashVar(name, value);
        }

        swfEntry.sendPluginFragment(request, out, firstOnPage);
    }
    
    static Class mxmlManagerClass;
    
    // Used to defer class loading until we need it.
    static Class mxmlManagerClass()
    {
       if (mxmlManagerClass == null)
          mxmlManagerClass = loadClass("flex.compiler.MxmlManager");
       return mxmlManagerClass; 
    }

    // Used to defer class loading until we need it.
    static Class loadClass(String className)
    {
       Class  cls;
       try {
         cls = Class.forName(className);
       } catch (ClassNotFoundException e) {
         // A missing class is raised as an Error, so callers cannot treat it as a checked
         // exception.
         throw new NoClassDefFoundError(e.getMessage());
       }
       return cls;
    }

    static class ResolveThreadLocalPath implements PrivilegedAction
    {
       ServletContext servletContext;
       ResolveThreadLocalPath(ServletContext sc)
       {
          servletContext = sc;
       }
       public Object run()
       {
          PathResolver.setThreadLocalPathResolver(new ServletPathResolver(servletContext));
          return null;
       }
    }
    
    static class MxmlInitStage implements PrivilegedAction
    {
        MxmlManager manager;
        Stage stage;
        String jspFilename;
        MxmlInitStage(MxmlManager m, Stage s, String f)
        {
           manager = m;
           stage = s;
           jspFilename = f;
        }
        public Object run()
        {
           manager.initStage(stage, new File(jspFilename).getParent());
           return null;
        }
     }
    
    static class CompileMxml implements PrivilegedAction
    {
        J2eeMxmlCompiler compiler;
        Stage stage;
        SourceCacheEntry sourceEntry;
        HtmlFragmentOutputHandler handler; 
        DependencyChecker dependencyChecker;
        Cache contentCache;
        CompileMxml(J2eeMxmlCompiler compiler, 
                    SourceCacheEntry sourceEntry,
                    Stage stage,
                    HtmlFragmentOutputHandler handler,
                    DependencyChecker dependencyChecker,
                    Cache contentCache
                    )
        {
           this.compiler = compiler;
           this.stage = stage;
           this.sourceEntry = sourceEntry;
           this.handler = handler;
           this.dependencyChecker = dependencyChecker; 
           this.contentCache = contentCache;
        }
        public Object run()
        {
           Object obj = null;
           
           try
           {
              // Only IOException is swallowed, and it shows up as a null result; other exceptions
              // still propagate.
              obj = compiler.compileSourceEntry(sourceEntry, stage, handler, dependencyChecker, contentCache);
           }
           catch (IOException ex)
           {
              // a failed compilation is reported as a null result
           }
           
           return obj;
        }
    }
}
