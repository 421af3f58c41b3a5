/*
 * Implements a body tag that renders HTML into a PDF or FlashPaper document and sends the result
 * to a file, to a page variable, or directly to the HTTP response. Attribute setters check each
 * value and copy it into the fields, the page layout and margin objects, and the params map.
 * doStartTag then validates the combined attributes, builds the page format, document and writer
 * over an in-memory byte buffer, and stores them in params. doAfterBody renders the buffered body,
 * the src/srcfile source, or the queued sections into that document and closes it. doEndTag writes
 * out the buffered bytes, and doFinally and release reset state so the handler can be used again.
 */
package coldfusion.tagext.lang;

import coldfusion.cfc.DummyHttpServletRequest;
import coldfusion.document.CFDocument;
import coldfusion.document.DocumentFileExistsException;
import coldfusion.document.DocumentInvalidEncryptionPermission;
import coldfusion.document.DocumentInvalidEncryptionStrength;
import coldfusion.document.DocumentInvalidFontembedOption;
import coldfusion.document.DocumentInvalidMarginSizeException;
import coldfusion.document.DocumentInvalidMimeTypeException;
import coldfusion.document.DocumentInvalidOrientationException;
import coldfusion.document.DocumentInvalidPageSizeException;
import coldfusion.document.DocumentInvalidParentTagException;
import coldfusion.document.DocumentInvalidSrcException;
import coldfusion.document.DocumentInvalidUnitException;
import coldfusion.document.DocumentMargin;
import coldfusion.document.DocumentMissingEncryptionAttribute;
import coldfusion.document.DocumentMissingPageSizeException;
import coldfusion.document.DocumentNotAllowedEncryptionPermission;
import coldfusion.document.DocumentPageLayout;
import coldfusion.document.DocumentProcessor;
import coldfusion.document.DocumentScope;
import coldfusion.document.DocumentSection;
import coldfusion.document.DocumentSyntaxError;
import coldfusion.document.DocumentUnknownFormatException;
import coldfusion.document.FlashPaperWriter;
import coldfusion.jsp.JspWriterIncludeResponse;
import coldfusion.runtime.AbortException;
import coldfusion.runtime.Array;
import coldfusion.runtime.CFOutput;
import coldfusion.runtime.Cast;
import coldfusion.runtime.ListFunc;
import coldfusion.runtime.NeoPageContext;
import coldfusion.runtime.RuntimeServiceImpl;
import coldfusion.server.DocumentService;
import coldfusion.server.LicenseService;
import coldfusion.server.ServiceFactory;
import coldfusion.tagext.GenericTag;
import coldfusion.tagext.GenericTagPermission;
import coldfusion.tagext.net.ResolvePage;
import coldfusion.util.Semaphore;
import coldfusion.util.Utils;

import com.lowagie.text.DocWriter;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import ice.storm.print.StormPageFormat;
import ice.util.unit.CmUnit;
import ice.util.unit.InchUnit;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Permission;
import java.security.PrivilegedAction;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TryCatchFinally;

/**
This class implements the cfdocument tag
It prints a document either to a file or to the browser window
*/
public class DocumentTag extends GenericTag implements BodyTag, TryCatchFinally {

    /**
     * Shared by every instance, and returned by getPermission as the permission that guards the
     * use of this tag.
     */
    private static final GenericTagPermission tp = new GenericTagPermission("cfdocument");

    private String filename = null;

    private boolean overwrite = false;

    private String name = null;

    /**
     * Collects everything the rendering step needs (format, base URL, charset, layout, writer,
     * header and footer, and so on) and is passed whole to DocumentProcessor.
     */
    private Hashtable params = new Hashtable();

    /**
     * Stays at UNKNOWN_FORMAT unless setFormat runs, and in that case setupDocument creates no
     * writer.
     */
    private Integer format = DocumentService.UNKNOWN_FORMAT;

    private String pagetype = "LETTER";

    private Double pagewidth = null;

    private Double pageheight = null;

    private String orientation = "portrait";

    private Double margintop = null;

    private Double marginbottom = null;

    private Double marginleft = null;

    private Double marginright = null;

    private String unit = "in";

    private String content = null;

    /**
     * Receives all bytes produced by the writer; it is created in setupDocument, and a non-null
     * value is what tells doEndTag there is output to deliver.
     */
    private ByteArrayOutputStream byteOut = null;

    /**
     * Opened and closed once in doAfterBody; the sections or DocumentProcessor draw into it
     * through params.
     */
    private CFDocument document = null;

    private DocWriter writer = null;

    private StormPageFormat stormPageFormat = null;

    /**
     * Passed to the renderer as pagenumberObj and reset to zero by release.
     */
    private Integer pageIndex = new Integer(0);

    /**
     * Guarded by this object's monitor together with setHaveSectionTag, so the first call can
     * create the section queue without a race.
     */
    private boolean bHaveSectionTag = false;

    private String charset = null;

    private URL baseurl = null;

    private DocumentMargin margin = new DocumentMargin();

    private DocumentPageLayout pagelayout = new DocumentPageLayout();

    private String headercontent = "";

    private String footercontent = "";

    private String http_agent = "";

    /**
     * Null until setHaveSectionTag creates it; in the section path each element is cast to
     * DocumentSection.
     */
    private Array docSections = null;

    private boolean backgroundvisible = true;

    private String fontembed = "yes";

    private Double scale = null;

    private String encryption = "none"; //possible values are 128-bit, 40-bit and none

