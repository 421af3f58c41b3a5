/*
 * Defines the Add Font workbench action, with its id, label and font icon, which applies only when
 * a FontsNode is selected and gives ElementModel3 to its ElementAction base as model type.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * An Action for adding a font to the report.
 */
public final class AddFontAction extends ElementAction {

  /**
   * Action id set in the constructor.
   */
  private static String actionId = "com.elsanex.designer.createFont";
  
  public AddFontAction(IWorkbenchPart part) {
    super(part);
    setId(actionId);
    setText("Add Font");
    setImageDescriptor(DesignerImages.fontIcon);
  }

  @Override
  protected final boolean isApplicable(Object object) {
    return (object instanceof FontsNode);
  }

  @Override
  protected final Class getModelType() {
    return ElementModel3.class;
  }

}
