/*
 * Renders one section of a parent DocumentTag from its own body, a URL or a local file, with an
 * optional header, footer and margins. doStartTag borrows the parent's shared parameter table. It
 * swaps in a cloned page format and, when margins are given, a section page layout. doAfterBody
 * processes the content into the parent's section queue and then restores the parent's values,
 * whether processing succeeded or failed. setSrc and setSrcfile validate their argument at once
 * and throw on bad input. Body text wins over a URL, and a URL over a file.
 */
package coldfusion.tagext.lang;

import coldfusion.cfc.DummyHttpServletRequest;
import coldfusion.document.DocumentInvalidMimeTypeException;
import coldfusion.document.DocumentInvalidSrcException;
import coldfusion.document.DocumentMargin;
import coldfusion.document.DocumentPageLayout;
import coldfusion.document.DocumentProcessor;
import coldfusion.tagext.ChildTag;
import coldfusion.tagext.net.ResolvePage;

import ice.storm.print.StormPageFormat;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.servlet.http.HttpUtils;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

public class DocumentSectionTag extends ChildTag implements BodyTag
{
  /**
   * Set by setAncestor before doStartTag, which dereferences it.
   */
  private DocumentTag docParentTag = null;
  /**
   * The parent's own parameter table, not a copy. Every put here changes what the parent sees
   * until restoreParentParams puts its values back.
   */
  private Hashtable docParams = null;
  private String content = null;
  private Double margintop = null;
  private Double marginbottom = null;
  private Double marginleft = null;
  private Double marginright = null;
  private String headercontent = "";
  private String footercontent = "";
  /**
   * Receives only the margins that were set. A null side field means that attribute was absent.
   */
  private DocumentMargin margin = new DocumentMargin();

  private DocumentPageLayout pageLayout = new DocumentPageLayout();
  private DocumentPageLayout parentPageLayout = null;
  private StormPageFormat parentStormPageFormat = null;
  /**
   * True once doStartTag has replaced the page layout, so restoreParentParams knows it must put
   * the parent's layout back.
   */
  private boolean bMarginOverwrite = false;
  private String src = null;
  private File sourceFile;
  private URL srcUrl;
  private String srcfile = null;
  private String mimetype = "text/html";

  public DocumentSectionTag()
  {
    // The DocumentTag class is loaded once, cached in a static field and passed to ChildTag as the
    // ancestor type.
    super(documentTagClass == null ? (documentTagClass = classForName("coldfusion.tagext.lang.DocumentTag")) : documentTagClass);
  }

  public Double getMargintop()
  {
    return this.margintop;
  }

  public void setMargintop(double m)
  {
    this.margintop = new Double(m);
    this.margin.setTop(this.margintop);
  }

  public Double getMarginbottom()
  {
    return this.marginbottom;
  }

  public void setMarginbottom(double m)
  {
    this.marginbottom = new Double(m);
    this.margin.setBottom(this.marginbottom);
  }

  public Double getMarginleft()
  {
    return this.marginleft;
  }

  public void setMarginleft(double m)
  {
    this.marginleft = new Double(m);
    this.margin.setLeft(this.marginleft);
  }

  public Double getMarginright()
  {
    return this.marginright;
  }

  public void setMarginright(double m)
  {
    this.marginright = new Double(m);
    this.margin.setRight(this.marginright);
  }

  public void setSrc(String src)
  {
    // Null, empty and all-blank values are rejected before trimming.
    if ((src == null) || (src.trim().length() == 0))
    {
      throw new DocumentInvalidSrcException(src);
    }

    src = src.trim();
    File f = new File(src);
    // An absolute path to an existing file is read directly. Anything else, relative or missing
    // paths included, is resolved as a URL against the current request. Only one of sourceFile and
    // srcUrl is set here.
    if ((f.isAbsolute()) && (f.exists()))
    {
      this.sourceFile = f;
    }
    else try
    {
      this.srcUrl = new URL(resolveURL(src));
    }
    catch (MalformedURLException e) {
      throw new DocumentInvalidSrcException(src);
    }
    // src is stored only after the file check or URL parsing has succeeded.
    this.src = src;
  }

  public String getSrc()
  {
    return this.src;
  }