    private String ownerpassword = null;

    private String userpassword = null;

    private String permissions = null;

    /**
     * Bit mask built by setPermissions and handed to PdfWriter.setEncryption; zero grants none of
     * the listed permissions.
     */
    private int permissionsbits = 0;

    /**
     * True only while this instance holds the single permit of taskwaiter, so the finally block in
     * doAfterBody releases exactly what it acquired.
     */
    private boolean bSingleThreadInUse = false;

    /**
     * Static, so its one permit is shared by every DocumentTag in the JVM; on a standard-edition
     * license it limits rendering to one document body at a time.
     */
    private static Semaphore taskwaiter = new Semaphore(1);

    //src attribute
    private String src;

    /**
     * Set by setSrc only when the value is not an existing absolute file; doAfterBody and
     * processContent use a non-null value to choose URL rendering.
     */
    private URL srcUrl;

    //srcfile attribute
    private File sourceFile;

    /**
     * Holds only the checked text; rendering reads sourceFile, which setSrc can also fill.
     */
    private String srcfile;

    //mimetype attribute
    private String mimetype = "text/html";

    /**
     * No-arg public constructor required by all Tag classes
     */
    public DocumentTag() {
    }

    public Integer getFormat() {
        return format;
    }

    protected Permission getPermission() {
        return tp;
    }

    /**
     * Case-insensitive; any value other than pdf or flashpaper throws, so format is never left at
     * an unrecognized string value.
     */
    public void setFormat(String format_str) {
        if (format_str.equalsIgnoreCase("pdf"))
            format = DocumentService.PDF_FORMAT;
        else if (format_str.equalsIgnoreCase("flashpaper"))
            format = DocumentService.FLASHPAPER_FORMAT;
        else
            throw new DocumentUnknownFormatException(format_str);
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        // Resolved to a full path against the current page context at once, so the later existence
        // check and FileOutputStream both use the absolute path.
        this.filename = Utils.getFileFullPath(filename, pageContext, true);
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
        // The page type is not checked here; an unknown name only fails later, in setupDocument,
        // with DocumentInvalidPageSizeException.
        pagelayout.setPagetype(pagetype);
    }

    public Double getPagewidth() {
        return pagewidth;
    }

    public void setPagewidth(double pw) {
        // Width and height given here are accepted only with pagetype CUSTOM; doStartTag throws
        // DocumentSyntaxError if either is set for any other page type.
        this.pagewidth = new Double(pw);
        pagelayout.setPagewidth(pagewidth);
    }

    public Double getPageheight() {
        return pageheight;
    }

    public void setPageheight(double ph) {
        this.pageheight = new Double(ph);
        pagelayout.setPageheight(pageheight);
    }

    public String getOrientation() {
        return orientation;
    }

    /**
     * The original text is passed to pagelayout, and later checks in setupDocument compare
     * orientation ignoring case.
     */
    public void setOrientation(String orientation) {
        // The check runs before pagelayout is updated, so an invalid value throws without touching
        // the layout.
        if (orientation.equalsIgnoreCase("landscape") || orientation.equalsIgnoreCase("portrait"))
            this.orientation = orientation;
        else
            throw new DocumentInvalidOrientationException(orientation);
        pagelayout.setOrientation(orientation);
    }

    public Double getMargintop() {
        return margintop;
    }

    public void setMargintop(double m) {
        this.margintop = new Double(m);
        margin.setTop(margintop);
    }

    public Double getMarginbottom() {
        return marginbottom;
    }

    public void setMarginbottom(double m) {
        this.marginbottom = new Double(m);
        margin.setBottom(marginbottom);
    }

    public Double getMarginleft() {
        return marginleft;
    }

    public void setMarginleft(double m) {
        this.marginleft = new Double(m);
        margin.setLeft(marginleft);
    }

    public Double getMarginright() {
        return marginright;
    }

    public void setMarginright(double m) {
        this.marginright = new Double(m);
        margin.setRight(marginright);
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        // Only in or cm is accepted, in any case; both pagelayout and margin receive the unit, so
        // margins and page size are read in the same unit.
        if (unit.equalsIgnoreCase("in") || unit.equalsIgnoreCase("cm"))
            this.unit = unit;
        else
            throw new DocumentInvalidUnitException(unit);
        pagelayout.setUnit(unit);
        margin.setUnit(unit);
    }

    public boolean isBackgroundvisible() {
        return backgroundvisible;
    }

    public void setBackgroundvisible(boolean backgroundvisible) {
        this.backgroundvisible = backgroundvisible;
    }

    public String getFontembed() {
        return fontembed;
    }

    public void setFontembed(String fontembed) {
        // The trimmed value is stored; anything other than selective must parse as a boolean
        // through Cast._boolean, and the exception reports the untrimmed input.
        this.fontembed = fontembed.trim();
        if (!this.fontembed.equalsIgnoreCase("selective")) {
            try {
                Cast._boolean(this.fontembed);
            } catch (Cast.BooleanStringConversionException bcce) {
                throw new DocumentInvalidFontembedOption(fontembed);
            }
        }
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption.trim();
        // Trimmed, then compared ignoring case, so " 128-BIT " is stored as "128-BIT" and passes;
        // setupDocument compares the same way.
        if (!(this.encryption.equalsIgnoreCase("128-bit") || this.encryption.equalsIgnoreCase("40-bit") || this.encryption.equalsIgnoreCase("none")))
            throw new DocumentInvalidEncryptionStrength(encryption);
    }

