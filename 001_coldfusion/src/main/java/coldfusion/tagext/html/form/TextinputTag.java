/*
 * Renders a text-entry applet as a form child, doing all of its work in doStartTag. It registers a
 * TextinputTagData with the parent form, derives a font weight from the bold and italic flags, and
 * takes a posted FORM value when the form preserves data. For HTML forms, the CGI user agent picks
 * the markup: an object element passed through JavascriptHelper.wrapActiveContent, or an embed
 * element written directly. Both carry the applet settings, the extra props, the form name, a
 * parameter name built as "__CFTEXT__<form>__<field>" and the HTML-escaped value. doEndTag only
 * clears the message.
 */
package coldfusion.tagext.html.form;

import coldfusion.runtime.CFPage;
import coldfusion.runtime.NeoPageContext;
import coldfusion.runtime.Scope;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.jsp.JspException;

public class TextinputTag
  extends FormChildTag
{
  protected int size;
  protected String font;
  protected String fontSize;
  protected String fontWeight;
  protected boolean italic = false;
  protected boolean bold = false;
  protected int vSpace;
  protected int hSpace;
  protected String align;
  protected String bgColor;
  protected String textColor;
  /**
   * Fallback markup placed inside the object or noembed element; setNotSupported replaces it.
   */
  protected String notSupported = "<B>The text input applet could not be displayed because this browser does not suppport Java2.</B><BR>";
  static Class formTagClass;

  public TextinputTag()
  {
    // The FormTag class is cached as in the other form children. Type, width and height defaults
    // are set here, before any attribute setters run, so attributes override them.
    super(formTagClass == null ? (formTagClass = classForName("coldfusion.tagext.html.form.FormTag")) : formTagClass);
    setType("CFTEXTINPUT");
    setWidth("200");
    setHeight("40");
  }

  public String getType() {
    return super.type;
  }

  public void setName(String name) {
    super.setName(name.trim());
  }

  /**
   * Composes the field name the applet posts under. Form "f1" and field "city" give
   * "__CFTEXT__f1__city", matching the cf_param_name written in doStartTag. _parentFormTag must be
   * set first.
   */
  public String getName() {
    return "__CFTEXT__" + super._parentFormTag.name + "__" + super.name;
  }

  public void setLabel(String label) {
    super.setLabel(label);
  }

  public void setMessage(String message) {
    super.setMessage(message);
  }

  public void setOnError(String onError) {
    super.setOnError(onError);
  }

  public void setOnValidate(String onValidate) {
    super.setOnValidate(onValidate);
  }

  public void setPattern(String pattern) {
    super.setPattern(pattern);
  }

  public void setRange(String range) {
    super.setRange(range);
  }

  public void setRequired(boolean required) {
    super.setRequired(required);
  }

  public void setValue(String value) {
    super.setValue(value);
  }

  public void setValidate(String validate) {
    super.setValidate(validate);
  }

  public void setAlign(String align) {
    this.align = align;
  }

  public void setBgColor(String bgColor) {
    // Everything through the last '#' is dropped, so "#FF0000" becomes "FF0000". A string with no
    // '#' gives lastIndexOf -1 and is kept whole. A null color throws NullPointerException.
    this.bgColor = bgColor.substring(bgColor.lastIndexOf("#") + 1);
  }

  public void setBold(boolean bold) {
    this.bold = bold;
  }

  public void setFont(String font) {
    this.font = font;
  }

  public void setFontSize(String fontSize) {
    this.fontSize = fontSize;
  }

  public void setHeight(String height) {
    super.setHeight(height);
  }

  public void setHSpace(int hSpace) {
    this.hSpace = hSpace;
  }

  public void setItalic(boolean italic) {
    this.italic = italic;
  }

  public void setMaxLength(int maxLength) {
    super.setMaxLength(maxLength);
  }

  public void setNotSupported(String notSupported) {
    this.notSupported = notSupported;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public void setTextColor(String textColor) {
    // The same '#' stripping as setBgColor, so "#000000" becomes "000000".
    this.textColor = textColor.substring(textColor.lastIndexOf("#") + 1);
  }

  public void setVSpace(int vSpace) {
    this.vSpace = vSpace;
  }

  public void setWidth(String width) {
    super.setWidth(width);
  }

  public int doStartTag()
    throws JspException
  {
    super._parent = findFormParent();

    super._parent.addChild(new TextinputTagData(this));

    // If neither flag is set, fontWeight keeps its current value, null on a new instance, and then
    // no fontWeight is written.
    if ((this.bold) && (this.italic))
      this.fontWeight = "bold,Italic";
    else if ((this.bold) && (!this.italic))
      this.fontWeight = "bold";
    else if ((!this.bold) && (this.italic)) {
      this.fontWeight = "italic";
    }
    // A posted FORM field with the same name replaces the value before it is rendered into
    // cf_text_param.
    if (super._parentFormTag.preserveData) {
      Scope scope = (Scope)((NeoPageContext)this.pageContext).SymTab_findBuiltinScope("FORM");
      if (scope.containsKey(super.name)) {
        String val = scope.get(super.name).toString();
        setValue(val);
      }

    }

    if (super._parentFormTag.format.equals("HTML")) {
      try {
        // The user agent comes from the CGI scope. If it is absent, the embed branch is used.
        Scope scope = (Scope)((NeoPageContext)this.pageContext).SymTab_findBuiltinScope("CGI");
        String userAgent = (String)scope.get("HTTP_USER_AGENT");

        if ((userAgent != null) && (userAgent.indexOf("MSIE") != -1)) {
          StringBuffer sb = new StringBuffer();

          sb.append("<object \n");
          sb.append("    classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\"\n");
          sb.append("    codebase=\"" + super._parentFormTag.codebase + "\"\n");
          if (super.width != null) {
            sb.append("    width=\"" + super.width + "\"\n");
          }
          if (super.height != null) {
            sb.append("    height=\"" + super.height + "\"\n");
          }
          if (this.align != null) {
            sb.append("    align=\"" + this.align + "\"\n");
          }
          // Zero spacing counts as unset, so no vspace or hspace is written.
          if (this.vSpace != 0) {
            sb.append("    vspace=\"" + this.vSpace + "\"\n");
          }
          if (this.hSpace != 0) {
            sb.append("    hspace=\"" + this.hSpace + "\"\n");
          }

          sb.append(">\n");
          sb.append("    <param name=\"code\" value=\"coldfusion.applets.CFTextApplet.class\">\n");
          sb.append("    <param name=\"archive\" value=\"" + super._parentFormTag.archive + "\">\n");
          sb.append("    <param name=\"mayscript\" value=\"true\">\n");
          sb.append("    <param name=\"cf_form_name\" value=\"" + super._parentFormTag.name + "\">\n");
          // Built the same way as getName, so the applet's parameter name matches the composite
          // field name.
          sb.append("    <param name=\"cf_param_name\" value=\"__CFTEXT__" + super._parentFormTag.name + "__" + super.name + "\">\n");
          // The value is HTML-escaped so quotes or markup in it stay inside the value attribute.
          sb.append("    <param name=\"cf_text_param\" value=\"" + CFPage.HTMLEditFormat(super.value) + "\">\n");

          if (this.bgColor != null) {
            sb.append("    <param name=\"background\" value=\"" + this.bgColor + "\">\n");
          }
          if (this.font != null) {
            sb.append("    <param name=\"font\" value=\"" + this.font + "\">\n");
          }
          if (this.fontSize != null) {
            sb.append("    <param name=\"fontSize\" value=\"" + this.fontSize + "\">\n");
          }
          if (this.fontWeight != null) {
            sb.append("    <param name=\"fontWeight\" value=\"" + this.fontWeight + "\">\n");
          }

          if (super.maxLength != 0) {
            sb.append("    <param name=\"maxLength\" value=\"" + super.maxLength + "\">\n");
          }
          if (this.textColor != null) {
            sb.append("    <param name=\"textColor\" value=\"" + this.textColor + "\">\n");
          }

          String thisValue;
          // Extra props become param elements with lowercased names. Empty values are skipped.
          Iterator keys = super.props.keySet().iterator();
          while (keys.hasNext()) {
            String thisKey = String.valueOf(keys.next());
            thisValue = String.valueOf(super.props.get(thisKey));
            if (thisValue.length() > 0) {
              sb.append("    <param name=\"" + thisKey.toLowerCase() + "\" value=\"" + thisValue + "\">\n");
            }
          }
          sb.append("    " + this.notSupported + "\n");
          sb.append("</object>\n");

          // The object markup is passed through wrapActiveContent instead of being written
          // straight to the page.
          this.out.write(JavascriptHelper.wrapActiveContent(sb.toString()));
        } else {
          // The embed form carries the same settings as attributes, some with lowercased names
          // such as fontsize, maxlength and textcolor.
          this.out.write("<embed ");

          this.out.write(" type=\"application/x-java-applet;version=1.3\"");
          this.out.write(" pluginspage=\"http://java.sun.com/j2se/1.3/jre/index.html\"");
          this.out.write(" code=\"coldfusion.applets.CFTextApplet.class\"");
          this.out.write(" archive=\"" + super._parentFormTag.archive + "\"");
          this.out.write(" mayscript=\"true\"");

          if (super.width != null) {
            this.out.write(" width=\"" + super.width + "\"");
          }
          if (super.height != null) {
            this.out.write(" height=\"" + super.height + "\"");
          }
          if (this.align != null) {
            this.out.write(" align=\"" + this.align + "\"");
          }
          if (this.vSpace != 0) {
            this.out.write(" vspace=\"" + this.vSpace + "\"");
          }
          if (this.hSpace != 0) {
            this.out.write(" hspace=\"" + this.hSpace + "\"");
          }
          if (this.bgColor != null) {
            this.out.write(" background=\"" + this.bgColor + "\"");
          }
          if (this.font != null) {
            this.out.write(" font=\"" + this.font + "\"");
          }
          if (this.fontSize != null) {
            this.out.write(" fontsize=\"" + this.fontSize + "\"");
          }
          if (this.fontWeight != null) {
            this.out.write(" fontWeight=\"" + this.fontWeight + "\"");
          }
          if (super.maxLength != 0) {
            this.out.write(" maxlength=\"" + super.maxLength + "\"");
          }
          if (this.textColor != null) {
            this.out.write(" textcolor=\"" + this.textColor + "\"");
          }

          String thisKey;
          String thisValue;
          Iterator keys = super.props.keySet().iterator();
          while (keys.hasNext()) {
            thisKey = String.valueOf(keys.next());
            thisValue = String.valueOf(super.props.get(thisKey));

            if (thisValue.length() > 0) {
              this.out.write(" " + thisKey.toLowerCase() + "=\"" + thisValue + "\"");
            }

          }

          // The form name, parameter name and escaped value go last, after the props, with the
          // same content as the param elements in the object branch.
          this.out.write(" cf_form_name=\"" + super._parentFormTag.name + "\"");
          this.out.write(" cf_param_name=\"__CFTEXT__" + super._parentFormTag.name + "__" + super.name + "\"");
          this.out.write(" cf_text_param=\"" + CFPage.HTMLEditFormat(super.value) + "\"");

          this.out.write(">\n");

          this.out.write("    <noembed>" + this.notSupported + "</noembed>\n");
          this.out.write("</embed>\n");
        }
      }
      catch (IOException ex)
      {
      }

    }

    // 0 is SKIP_BODY, so any body of this tag is not evaluated.
    return 0;
  }

  public int doEndTag()
    throws JspException
  {
    // The message is cleared so a reused instance does not carry it into its next use. The return
    // value 6 is EVAL_PAGE.
    super.message = null;
    return 6;
  }

  public void release() {
    super.release();
  }

  /**
   * Turns the checked lookup failure into NoClassDefFoundError so the constructor's super call can
   * use it.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