  public void setSrcfile(String file)
  {
    if ((file == null) || (file.trim().length() == 0))
    {
      throw new DocumentInvalidSrcException("");
    }

    file = file.trim();
    this.srcfile = file;
    File f = new File(file);
    // Unlike setSrc there is no URL fallback: a relative path or a missing file throws.
    if ((f.isAbsolute()) && (f.exists()))
      this.sourceFile = f;
    else
      throw new DocumentInvalidSrcException(file);
  }

  public String getSrcfile()
  {
    return this.srcfile;
  }

  public void setMimetype(String mimeType)
  {
    // Any non-blank value containing a slash, such as "application/pdf", is kept untrimmed. Null,
    // blank or slash-less values throw.
    if ((mimeType != null) && (mimeType.trim().length() != 0) && (mimeType.indexOf("/") != -1))
      this.mimetype = mimeType;
    else
      throw new DocumentInvalidMimeTypeException(mimeType);
  }

  public String getMimetype()
  {
    return this.mimetype;
  }

  private String resolveURL(String src)
  {
    ResolvePage rp = new ResolvePage();
    String baseUrlStr = null;
    try
    {
      // If the base URL cannot be built, baseUrlStr stays null and is still passed to ResolvePage.
      baseUrlStr = getBaseURL().toString();
    }
    catch (MalformedURLException e) {
    }
    String parentUrl = rp.prepareUrl(baseUrlStr);
    String actualBaseUrl = rp.baseUrl(baseUrlStr);
    // The context path is appended to the bare base, so context-relative sources resolve inside
    // this web application.
    String contextUrl = new StringBuffer().append(actualBaseUrl).append(this.request.getContextPath()).toString();
    String resolvedUrl = rp.resolveUrl(src, parentUrl, contextUrl);
    // Falls back to the raw src when resolution yields null, leaving setSrc's URL constructor to
    // accept or reject it.
    return resolvedUrl == null ? src : resolvedUrl;
  }

  private String getBaseURL()
    throws MalformedURLException
  {
    // For a DummyHttpServletRequest, the translated file path turned into a file URL is the base.
    // Otherwise the full request URL is used.
    if ((this.request instanceof DummyHttpServletRequest))
    {
      String url = ((DummyHttpServletRequest)this.request).getPathTranslated();
      return new File(url).toURL().toString();
    }
    return HttpUtils.getRequestURL(this.request).toString();
  }

  public String getHeadercontent()
  {
    return this.headercontent;
  }

  public void setHeadercontent(String headercontent)
  {
    this.headercontent = headercontent;
    // Before doStartTag, docParams is null and only the field is set; doStartTag calls this setter
    // again to push the value. A null or empty value leaves the parent's header in place.
    if ((this.docParams != null) && (headercontent != null) && (headercontent.length() > 0))
      this.docParams.put("header", headercontent);
  }

  public String getFootercontent()
  {
    return this.footercontent;
  }

  public void setFootercontent(String footercontent)
  {
    this.footercontent = footercontent;
    // Same rule as the header: only a non-empty footer is pushed, and only once docParams is
    // known.
    if ((this.docParams != null) && (footercontent != null) && (footercontent.length() > 0))
      this.docParams.put("footer", footercontent);
  }

  protected void setAncestor(Tag t)
  {
    this.docParentTag = ((DocumentTag)t);
  }