    public void setOwnerpassword(String ownerpassword) {
        this.ownerpassword = ownerpassword;
    }

    public void setUserpassword(String userpassword) {
        this.userpassword = userpassword;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        // Cleared first so that calling the setter again replaces the mask rather than adding to
        // it.
        this.permissionsbits = 0;
        this.permissions = permissions;
        if (permissions != null && permissions.length() > 0) {
            // Each entry is trimmed before matching; entries that are empty after trimming are
            // skipped, and any other unknown name throws with the whole list. For example
            // "AllowPrinting, AllowCopy" gives 0x804 | 0x10 = 0x814.
            Array a = ListFunc.ListToArray(permissions, ",");
            Iterator it = a.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                key = key.trim();
                // Map each permission name to its PDF permission bits
                if (key.equalsIgnoreCase("AllowPrinting")) {
                    // This mask also contains 0x4, the bit AllowDegradedPrinting sets, which the
                    // 40-bit check in setupDocument relies on.
                    permissionsbits |= 0x804;

                } else if (key.equalsIgnoreCase("AllowModifyContents")) {
                    permissionsbits |= 0x8;
                } else if (key.equalsIgnoreCase("AllowCopy")) {
                    permissionsbits |= 0x10;
                } else if (key.equalsIgnoreCase("AllowModifyAnnotations")) {
                    permissionsbits |= 0x20;
                } else if (key.equalsIgnoreCase("AllowFillIn")) {
                    permissionsbits |= 0x100;
                } else if (key.equalsIgnoreCase("AllowAssembly")) {
                    permissionsbits |= 0x400;
                } else if (key.equalsIgnoreCase("AllowScreenReaders")) {
                    permissionsbits |= 0x200;
                } else if (key.equalsIgnoreCase("AllowDegradedPrinting")) {
                    permissionsbits |= 0x4;
                } else
                    if (key.length() > 0) {
                        throw new DocumentInvalidEncryptionPermission(permissions);
                    }
            }
        }
    }

    public Double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = new Double(scale);
    }

    /**
     * Only the first call creates a new empty queue, so later calls keep the sections already
     * queued.
     */
    public synchronized void setHaveSectionTag() {
        if (!bHaveSectionTag) {
            bHaveSectionTag = true;
            setSectionQueue(new Array());
        }
    }

    public synchronized boolean isHaveSectionTag() {
        return bHaveSectionTag;
    }

    public Hashtable getParams() {
        return params;
    }

    public URL getBaseURL() throws MalformedURLException {
        // Computed once and cached; the cached value is also stored in params as baseurl and
        // passed to DocumentProcessor for body content.
        if (baseurl == null) {
            String url = null;
            // For a dummy request the translated path becomes a file URL; for a real HTTP request
            // the full request URL is used.
            if (request instanceof DummyHttpServletRequest) {
                url = request.getPathTranslated();
                baseurl = new File(url).toURL();
            } else {
                url = HttpUtils.getRequestURL(request).toString();
                baseurl = new URL(url);
            }
        }
        return baseurl;
    }

    //charset of the request
    public String getCharset() {
        return charset;
    }

    //get header content
    public String getHeadercontent() {
        return headercontent;
    }

    /**header content
     */
    public void setHeadercontent(String headercontent) {
        this.headercontent = headercontent;
        // The header is put in params only when it is non-empty; doFinally removes it so it does
        // not carry over to the next use.
        if (headercontent != null && headercontent.length() > 0) {
            params.put("header", headercontent);
        }
    }

    //get footer content
    public String getFootercontent() {
        return footercontent;
    }

    /**
     * footer content
     **/
    public void setFootercontent(String footercontent) {
        this.footercontent = footercontent;
        // Same rule as the header: only non-empty footer text enters params, and doFinally removes
        // it.
        if (footercontent != null && footercontent.length() > 0) {
            params.put("footer", footercontent);
        }
    }

    //Used to put all the document sections into the section queue
    public void setSectionQueue(Array sections) {
        docSections = sections;
    }

    //Used to get all the document sections from the section queue
    public Array getSectionQueue() {
        return docSections;
    }

    /*
     * An absolute path to an existing file is used as a file,
     * anything else is resolved to a URL.
     */
    public void setSrc(String src) {
        // Null or blank input throws before anything is stored.
        if (src == null || src.trim().length() == 0) {
            throw new DocumentInvalidSrcException(src);
        }
        src = src.trim();
        File f = new File(src);
        // An absolute path that exists is read as a local file; anything else, including a
        // relative path, is resolved against the current request URL and must form a valid URL or
        // the setter throws.
        if (f.isAbsolute() && f.exists()) {
            this.sourceFile = f;
        } else {
            try {
                srcUrl = new URL(resolveURL(src));
            } catch (MalformedURLException e) {
                throw new DocumentInvalidSrcException(src);
            }
        }
        this.src = src;
    }

    //get src
    public String getSrc() {
        return src;
    }

    /*
     * Set the srcfile value.  It can be the fully-qualified name of a file.  It does not support 
    ColdFusion mappings.
     */
    public void setSrcfile(String file) {
        // Unlike setSrc there is no URL fallback: the value must be an absolute path to an
        // existing file.
        if (file == null || file.trim().length() == 0) {
            throw new DocumentInvalidSrcException(file);
        }
        file = file.trim();
        File f = new File(file);
        if (f.isAbsolute() && f.exists()) {
            this.sourceFile = f;
            this.srcfile = file;
        } else {
            throw new DocumentInvalidSrcException(file);
        }
    }

    //get srcfile
    public String getSrcfile() {
        return srcfile;
    }

    /*
     * set the MIME type of src or srcfile
     */
    public void setMimetype(String mimeType) {
        // The only check is that the value contains a slash, so "text/html" passes and "html"
        // throws; the trimmed value is stored.
        if (mimeType == null || mimeType.trim().length() == 0 || mimeType.indexOf("/") == -1) {
            throw new DocumentInvalidMimeTypeException(mimeType);
        } else {
            mimetype = mimeType.trim();
        }
    }

    /**
     * Get the mimetype
     */
    public String getMimetype() {
        return mimetype;
    }

    //resolve the given url to a full URL to fetch the doc 
    private String resolveURL(String src) {
        ResolvePage rp = new ResolvePage();
        String baseUrlStr = null;
        // If the base URL cannot be built the exception is ignored and a null base is passed on to
        // ResolvePage.
        try {
            baseUrlStr = getBaseURL().toString();
        } catch (java.net.MalformedURLException e) {
        }
        String parentUrl = rp.prepareUrl(baseUrlStr);
        String actualBaseUrl = rp.baseUrl(baseUrlStr);
        // The context root is the base URL's scheme/host part followed by the servlet context
        // path, so root-relative sources resolve inside the web application.
        String contextUrl = actualBaseUrl + request.getContextPath();
        String resolvedUrl = rp.resolveUrl(src, parentUrl, contextUrl);
        // When ResolvePage cannot resolve the value, the raw src is returned and setSrc then tries
        // to parse it as a URL directly.
        if (resolvedUrl == null)
            return src;
        return resolvedUrl;
    }

    public int doStartTag() throws DocumentTagException {
        // A request whose User-Agent is exactly "contype" (ignoring case) gets only the content
        // type, and AbortException stops the page before any document is built.
        String conttype = request.getHeader("User-Agent");
        if (conttype != null && conttype.equalsIgnoreCase("contype")) {
            if (format == DocumentService.PDF_FORMAT)
                response.setContentType("application/pdf");
            else
                response.setContentType("application/x-shockwave-flash");
            throw new AbortException();
        }

        boolean bHasDocParent = false;
        Tag parentTag = getParent();
        // Walks every ancestor, not just the direct parent, so any nesting inside a document,
        // section or item tag is rejected.
        for (; parentTag != null; parentTag = parentTag.getParent()) {
            if (parentTag instanceof DocumentSectionTag || parentTag instanceof DocumentTag || parentTag instanceof DocumentItemTag) {
                bHasDocParent = true;
                break;
            }
        }
        if (bHasDocParent) {
            throw new DocumentInvalidParentTagException(parentTag.getClass().getName());
        }

        LicenseService licenseService = ServiceFactory.getLicenseService();
        params.put("developeredition", new Boolean(licenseService.isDeveloper()));
        // CUSTOM needs both dimensions and a minimum of 2 in or 5.08 cm each; for example
        // pagewidth 5 with unit cm throws, while 5.08 passes. Other page types may not set either
        // dimension.
        if (pagetype.equalsIgnoreCase("CUSTOM")) {
            if (pagewidth != null && pageheight != null) {
                //Custom width and height must be at least 2 inches (5.08 cm)
                if (unit.equalsIgnoreCase("in")) {
                    if (pagewidth.doubleValue() < 2) {
                        throw new DocumentInvalidPageSizeException(new String("pagewidth=" + pagewidth + " inches"));
                    } else if (pageheight.doubleValue() < 2) {
                        throw new DocumentInvalidPageSizeException(new String("pageheight=" + pageheight + " inches"));
                    }
                } else {
                    if (pagewidth.doubleValue() < 5.08) {
                        throw new DocumentInvalidPageSizeException(new String("pagewidth=" + pagewidth + " cm"));
                    } else if (pageheight.doubleValue() < 5.08) {
                        throw new DocumentInvalidPageSizeException(new String("pageheight=" + pageheight + " cm"));
                    }
                }
            } else {
                throw new DocumentMissingPageSizeException();
            }
        } else if (pagewidth != null || pageheight != null) {
            throw new DocumentSyntaxError();
        }

        // Passwords or permissions given without encryption throw, so they are never silently
        // ignored.
        if (encryption.equalsIgnoreCase("none")) {
            if (userpassword != null || ownerpassword != null || permissions != null)
                throw new DocumentMissingEncryptionAttribute();
        }

        //save the value of http_agent
        http_agent = System.getProperty("http.agent");

        // The existence check runs only when overwrite is false; with overwrite true doEndTag
        // replaces the file.
        if (filename != null && !isOverwrite()) {
            File file = null;
            // Without a security manager the check runs directly; otherwise it runs inside
            // doPrivileged, with the result returned as a Boolean.
            if (System.getSecurityManager() == null) {
                file = new File(filename);

                if (file.exists()) //DISALLOWED
                    throw new DocumentFileExistsException(filename);
            } else {
                //Run the file check with privileges when a security manager is installed.
                Boolean bExists = (Boolean) java.security.AccessController.doPrivileged(new PrivilegedAction() {

                    public Object run() {
                        File file = new File(filename);
                        Boolean b = Boolean.FALSE;
                        if (file.exists())
                            b = Boolean.TRUE;
                        return b;
                    }
                });
                if (bExists.booleanValue())
                    throw new DocumentFileExistsException(filename);
            }
        }

        params.put("docformat", format);

        try {
            // Any failure building the base URL is wrapped as DocumentTagException and ends the
            // tag.
            params.put("baseurl", getBaseURL());
        } catch (Exception e) {
            throw new DocumentTagException(e);
        }

        //save charset value
        charset = request.getCharacterEncoding();
        // The request's own character encoding wins; the runtime default is used only when the
        // request has none.
        if (charset == null) {
            charset = RuntimeServiceImpl.getDefaultCharset();
        }
        params.put("charset", charset);

        //save pagelayout object  
        pagelayout.setMargin(margin);
        // The margin object is attached to the layout before the layout is put in params;
        // setupDocument then fills in the page size and orientation on the same object.
        params.put("pagelayoutobj", pagelayout);

        //Placeholders for the current page number and the total page count
        if (fContext.hiddenScope.get("CFDOCUMENT") == null) {
            // The scope is created, and put in params, only when the hidden scope has no
            // CFDOCUMENT entry yet.
            DocumentScope docScope = new DocumentScope();
            docScope.put("CURRENTPAGENUMBER", "{currentpagenumber}");
            docScope.put("TOTALPAGECOUNT", "{totalpagecount}");
            fContext.hiddenScope.put("CFDOCUMENT", docScope);
            params.put("documentscope", docScope);
        }

        try {
            // setupDocument must run before these puts, because it creates the document, writer
            // and page format that they store.
            setupDocument();
            params.put("documentObj", document);
            params.put("writerObj", writer);
            params.put("pageformatObj", stormPageFormat);
            params.put("pagenumberObj", pageIndex);
            params.put("backgroundvisible", new Boolean(backgroundvisible));
            params.put("fontembed", fontembed);
            if (scale != null)
                params.put("scale", scale);
        } catch (Exception e) {
            throw new DocumentTagException(e);
        }

        // Buffers the body so doAfterBody can read it as a string instead of writing it to the
        // page.
        return EVAL_BODY_BUFFERED;
    }

    /**
     * Runs once, since it always returns SKIP_BODY; the document is opened and closed here, so all
     * rendering happens in this call.
     */
    public int doAfterBody() throws DocumentTagException {
        // The trimmed body is kept in content for processContent, and clearing the buffer keeps
        // the raw HTML out of the page output.
        content = bodyContent.getString().trim();
        bodyContent.clearBody();

        boolean hasContent = true;
        if ((content == null || content.length() == 0))
            hasContent = false;

        try {
            LicenseService licenseService = ServiceFactory.getLicenseService();
            // On a standard-edition license this instance waits for the shared permit before
            // rendering; the flag stops a second acquire by the same instance.
            if (licenseService.isStandard()){ //Std edition
                if ( !bSingleThreadInUse){ 
                    taskwaiter.acquire();
                    bSingleThreadInUse=true;
                }
            }
            // Opened before the section check, so even the early return for an empty queue passes
            // through the finally block that releases the permit and closes the document.
            document.open();
            if (isHaveSectionTag()) {
                if (docSections == null || docSections.isEmpty())
                    return SKIP_BODY;

                try {
                    Iterator it = null;
                    int totalPageNumber = 0;
                    // All section page counts are summed before any section prints, so each
                    // section can know the document-wide total; for example sections of 2 and 3
                    // pages give 5.
                    for (it = docSections.iterator(); it.hasNext();) {
                        DocumentSection section = (DocumentSection) it.next();
                        totalPageNumber += section.getSectiontotalpagecount();
                    }

                    //Update document object with the total page number among all document sections
                    document.setTotalPageCount(totalPageNumber);

                    for (it = docSections.iterator(); it.hasNext();) {
                        final DocumentSection section = (DocumentSection) it.next();
                        try {
                            // With a security manager each print runs inside doPrivileged, and
                            // checked exceptions are wrapped because run cannot throw them.
                            if (System.getSecurityManager() == null) {
                                section.print();
                            } else {
                                java.security.AccessController.doPrivileged(new PrivilegedAction() {

                                    public Object run() {
                                        try {
                                            section.print();
                                        } catch (Exception e) {
                                            throw new DocumentTagException(e);
                                        }
                                        return null;
                                    }
                                });
                            }
                        } finally {
                            // Runs after each print, even when it fails, so every section printed
                            // so far releases its rendering resources.
                            section.releaseStormBase();
                        }
                    }
                } catch (Exception e) {
                    throw new DocumentTagException(e);
                }
            } else {
                // An empty body with neither src nor srcfile renders nothing; the document is
                // still opened and closed.
                if (!hasContent && (srcUrl == null) && (sourceFile == null)) { //No content to handle, just falls through.
                    ;
                } else {
                    try {
                        if (System.getSecurityManager() == null) {
                            processContent();
                        } else {
                            //Run with privileges when a security manager is installed.
                            java.security.AccessController.doPrivileged(new PrivilegedAction() {

                                public Object run() {
                                    try {
                                        processContent();
                                    } catch (Exception e) {
                                        throw new DocumentTagException(e);
                                    }
                                    return null;
                                }
                            });
                        }
                    }
                    catch (RuntimeException e) {
                        throw new DocumentTagException(e);
                    } catch (Exception e) {
                        throw new DocumentTagException(e);
                    }
                }
            }
        } finally {
            // The permit is released before the document is closed, whether rendering succeeded or
            // threw.
            if (bSingleThreadInUse){
                taskwaiter.release();
                bSingleThreadInUse = false;
            }
            document.close();
        }

        return SKIP_BODY;
    } //doAfterBody()

    /**
     * Body text takes priority over src: a non-empty body is rendered with the base URL, otherwise
     * srcUrl, otherwise sourceFile, the last two using the mimetype.
     */
    private void processContent() throws Exception {
        DocumentProcessor dr = new DocumentProcessor();
        if (content != null && content.length() > 0) {
            dr.ProcessContent(content, params, baseurl, docSections);
        } else if (srcUrl != null) {
            dr.ProcessContent(params, srcUrl, docSections, mimetype);
        } else { //Local file given by src or srcfile.
            dr.ProcessContent(params, sourceFile, docSections, mimetype);
        }
    }

    /**
     * First puts the http.agent system property back to the value saved in doStartTag, or to an
     * empty string if it had none, then delivers byteOut if setupDocument created it.
     */
    public int doEndTag() throws DocumentTagException {
        OutputStream os = null;

        //restore the previous value of http_agent
        if (http_agent == null) {
            System.setProperty("http.agent", "");
        } else {
            System.setProperty("http.agent", http_agent);
        }

        if (byteOut != null) {
            // With a filename the bytes go to that file, and a name attribute additionally stores
            // the same bytes as a page attribute.
            if (filename != null) {
                try {
                    if (System.getSecurityManager() == null) {
                        os = new FileOutputStream(filename);
                    } else {
                        //Open the file with privileges when a security manager is installed.
                        os = (FileOutputStream) java.security.AccessController.doPrivileged(new PrivilegedAction() {

                            public Object run() {
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(filename);
                                } catch (FileNotFoundException e) {
                                    throw new DocumentTagException(e);
                                }
                                return fos;
                            }
                        });
                    }
                    // createDoc closes byteOut, but closing a ByteArrayOutputStream has no effect,
                    // so toByteArray below still returns the full document.
                    createDoc(os, byteOut);
                } catch (Throwable e) {
                    throw new DocumentTagException(e);
                } finally {
                    if (os != null) {
                        close(os);
                    }
                }

                if (name != null)
                    pageContext.setAttribute(name, byteOut.toByteArray());
            } else {
                try {
                    // Without a name the document replaces the page response; with a name the
                    // bytes are only stored as a page attribute and the page continues.
                    if (name == null) {
                        HttpServletResponse res = (HttpServletResponse) pageContext.getResponse();
                        res.setHeader("Expires", "0");
                        res.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
                        res.setHeader("Pragma", "public");
                        ServletResponse resp = res;
                        // Unwraps every nested include wrapper so the content type and bytes go to
                        // the underlying servlet response.
                        if (resp instanceof JspWriterIncludeResponse) {
                            while (resp instanceof JspWriterIncludeResponse) {
                                resp = ((JspWriterIncludeResponse) resp).getResponse();
                            }
                        }
                        if (out instanceof CFOutput) {
                            CFOutput cfout = (CFOutput) out;
                            // Discards the page output buffered so far, so the document bytes are
                            // the only body sent.
                            cfout.clearAll(); //Discard everything buffered so far.
                        }
                        if (pageContext instanceof NeoPageContext) {
                            NeoPageContext np = (NeoPageContext) pageContext;
                            np.setFlushOutput(false); //Do not try to flush the pagecontext's own out object.
                        }
                        if (format == DocumentService.PDF_FORMAT) {
                            resp.setContentType("application/pdf");
                        } else if (format == DocumentService.FLASHPAPER_FORMAT) {
                            resp.setContentType("application/x-shockwave-flash");
                        }
                        // After the bytes are written and flushed, AbortException ends page
                        // processing so nothing more is appended to the document.
                        os = resp.getOutputStream();
                        createDoc(os, byteOut);
                        os.flush();
                        throw new AbortException();
                    } else {
                        pageContext.setAttribute(name, byteOut.toByteArray());
                    }
                } catch (IOException e) {
                }
            }
        } ///   if (byteOut != null)

        return EVAL_PAGE;
    }

    //create normal page
    private void createDoc(OutputStream os, ByteArrayOutputStream result) throws IOException {
        // Content-Length is set only when streaming to the response, taken from the buffer size;
        // the caller owns os and closes it.
        try {
            DataOutput output = new DataOutputStream(os);

            byte[] bytes = result.toByteArray();
            if (filename == null)
                response.setContentLength(bytes.length);
            output.write(bytes);
        } finally {
            // Always closes byteOut, the field, regardless of which buffer was passed as result.
            close(byteOut);
        }
    }

    /**
     * Close failures are only logged as warnings, so cleanup never hides the earlier outcome.
     */
    private void close(OutputStream os) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (Throwable e) {
            warning(e.getMessage());
        }
    }

    //setup the document and base paramters
    private void setupDocument() throws Exception {
        // Builds a fresh page format for each use, then fills pagelayout with the same page size
        // in the tag's unit.
        stormPageFormat = new StormPageFormat();
        boolean bInch = unit.equalsIgnoreCase("in") ? true : false;
        if (pagetype.equalsIgnoreCase("A4")) {
            stormPageFormat.setPageSize(new InchUnit(8.26), new InchUnit(11.69));
            if (bInch) {
                pagelayout.setPagewidth(8.26);
                pagelayout.setPageheight(11.69);
            } else {
                // The centimetre values are the inch sizes multiplied by 2.54, for example 8.26 in
                // × 2.54 = 20.9804 cm.
                pagelayout.setPagewidth(20.9804);
                pagelayout.setPageheight(29.6926);
            }
        } else if (pagetype.equalsIgnoreCase("A5")) {
            stormPageFormat.setPageSize(new InchUnit(5.83), new InchUnit(8.27));
            if (bInch) {
                pagelayout.setPagewidth(5.83);
                pagelayout.setPageheight(8.27);
            } else {
                pagelayout.setPagewidth(14.808200000000001);
                pagelayout.setPageheight(21.0058);
            }
        } else if (pagetype.equalsIgnoreCase("B4")) {
            stormPageFormat.setPageSize(new InchUnit(9.81), new InchUnit(13.88));
            if (bInch) {
                pagelayout.setPagewidth(9.81);
                pagelayout.setPageheight(13.88);
            } else {
                pagelayout.setPagewidth(24.9174);
                pagelayout.setPageheight(35.2552);
            }
        } else if (pagetype.equalsIgnoreCase("B5")) {
            stormPageFormat.setPageSize(new InchUnit(6.94), new InchUnit(9.81));
            if (bInch) {
                pagelayout.setPagewidth(6.94);
                pagelayout.setPageheight(9.81);
            } else {
                pagelayout.setPagewidth(17.6276);
                pagelayout.setPageheight(24.9174);
            }
        } else if (pagetype.equalsIgnoreCase("B4-JIS")) {
            stormPageFormat.setPageSize(new InchUnit(10.12), new InchUnit(14.33));
            if (bInch) {
                pagelayout.setPagewidth(10.12);
                pagelayout.setPageheight(14.33);
            } else {
                pagelayout.setPagewidth(25.7);
                pagelayout.setPageheight(36.4);
            }
        } else if (pagetype.equalsIgnoreCase("B5-JIS")) {
            stormPageFormat.setPageSize(new InchUnit(7.17), new InchUnit(10.12));
            if (bInch) {
                pagelayout.setPagewidth(7.17);
                pagelayout.setPageheight(10.121);
            } else {
                pagelayout.setPagewidth(18.2);
                pagelayout.setPageheight(25.7);
            }
        } else if (pagetype.equalsIgnoreCase("LETTER")) {
            // LETTER and LEGAL pass fixed integer codes to StormPageFormat instead of explicit
            // dimensions; pagelayout still gets explicit sizes.
            stormPageFormat.setPageSize(0);
            if (bInch) {
                pagelayout.setPagewidth(8.5);
                pagelayout.setPageheight(11.0);
            } else {
                pagelayout.setPagewidth(21.59);
                pagelayout.setPageheight(27.94);
            }
        } else if (pagetype.equalsIgnoreCase("LEGAL")) {
            stormPageFormat.setPageSize(3);
            if (bInch) {
                pagelayout.setPagewidth(8.5);
                pagelayout.setPageheight(14.0);
            } else {
                pagelayout.setPagewidth(21.59);
                pagelayout.setPageheight(35.56);
            }
        } else if (pagetype.equalsIgnoreCase("CUSTOM")) {
            // CUSTOM uses the tag's own width and height in the declared unit; the code pairs
            // portrait with orientation code 1 and landscape with 0.
            if (bInch) {
                stormPageFormat.setPageSize(new InchUnit(pagewidth.doubleValue()), new InchUnit(pageheight.doubleValue()));
            } else {
                stormPageFormat.setPageSize(new CmUnit(pagewidth.doubleValue()), new CmUnit(pageheight.doubleValue()));
            }
            pagelayout.setPagewidth(pagewidth.doubleValue());
            pagelayout.setPageheight(pageheight.doubleValue());
            // This ignores case, matching setOrientation, which accepted any case.
            if (orientation.equalsIgnoreCase("portrait")) {
                stormPageFormat.setOrientation(1);
                pagelayout.setOrientation("portrait");
            } else if (orientation.equalsIgnoreCase("landscape")) {
                stormPageFormat.setOrientation(0);
                pagelayout.setOrientation("landscape");
            }
        } else
            throw new DocumentInvalidPageSizeException(pagetype);

        // Landscape is applied for every page type after the size is set; portrait sets nothing
        // here outside CUSTOM.
        if (orientation.equalsIgnoreCase("landscape")) {
            stormPageFormat.setOrientation(0);
            pagelayout.setOrientation("landscape");
        }

        // Runs after the layout has its final size, because validateMargins reads the page height
        // and width from pagelayout.
        validateMargins(margintop, marginbottom, marginleft, marginright, stormPageFormat);
        pagelayout.applyMargins(stormPageFormat);

        try {
            // The iText page rectangle is taken from the finished Storm page format, so size and
            // orientation match between the two.
            Rectangle rect = new Rectangle((float) stormPageFormat.getPageWidth(), (float) stormPageFormat.getPageHeight());
            //0 is just default.   makes it ok when there is no body text (only header and footer)
            document = new CFDocument(rect, 0, 0, 0, 0);
            // The buffer is created together with the writer, so the writer's output and
            // doEndTag's non-null check refer to the same stream.
            byteOut = new ByteArrayOutputStream();
            if (format == DocumentService.PDF_FORMAT) {
                writer = PdfWriter.getInstance(document, byteOut);
            } else if (format == DocumentService.FLASHPAPER_FORMAT) {
                writer = FlashPaperWriter.getInstance(document, byteOut);
            }
            // Encryption is applied only to PDF output; for FlashPaper the encryption settings are
            // not used.
            if (format == DocumentService.PDF_FORMAT && !encryption.equalsIgnoreCase("none")) {

                if (encryption.equalsIgnoreCase("128-bit")) {
                    ((PdfWriter) writer).setEncryption(true, userpassword, ownerpassword, permissionsbits);
                } else if (encryption.equalsIgnoreCase("40-bit")) {
                    // 40-bit throws when AllowFillIn, AllowScreenReaders or AllowAssembly is set,
                    // or when the 0x4 bit is set without the full 0x804 mask
                    // (AllowDegradedPrinting without AllowPrinting); AllowPrinting alone passes,
                    // since 0x804 & 0x804 equals 0x804.
                    if ((permissionsbits & 0x100) == 0x100 || (permissionsbits & 0x200) == 0x200 || (permissionsbits & 0x400) == 0x400
                            || (permissionsbits & 0x4) == 0x4
                            && (permissionsbits & 0x804) != 0x804) {
                        throw new DocumentNotAllowedEncryptionPermission();
                    }
                    ((PdfWriter) writer).setEncryption(false, userpassword, ownerpassword, permissionsbits);
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /************************************************************************************
     * @param top - top margin of the cfdocument
     * @param bottom - bottom margin of the cfdocument
     * @param left - left margin of the cfdocument
     * @param right - right margin of the cfdocument
     * @param stormPageFormat
     * Checks margins of the cfdocument and throws exception if it's invalid
     *************************************************************************************/
    public void validateMargins(Double top, Double bottom, Double left, Double right, StormPageFormat stormPageFormat) {
        // Page size comes from pagelayout, so setupDocument must set it first; the StormPageFormat
        // parameter supplies only the default margins.
        double height = pagelayout.getPageheight();
        double marginHeight = 0.0;
        double width = pagelayout.getPagewidth();
        double marginWidth = 0.0;
        double marginTop = 0.0;
        double marginBottom = 0.0;
        double marginLeft = 0.0;
        double marginRight = 0.0;

        // The code reads Storm margin index 1 as top, 2 as left, 3 as bottom and 4 as right; for
        // example a 72-point default becomes 72 × .014 = 1.008 in.
        if (unit.equalsIgnoreCase("in")) { //inchunit
            // default Storm margins are in points, *.014 converts them to inches
            marginTop = stormPageFormat.getMargin(1) * .014d;
            marginBottom = stormPageFormat.getMargin(3) * .014d;
            marginLeft = stormPageFormat.getMargin(2) * .014d;
            marginRight = stormPageFormat.getMargin(4) * .014d;
        } else { //cmunit
            // default Storm margins are in points, *.035 converts them to cm
            marginTop = stormPageFormat.getMargin(1) * .035d;
            marginBottom = stormPageFormat.getMargin(3) * .035d;
            marginLeft = stormPageFormat.getMargin(2) * .035d;
            marginRight = stormPageFormat.getMargin(4) * .035d;
        }
        // A margin given on the tag replaces the converted default for that side only.
        if (top != null)
            marginTop = top.doubleValue();
        if (bottom != null)
            marginBottom = bottom.doubleValue();
        marginHeight = marginTop + marginBottom;

        // Only a sum strictly greater than the page height throws; on an 11 in page, top 6 plus
        // bottom 6 = 12 fails, while 5.5 plus 5.5 = 11 passes.
        if (marginHeight > height)
            throw new DocumentInvalidMarginSizeException("margintop=" + marginTop + ", marginbottom=" + marginBottom, "pageheight=" + height);

        if (left != null)
            marginLeft = left.doubleValue();
        if (right != null)
            marginRight = right.doubleValue();
        marginWidth = marginLeft + marginRight;
        // The same rule applies across the width, using left plus right against the page width.
        if (marginWidth > width)
            throw new DocumentInvalidMarginSizeException("marginleft=" + marginLeft + ", marginright=" + marginRight, "pagewidth=" + width);

    }

    /**
     * Resets the per-instance state and creates a new params map, so nothing from one use,
     * including the objects created by setupDocument, reaches the next.
     */
    public void release() {
        filename = null;
        overwrite = false;
        name = null;
        params = new Hashtable();
        format = DocumentService.PDF_FORMAT;
        baseurl = null;
        charset = null;
        pagetype = "LETTER";
        pagewidth = null;
        pageheight = null;
        orientation = "portrait";
        margintop = null;
        marginbottom = null;
        marginleft = null;
        marginright = null;
        unit = null;
        content = null;
        byteOut = null;
        document = null;
        writer = null;
        stormPageFormat = null;
        pageIndex = new Integer(0);
        bHaveSectionTag = false;
        docSections = null;
        backgroundvisible = false;
        fontembed = "yes";
        encryption = "none"; //possible values are 128-bit, 40-bit and none
        ownerpassword = null;
        userpassword = null;
        permissions = null;
        bSingleThreadInUse = false;
        super.release();
    }

    /**
     * Rethrows unchanged, so errors from the body or the tag methods reach the page, while
     * doFinally still runs.
     */
    public void doCatch(Throwable throwable) throws Throwable {
        throw throwable;
    }

    /**
     * Runs after every use, including ones that fail, and clears the header, footer and source
     * attributes; JSP containers may reuse a handler without calling release, so these values
     * would otherwise carry over to the next use.
     */
    public void doFinally() {
        headercontent = "";
        footercontent = "";
        params.remove("header");
        params.remove("footer");
        src = null; //This is the String version of src
        srcfile = null;
        srcUrl = null; //This is the URL version of src
        sourceFile = null; //File version of src or srcfile
        mimetype = "text/html";
    }

}
