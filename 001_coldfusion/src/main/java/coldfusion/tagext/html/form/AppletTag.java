/*
 * Renders an applet element for a CFAPPLET tag from an applet definition registered with the
 * runtime service, letting tag attributes override the registered values. doStartTag finds the
 * enclosing form-like parent and the nearest FormTag and registers an AppletTagData child with the
 * parent. When there is no form, or the form format is exactly "HTML", it builds the markup in a
 * StringBuffer and writes it. The HTML branch reads appletSource, so setAppletsource has to have
 * run first.
 */
package coldfusion.tagext.html.form;

import coldfusion.runtime.Array;
import coldfusion.runtime.NeoPageContext;
import coldfusion.runtime.Scope;
import coldfusion.server.RuntimeService;
import coldfusion.server.ServiceFactory;
import coldfusion.tagext.GenericTag;
import coldfusion.tagext.validation.IllegalSwitchValueException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AppletTag extends GenericTag
{
   protected String name;
   protected String label;
   /**
    * Fixed tag type, read only through getType.
    */
   protected String type = "CFAPPLET";
   protected String value = "";
   protected Double min;
   protected Double max;
   protected String pattern;
   protected boolean required = false;
   protected String message;
   protected Array validate = new Array(1);
   protected String onValidate;
   protected String onError = "_CF_onError";

   protected boolean validateAt_onBlur = false;
   protected boolean validateAt_onSubmit = true;
   protected boolean validateAt_onServer = false;
   protected String passthrough;
   /**
    * Holds the attributecollection map with TYPE, NAME and VALUE removed; doStartTag checks it
    * before the registered PARAMETERS for each param value.
    */
   protected Map props = new HashMap();

   /**
    * Nearest FormTag or FormGroupTag ancestor, set in doStartTag and given the AppletTagData
    * child.
    */
   protected FormParent _parent;
   protected FormTag _parentFormTag; // form ancestor, may be null
   
   /**
    * Registered applet definition: keys CODE, ARCHIVE, CODEBASE, HEIGHT, WIDTH, VSPACE, HSPACE,
    * ALIGN and MESSAGE act as attribute fallbacks, and PARAMETERS is a nested map of param names
    * to values.
    */
   protected Map appletSource;
   protected String code;
   protected String codeBase;
   protected String archive;

   protected Integer height;
   protected Integer width;
   /**
    * Zero counts as "not given", so an explicit vspace or hspace of 0 falls through to the
    * registered value.
    */
   protected int vSpace;
   protected int hSpace;
   protected String align;
   protected String notSupported;

   private RuntimeService rs = ServiceFactory.getRuntimeService();

   /**
    * Upper-case allowed align values, filled by the static block; setAlign upper-cases its input
    * before the lookup.
    */
   public static ArrayList alignValues = new ArrayList(9);


   public String getType( )
   {
      return type;
   }

   // Attributes
   public void setName(String name)
   {
      this.name = name;
   }

   public String getName() {
     // Qualified with the enclosing form name, e.g. form "f1" and name "a" give
     // "__CFAPPLET__f1__a".
     return "__CFAPPLET__" + _parentFormTag.name + "__" + name;
   }

   public void setAppletsource(String appletSource)
   {
     // The lookup uses the exact registered key; an unknown name throws
     // AppletNotRegisteredException and leaves appletSource unchanged.
     if ( !rs.getApplets().containsKey(appletSource) ) {
       throw new AppletNotRegisteredException(appletSource);
     }

     this.appletSource = (Map)rs.getApplets().get(appletSource);
   }

   public void setHeight (Integer height)
   {
       this.height = height;
   }

   public void setWidth (Integer width)
   {
       this.width = width;
   }

   public void setVspace(int vSpace)
   {
       this.vSpace = vSpace;
   }

   public void setHspace(int hSpace)
   {
       this.hSpace = hSpace;
   }

   public void setAlign(String align)
   {
      // The comparison ignores case, but the value is stored as given, so "left" is accepted and
      // written as align="left".
      if (alignValues.indexOf(align.toUpperCase()) == -1 ) {
         throw new IllegalSwitchValueException("CFAPPLET", "Align", align, alignValues);
      }
      this.align = align;
   }

   public void setNotSupported(String notSupported)
   {
       this.notSupported = notSupported;
   }

   /**
    * Removes the three keys from the caller's map in place and keeps that same map, so a
    * registered parameter named TYPE, NAME or VALUE always gets its registered value.
    */
   public void setAttributecollection(Map o) {
      o.remove("TYPE");
      o.remove("NAME");
      o.remove("VALUE");
      props = o;
   }

   public String getLabel()
   {
      return label;
   }

   public String getValue()
   {
      return value;
   }

   public coldfusion.runtime.Array getValidate()
   {
      return validate;
   }

   public boolean getRequired()
   {
      return required;
   }

   public java.lang.String getMessage()
   {
      return message;
   }

   public String getOnError()
   {
      return onError;
   }

   public String getPattern()
   {
      return pattern;
   }

   public boolean getValidateAt_onBlur()
   {
      return validateAt_onBlur;
   }

   public boolean getValidateAt_onServer()
   {
      return validateAt_onServer;
   }

   public boolean getValidateAt_onSubmit()
   {
      return validateAt_onSubmit;
   }

   public int doStartTag() throws javax.servlet.jsp.JspException
   {
      // The two walks are separate, so _parent can be a FormGroupTag nested inside the form held
      // in _parentFormTag.
      _parent = findFormParent();
      _parentFormTag = findFormTagParent();

      if (_parent != null) {
        // Registration happens before the format check, so the parent receives the applet data for
        // every form format.
        _parent.addChild(new AppletTagData(this));
      }

      StringBuffer sb = new StringBuffer();

      // Generated code for HTML applets
      if (_parentFormTag == null || _parentFormTag.format.equals("HTML"))
      {
          try {
              // Uses the raw name, not the qualified form from getName.
              sb.append("<applet name=\"" + this.name + "\"");

              // Each attribute follows the same rule: use the tag value if set, else the
              // registered value if its string form is non-empty, else omit the attribute.
              if (code != null) {
                  sb.append(" code=\"" + code + "\"");
              }
              else if (appletSource.containsKey("CODE") && appletSource.get("CODE").toString().length() > 0) {
                  sb.append(" code=\"" + appletSource.get("CODE") + "\"");
              } 

              if (archive != null) {
                  sb.append(" archive=\"" + archive + "\"");
              }
              else if (appletSource.containsKey("ARCHIVE") && appletSource.get("ARCHIVE").toString().length() > 0) {
                  sb.append(" archive=\"" + appletSource.get("ARCHIVE") + "\"");
              } 

              // codeBase is taken from the tag whenever code came from the tag, so in that case
              // the registered CODEBASE is ignored even if codeBase is unset.
              if (this.code != null) { ///If CODE attribute in <CFAPPLET>
                  sb.append(" codeBase=\"" + codeBase + "\"");

              } else if (appletSource.containsKey("CODEBASE") && appletSource.get("CODEBASE").toString().length() > 0) {
                  sb.append(" codeBase=\"" + appletSource.get("CODEBASE") + "\"");
              } 


              // A null Integer means the attribute was not given.
              if (height != null) {
                  sb.append(" height=\"" + height.intValue() + "\"");
              }
              else if (appletSource.containsKey("HEIGHT") && appletSource.get("HEIGHT").toString().length() > 0) {
                  sb.append(" height=\"" + appletSource.get("HEIGHT") + "\"");
              } 

              if (width != null) {
                  sb.append(" width=\"" + width.intValue() + "\"");
              }
              else if (appletSource.containsKey("WIDTH") && appletSource.get("WIDTH").toString().length() > 0) {
                  sb.append(" width=\"" + appletSource.get("WIDTH") + "\"");
              } 

              if (vSpace != 0) {
                  sb.append(" vSpace=\"" + vSpace + "\"");
              }
              else if (appletSource.containsKey("VSPACE") && appletSource.get("VSPACE").toString().length() > 0) {
                  sb.append(" vSpace=\"" + appletSource.get("VSPACE") + "\"");
              } 

              if (hSpace != 0) {
                  sb.append(" hSpace=\"" + hSpace + "\"");
              }
              else if (appletSource.containsKey("HSPACE") && appletSource.get("HSPACE").toString().length() > 0) {
                  sb.append(" hSpace=\"" + appletSource.get("HSPACE") + "\"");
              } 

              if (align != null) {
                  sb.append(" align=\"" + align + "\"");
              }
              else if (appletSource.containsKey("ALIGN") && appletSource.get("ALIGN").toString().length() > 0)  {
                  sb.append(" align=\"" + appletSource.get("ALIGN") + "\"");
              } 

              sb.append(">");
 
              // Emits one param element per registered parameter name; keys present only in props
              // produce nothing.
              Set keySet = ((Map)appletSource.get("PARAMETERS")).keySet();
              Iterator itr = keySet.iterator();



              while (itr.hasNext())
              {
                String n = (String) itr.next();
                
                // If there is an attribute passed in the collection, use that parameter.
                // Otherwise get it from the CFAPPLET source.

                if (props.containsKey(n)) {
                    // Example: PARAMETERS {speed=5} with props {speed=9} writes <param
                    // name="speed" value="9">.
                    sb.append("<param name=\"" + n + "\" value=\"" + props.get(n) + "\">");
                }
                else {
                  sb.append("<param name=\"" + n + "\" value=\"" + ((Map)appletSource.get("PARAMETERS")).get(n) + "\">");
                }
              }

              // Fallback text precedence: the notSupported attribute, then the registered MESSAGE,
              // then a fixed message.
              if (this.notSupported != null) {
                  sb.append(this.notSupported);
              }
              else if (appletSource.containsKey("MESSAGE") && appletSource.get("MESSAGE").toString().length() > 0) {
                  sb.append((String)appletSource.get("MESSAGE"));
              } else {
                  sb.append("<b>Browser must support Java to view ColdFusion Java Applets</b>");
              }

              sb.append ("</applet>");

              // Internet Explorer gets the applet wrapped as active content
              Scope cgi = (Scope) ((NeoPageContext) pageContext).SymTab_findBuiltinScope("CGI");
              String userAgent = (String) cgi.get( "HTTP_USER_AGENT" );
              // A plain substring match on the user-agent header, which is null when the request
              // lacks one.
              if( userAgent != null && userAgent.indexOf("MSIE") != -1 )
              {
              // The same markup goes out twice: once inside NOSCRIPT for browsers without
              // scripting, once wrapped by JavascriptHelper.wrapActiveContent.
              out.print( "<NOSCRIPT>\n" + sb.toString() + "\n</NOSCRIPT>\n" );
              out.print(JavascriptHelper.wrapActiveContent(sb.toString()));
              } 
              else
              {

                  out.print(sb.toString());
               
              }

          }
          catch (Exception ex) {
            // A failure while building the markup is passed on to the caller as a JspException.
            throw new javax.servlet.jsp.JspException("Applet error: " + ex.getMessage());
          }
        }

    // The tag body is never evaluated.
    return SKIP_BODY;
   }

   public int doEndTag() throws javax.servlet.jsp.JspException {
      // Clears message so a reused handler does not carry it into the next use.
      message = null;
      return EVAL_PAGE;
   }

   public void release() {
      super.release();
   }

   /**
    * Returns whichever of FormTag or FormGroupTag is nearer going upward.
    */
   public FormParent findFormParent() {
      javax.servlet.jsp.tagext.Tag parent = getParent();

      while (parent != null) {
         if (parent instanceof FormTag) {
            return (FormTag) parent;

         }
         if(parent instanceof FormGroupTag) {
              return (FormGroupTag)parent;
          }
         parent = parent.getParent();
      }
      return null;
   }
   
   /**
    * Skips FormGroupTag ancestors and stops at the first FormTag.
    */
   public FormTag findFormTagParent() {
      javax.servlet.jsp.tagext.Tag parent = getParent();

      while (parent != null) {
         if (parent instanceof FormTag) {
            return (FormTag) parent;
         }
         parent = parent.getParent();
      }
      return null;
   }
   
   
   static {
      alignValues.add("LEFT");
      alignValues.add("RIGHT");
      alignValues.add("TOP");
      alignValues.add("TEXTTOP");
      alignValues.add("MIDDLE");
      alignValues.add("ABSMIDDLE");
      alignValues.add("BASELINE");
      alignValues.add("BOTTOM");
      alignValues.add("ABSBOTTOM");
   }
}
