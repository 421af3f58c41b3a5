/*
 * Offers an action that inserts a new ElementGroupNode, built by the inherited creation factory
 * from getModelType. It applies only when the selected model is itself an element group or a
 * Printable.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * GEF <code>Action</code> to add an <code>ElementGroup</code> to a model element.
 */
public final class AddElementGroupAction extends ElementAction {

  private static String actionId = "com.elsanex.designer.createElementGroup";

  public AddElementGroupAction(IWorkbenchPart part) {
    super(part);
    setId(actionId);
    setText("Add Element Group");
    setImageDescriptor(DesignerImages.elementGroupIcon);
  }

  protected final boolean isApplicable(Object hostNode) {
    if ((hostNode instanceof ElementGroupNode) || (hostNode instanceof Printable))
      return true;
    return false;
  }

  protected final Class getModelType() {
    return ElementGroupNode.class;
  }

}
