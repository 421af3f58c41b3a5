/*
 * Binds a tag from an imported tag library to a template path. setName splits the current page
 * path into directory and file name and resolves the library to a canonical directory through a
 * shared static cache. It then sets the template to the tag name plus ".cfm" inside that
 * directory. The public name takes a "CF" or "CF_" prefix depending on whether a prefix was given.
 */
package coldfusion.tagext.lang;

import coldfusion.jsp.JRunTagLibraryInfo;
import coldfusion.util.SoftCache;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;

public class ImportedTag extends ModuleTag
{
  private String name;
  private String prefix;

  public void setName(String name, String tagLibUri, String prefix, boolean builtIn)
  {
    this.name = name;
    this.prefix = prefix;

    TagLibInfo tli = new TagLibInfo();
    tli.taglibUri = tagLibUri;

    String pagePath = this.fContext.getPagePath();

    String baseDir = null;

    String pageName = null;
    // With "/" as separator, "/site/app/index.cfm" gives baseDir "/site/app/" and pageName
    // "index.cfm". A path with no separator leaves both null.
    int lastslash = pagePath.lastIndexOf(File.separator);
    if (lastslash != -1)
    {
      baseDir = pagePath.substring(0, lastslash);

      baseDir = new StringBuffer().append(baseDir).append(File.separator).toString();

      pageName = pagePath.substring(lastslash + 1, pagePath.length());
    }

    tli.pageDir = baseDir;
    tli.pageName = pageName;
    tli.application = this.application;
    tli.isBuiltIn = builtIn;

    String canonicalUri = (String)canonicalCache.get(tli);
    // A trailing separator is added when missing, so "/lib/tags" and the name "chart" give
    // "/lib/tags/chart.cfm".
    if (!canonicalUri.endsWith(File.separator))
    {
      canonicalUri = new StringBuffer().append(canonicalUri).append(File.separator).toString();
    }

    String canonicalPath = new StringBuffer().append(canonicalUri).append(name).append(".cfm").toString();

    super.setTemplatePath(canonicalPath);
    this.publicName = name;
  }

  static class TagLibInfo
  {
    String taglibUri;
    String pageDir;
    String pageName;
    ServletContext application;
    boolean isBuiltIn;

    public int hashCode()
    {
      // Only pageDir, taglibUri and isBuiltIn take part, matching equals. pageName and application
      // are ignored, so two pages in one directory importing the same URI give equal keys.
      return new StringBuffer().append(this.pageDir).append(this.taglibUri).append(this.isBuiltIn).toString().hashCode();
    }

    public boolean equals(Object obj)
    {
      if (obj == this)
      {
        return true;
      }

      if ((obj instanceof ImportedTag.TagLibInfo))
      {
        ImportedTag.TagLibInfo other = (ImportedTag.TagLibInfo)obj;
        if ((this.taglibUri.equals(other.taglibUri)) && (this.pageDir.equals(other.pageDir)) && (this.isBuiltIn == other.isBuiltIn))
        {
          return true;
        }
      }

      return false;
    }
  }

  // resolves a tag library to its canonical directory
  static final SoftCache canonicalCache = new SoftCache()
  {
    protected Object fetch(Object key)
    {
      ImportedTag.TagLibInfo tli = (ImportedTag.TagLibInfo)key;
      // For a built-in library whose "cftags" init parameter is present, the real path of that tag
      // root is returned. Otherwise the URI is resolved as a tag library relative to the page
      // file.
      if (tli.isBuiltIn)
      {
        String tagroot = tli.application.getInitParameter("cftags");
        if (tagroot != null)
        {
          return tli.application.getRealPath(tagroot);
        }
      }

      File tldFile = JRunTagLibraryInfo.resolveTagLibraryURI(tli.application, tli.taglibUri, new File(new StringBuffer().append(tli.pageDir).append(tli.pageName).toString()));
      try
      {
        // If the canonical path cannot be read, the absolute path is returned.
        return tldFile.getCanonicalPath(); } catch (IOException ioe) {
      }
      return tldFile.getAbsolutePath();
    }
  };

  public String getPrefix()
  {
    return this.prefix;
  }

  public String getName()
  {
    return this.name;
  }

  public String getTagPublicName()
  {
    // Name "chart" with a null prefix gives "CFchart"; with any prefix it gives "CF_chart".
    if (getPrefix() == null) {
      return new StringBuffer().append("CF").append(this.name).toString();
    }
    return new StringBuffer().append("CF_").append(this.name).toString();
  }
}
