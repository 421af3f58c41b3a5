/*
 * Property descriptor that offers class-name suggestions and validates input with an
 * InputValidator. Every constructor chains to the four-argument one, which defaults the
 * suggestions to ExpressionPropertySource.VALUE_CLASS_NAMES and optional to false.
 */
package com.elsanex.designer;

public class ClassNameDescriptor extends ChoicePropertyDescriptor2 {

  public ClassNameDescriptor(Object id, String displayName) {
    this(id, displayName, false);
  }

  public ClassNameDescriptor(Object id, String displayName, boolean optional) {
    this(id, displayName, ExpressionPropertySource.VALUE_CLASS_NAMES, optional);
  }

  public ClassNameDescriptor(Object id, String displayName, String[] suggestions) {
    this(id, displayName, suggestions, false);
  }

  public ClassNameDescriptor(Object id, String displayName, String[] suggestions, boolean optional) {
    super(id, displayName, suggestions);
    setValidator(new InputValidator(optional));
  }

}
