package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class AddReturnValueAction extends DesignerAction
{

  /**
   * The unique identifier of this action.
   */
  public static final String ACTION_ID = "com.elsanex.designer.createSubreportReturnValue";

  /**
   * Cached model class.
   */
  public static Class elementClass;

  /**
   * Creates a new AddReturnValueAction.
   *
   * @param part
   *          the workbench part for which this action is used
   */
  public AddReturnValueAction(IWorkbenchPart part)
  {
    super(part);
    // Set properties.
    setId(ACTION_ID);
    setText("Add Return Value");
    setImageDescriptor(DesignerImages.subreportReturnValueIcon);
  }

  public boolean isApplicable(Object object)
  {
    // The action only applies to ConnectionEditPart selections.
    return object instanceof ConnectionEditPart;
  }

  public Class getModelClass()
  {
    // The model class is loaded by name on the first call and kept in the static field for later
    // calls.
    return (elementClass == null) ? (elementClass = loadClass("com.elsanex.designer.b")) : elementClass;
  }

  /**
   * Loads the class with the given name.
   * @param s class name
   * @return loaded class
   */
  public static Class loadClass(String s){
    try{
      return Class.forName(s);
    }catch(ClassNotFoundException ex){
      // A missing class surfaces as NoClassDefFoundError, which is an Error, so callers that catch
      // Exception will not see it.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
