package com.elsanex.designer;

/**
 * Combo descriptor for a class name that validates what the user enters. Unless a suggestion list
 * is given, it offers VALUE_CLASS_NAMES; optional defaults to false.
 */
public class ClassNameDescriptor extends ChoicePropertyDescriptor2 {

  public ClassNameDescriptor(Object id, String diaplayName) {
    this(id, diaplayName, false);
  }

  public ClassNameDescriptor(Object id, String diaplayName, boolean optional) {
    this(id, diaplayName, ExpressionPropertySource.VALUE_CLASS_NAMES, optional);
  }

  public ClassNameDescriptor(Object id, String diaplayName, String[] suggestions) {
    this(id, diaplayName, suggestions, false);
  }

  public ClassNameDescriptor(Object id, String diaplayName, String[] suggestions, boolean optional) {
    super(id, diaplayName, suggestions);
    setValidator(new InputValidator(optional));
  }

}