  public int doStartTag()
    throws DocumentTagException
  {
    // The parent's table is fetched first, so the header and footer calls below can write into it.
    this.docParams = this.docParentTag.getParams();
    this.docParentTag.setHaveSectionTag();
    setHeadercontent(this.headercontent);
    setFootercontent(this.footercontent);

    this.parentPageLayout = ((DocumentPageLayout)this.docParams.get("pagelayoutobj"));
    this.parentStormPageFormat = ((StormPageFormat)this.docParams.get("pageformatObj"));

    // The section works on a clone of the parent's page format, and the original is kept for
    // restoreParentParams. Margin changes below apply only to the clone.
    this.docParams.put("pageformatObj", this.parentStormPageFormat.clone());

    // section margins override the parent's page layout until the section is processed
    if ((this.marginleft != null) || (this.marginright != null) || (this.margintop != null) || (this.marginbottom != null))
    {
      // Margins are checked against the parent's original page format before any of them is
      // applied.
      this.docParentTag.validateMargins(this.margintop, this.marginbottom, this.marginleft, this.marginright, this.parentStormPageFormat);

      this.margin.setUnit(this.docParentTag.getUnit());
      this.pageLayout.setMargin(this.margin);
      this.pageLayout.applyMargins((StormPageFormat)this.docParams.get("pageformatObj"));
      // Only the margins come from this section. Orientation, page size, page type and unit are
      // copied from the parent layout.
      this.pageLayout.setOrientation(this.parentPageLayout.getOrientation());
      this.pageLayout.setPageheight(this.parentPageLayout.getPageheight());
      this.pageLayout.setPagewidth(this.parentPageLayout.getPagewidth());
      this.pageLayout.setPagetype(this.parentPageLayout.getPagetype());
      this.pageLayout.setUnit(this.parentPageLayout.getUnit());

      this.docParams.put("pagelayoutobj", this.pageLayout);
      this.bMarginOverwrite = true;
    }
    // 2 is BodyTag.EVAL_BODY_BUFFERED, so the body is captured for doAfterBody.
    return 2;
  }

  public int doAfterBody()
    throws DocumentTagException
  {
    // Trimmed so that a whitespace-only body counts as empty and a src or srcfile is used instead.
    this.content = this.bodyContent.getString().trim();
    this.bodyContent.clearBody();

    boolean hasContent = (this.content != null) && (this.content.length() > 0);
    // With no body and no source, nothing is processed and docParams is restored.
    if ((hasContent) || (this.srcUrl != null) || (this.sourceFile != null))
    {
      try
      {
        // Without a security manager, processing runs directly. With one, it runs inside
        // doPrivileged, and run wraps checked exceptions in DocumentTagException.
        if (System.getSecurityManager() == null)
        {
          processContent();
        }
        else
        {
          PrivilegedAction localPrivilegedAction = new PrivilegedAction() {
            public Object run() {
              try {
                DocumentSectionTag.this.processContent();
              } catch (Exception e) {
                throw new DocumentTagException(e);
              }
              return null;
            }
          };
          AccessController.doPrivileged(localPrivilegedAction);
        }
      }
      catch (RuntimeException e)
      {
        // Runtime and checked exceptions are both rethrown as DocumentTagException. The finally
        // block restores the parent's values in every case.
        throw new DocumentTagException(e);
      } catch (Exception e) {
        throw new DocumentTagException(e);
      } finally {
        restoreParentParams();
      }
    }
    else
    {
      restoreParentParams();
    }

    // 0 is SKIP_BODY, so the body is evaluated only once.
    return 0;
  }

  private void restoreParentParams()
  {
    // The layout is put back only when this section replaced it.
    if (this.bMarginOverwrite)
    {
      this.docParams.put("pagelayoutobj", this.parentPageLayout);
    }

    // Header and footer are reset from the parent tag's own values, even when this section set
    // neither.
    this.docParams.put("header", this.docParentTag.getHeadercontent());
    this.docParams.put("footer", this.docParentTag.getFootercontent());

    // The original format object saved in doStartTag replaces the clone.
    this.docParams.put("pageformatObj", this.parentStormPageFormat);
  }

  private void processContent() throws Exception
  {
    DocumentProcessor dr = new DocumentProcessor();
    URL base = this.docParentTag.getBaseURL();
    // Same precedence as the check in doAfterBody, which guarantees at least one source is
    // present: body text, then URL, then file.
    if ((this.content != null) && (this.content.length() > 0))
    {
      dr.ProcessContent(this.content, this.docParams, base, this.docParentTag.getSectionQueue());
    }
    else if (this.srcUrl != null)
    {
      dr.ProcessContent(this.docParams, this.srcUrl, this.docParentTag.getSectionQueue(), this.mimetype);
    }
    else
    {
      dr.ProcessContent(this.docParams, this.sourceFile, this.docParentTag.getSectionQueue(), this.mimetype);
    }
  }

  public int doEndTag()
    throws DocumentTagException
  {
    // 6 is Tag.EVAL_PAGE, so the rest of the page is processed.
    return 6;
  }

  static Class classForName(String className)
  {
    try
    {
      // A missing class is rethrown as NoClassDefFoundError with the same message.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static Class documentTagClass;
}
