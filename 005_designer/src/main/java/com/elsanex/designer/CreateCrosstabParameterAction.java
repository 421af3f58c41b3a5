/*
 * Workbench action labelled Add Parameter that applies only when a crosstab parameters node is
 * selected. It also resolves a class by name the first time it is asked and caches the result in a
 * static field that every instance shares.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class CreateCrosstabParameterAction extends DesignerAction {

  public static final String ID = "com.elsanex.designer.createCrosstabParameter";
  public static Class crosstabParameterClass;
  
  public CreateCrosstabParameterAction(IWorkbenchPart part) {
    super(part);
    setId(ID);
    setText("Add Parameter");
    setImageDescriptor(DesignerImages.PARAMETER);    
  }

  public boolean isApplicable(Object selected) { 
    return selected instanceof CrosstabParametersNode; 
  }
  
  public Class getCrosstabParameterClass() {
    if (crosstabParameterClass == null) 
      crosstabParameterClass = loadClass("com.elsanex.designer.oA");
    return crosstabParameterClass;
  }

  /**
   * Converts ClassNotFoundException into NoClassDefFoundError, an unchecked error, so callers need
   * no try/catch.
   */
  public static Class loadClass(String className) {
    try { return Class.forName(className); }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
