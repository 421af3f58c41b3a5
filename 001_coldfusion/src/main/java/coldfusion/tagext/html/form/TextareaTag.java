/*
 * Renders a form textarea as a child of an enclosing form tag, either as HTML markup or, for
 * MXML/FLASH forms, as a cached form value. doStartTag finds the parent form, registers a
 * TextareaTagData with it and asks for a buffered body. doAfterBody turns the body into the value,
 * refusing a body and a value attribute together, and lets a posted FORM value with the same field
 * name win when the form preserves data. doEndTag writes the textarea with length-limit and onBlur
 * validation script chosen from the validate, pattern, range and maxLength settings, then clears
 * the per-use fields.
 */
package coldfusion.tagext.html.form;

import coldfusion.runtime.CFPage;
import coldfusion.runtime.NeoPageContext;
import coldfusion.runtime.Scope;
import coldfusion.tagext.validation.IllegalDuplicateAttributeException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;

public class TextareaTag
  extends FormChildTag
  implements BodyTag
{
  protected String onBlur;
  protected String onKeyPress;
  protected TextareaTagData tagData;
  protected String body;
  static Class formTagClass;

  public TextareaTag()
  {
    // The FormTag class is looked up by name on the first construction and cached in the static
    // field, so later instances reuse it when handing it to the superclass.
    super(formTagClass == null ? (formTagClass = classForName("coldfusion.tagext.html.form.FormTag")) : formTagClass);
    setType("textarea");
  }

  /**
   * The name is trimmed before storing, so a null name throws NullPointerException here.
   */
  public void setName(String name) {
    super.setName(name.trim());
  }

  public void setLabel(String label) {
    super.setLabel(label);
  }

  public void setValue(String value) {
    super.setValue(value);
  }

  public void setRequired(boolean required) {
    super.setRequired(required);
  }

  public void setMessage(String message) {
    super.setMessage(message);
  }

  public void setPattern(String pattern) {
    super.setPattern(pattern);
  }

  public void setRange(String range) {
    super.setRange(range);
  }

  public void setValidate(String validate) {
    super.setValidate(validate);
  }

  public void setValidateat(String validateat) {
    super.setValidateat(validateat);
  }

  public void setOnError(String onError) {
    super.setOnError(onError);
  }

  public void setOnValidate(String onValidate) {
    super.setOnValidate(onValidate);
  }

  public void setMaxLength(int maxLength) {
    super.setMaxLength(maxLength);
  }

  /**
   * Kept locally rather than passed up, so doEndTag can put the maxLength key guard in front of
   * the user's handler.
   */
  public void setOnkeypress(String onkeypress) {
    this.onKeyPress = onkeypress;
  }

  public void setBind(String bind)
  {
    super.setBind(bind);
  }

  /**
   * An uppercase ONBLUR key is copied into onBlur so doEndTag can merge it with generated
   * validation. It stays in the map only for FLASH forms. _parentFormTag must already be set,
   * because its format is read here.
   */
  public void setAttributecollection(Map attributes) {
    if (attributes.containsKey("ONBLUR")) {
      this.onBlur = attributes.get("ONBLUR").toString();
      if (!super._parentFormTag.format.equals("FLASH"))
      {
        attributes.remove("ONBLUR");
      }
    }

    super.setAttributecollection(attributes);
  }

  public int doStartTag()
    throws JspException
  {
    super._parent = findFormParent();
    this.tagData = new TextareaTagData(this);
    super._parent.addChild(this.tagData);
    // 2 is BodyTag.EVAL_BODY_BUFFERED, so the body is captured into bodyContent for doAfterBody.
    return 2;
  }

  public int doAfterBody()
    throws JspException
  {
    BodyContent body = bodyContent;

    // An empty value string counts as unset, so only a non-empty value together with a non-empty
    // body is rejected.
    if ((super.value != null) && (super.value.length() > 0) && (body.getString().length() > 0)) {
      throw new IllegalDuplicateAttributeException("CFTextArea", "Value", "");
    }

    // tagData was built in doStartTag before the body was known, so the body text is copied into
    // it as well. Clearing the body keeps the raw text from being written to the page.
    if (body.getString().length() > 0) {
      String thisBody = body.getString();
      setValue(thisBody);
      this.tagData.value = thisBody;
      body.clearBody();
    }

    // The posted value replaces both the attribute and the body. For example, field "notes" posted
    // as "hi" renders with value "hi".
    if ((super._parentFormTag.preserveData) && (super._parentFormTag.preserveData)) {
      Scope scope = (Scope)((NeoPageContext)this.pageContext).SymTab_findBuiltinScope("FORM");
      if (scope.containsKey(super.name)) {
        String val = scope.get(super.name).toString();
        setValue(val);
        this.tagData.value = val;
      }
    }

    // 0 is SKIP_BODY, so the body is evaluated only once.
    return 0;
  }

  public int doEndTag() throws JspException {
    if (super._parentFormTag.format.equals("HTML")) {
      try {
        this.out.write("<textarea name=\"" + super.name + "\" ");

        Iterator keys = super.props.keySet().iterator();
        while (keys.hasNext()) {
          String thisKey = String.valueOf(keys.next());
          String thisValue = String.valueOf(super.props.get(thisKey));
          if (thisValue.length() > 0) {
            this.out.write(thisKey.toLowerCase() + "=\"" + thisValue + "\" ");
          }

        }

        String userOnKeyPress;

        // The generated handler refuses a key once the length reaches maxLength, except keyCode 8.
        // With maxLength 100, typing stops at 100 characters, and the user's onkeypress runs after
        // the check.
        if ((super.validateAt_onBlur == true) && (super.maxLength > 0) && (super.validate.indexOf("MAXLENGTH") != -1)) {
          if (this.onKeyPress != null)
            userOnKeyPress = this.onKeyPress;
          else {
            userOnKeyPress = "";
          }
          this.out.write("onKeyPress=\"return (window.event.keyCode != 8 && this.value.length >= " + super.maxLength + ") ? false : true; " + userOnKeyPress + "\" ");
        }

        String usersOnBlur;

        if (this.onBlur != null)
          usersOnBlur = this.onBlur;
        else {
          usersOnBlur = "";
        }

        // The branch depends on what is set: pattern with range, pattern alone, range alone,
        // maxLength, or plain validation. A missing range bound is passed as the string "null".
        if ((super.validate != null) && (super.validateAt_onBlur == true) && (super.pattern != null) && ((super.min != null) || (super.max != null))) {
          this.out.write(" onBlur=\"" + usersOnBlur + 
            JavascriptHelper.getOnBlur(this, super.validate, super.message, super.pattern,
              super.min == null ? "null" : super.min.toString(),
              super.max == null ? "null" : super.max.toString(), super.required) + 
            "\"");
        }
        else if ((super.validate != null) && (super.validateAt_onBlur == true) && (super.pattern != null))
        {
          this.out.write(" onBlur=\"" + usersOnBlur + 
            JavascriptHelper.getOnBlur(this, super.validate, super.message, super.pattern, null, null, super.required) + "\"");
        }
        else if ((super.validate != null) && (super.validateAt_onBlur == true) && ((super.min != null) || (super.max != null))) {
          // Example: min 1 and no max gives thisMin "1" and thisMax "null".
          String thisMin;
          if (super.min == null)
            thisMin = "null";
          else
            thisMin = super.min.toString();

          String thisMax;
          if (super.max == null)
            thisMax = "null";
          else {
            thisMax = super.max.toString();
          }
          this.out.write(" onBlur=\"" + usersOnBlur + 
            JavascriptHelper.getOnBlur(this, super.validate, super.message, null, thisMin, thisMax, super.required) + 
            "\"");
        }
        else if ((super.validate != null) && (super.validate.size() > 0) && (super.validateAt_onBlur == true) && (super.maxLength != 0))
        {
          // maxLength goes in the max slot as a Double string, so 200 becomes "200.0".
          this.out.write("onBlur=\"" + usersOnBlur + 
            JavascriptHelper.getOnBlur(this, super.validate, super.message, null, null, new Double(super.maxLength).toString(), super.required) + 
            "\" ");
        }
        else if ((super.validate != null) && (super.validateAt_onBlur == true))
        {
          this.out.write(" onBlur=\"" + usersOnBlur + 
            JavascriptHelper.getOnBlur(this, super.validate, super.message, null, null, null, super.required) + 
            "\"");
        }
        else
          if (this.onBlur != null) {
          this.out.write("onBlur=\"" + this.onBlur + "\" ");
        }

        this.out.write(">");
        // The value goes through HTMLEditFormat, so characters such as < appear as text inside the
        // element.
        this.out.write(CFPage.HTMLEditFormat(String.valueOf(super.value)) + "</textarea>");
      }
      catch (IOException ex) {
        throw new JspException(ex.getMessage(), ex);
      }
    } else if ((super._parentFormTag.format.equals("MXML")) || (super._parentFormTag.format.equals("FLASH"))) {
      if (super._parentFormTag.mxmlObject != null);
      // MXML and FLASH forms get no markup here; the name and value are handed to the form's cache
      // instead.
      super._parentFormTag.addFormCacheItem(super.name, super.value);
    }

    // Per-use fields are cleared after the superclass end handling, so a reused instance does not
    // carry handlers, tag data or the message into its next use. The return value 6 is EVAL_PAGE.
    super.doEndTag();
    setType("textarea");
    this.onBlur = null;
    this.onKeyPress = null;
    this.tagData = null;
    this.body = null;
    super.message = null;
    return 6;
  }

  public void release() {
    super.release();
  }

  /**
   * ClassNotFoundException becomes the unchecked NoClassDefFoundError, so this can be called
   * inside the constructor's super call.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
