/*
 * Drop listener for template transfers that turns the dropped template into the creation factory
 * the viewer uses to build the new element.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.requests.CreationFactory;

public class TemplateDropListener extends TemplateTransferDropTargetListener
{

  public TemplateDropListener(EditPartViewer viewer)
  {
    super(viewer);
  }

  public CreationFactory getFactory(Object template)
  {
    // Transfer type can either be a class or an instance of CreationFactory.
    if (template instanceof Class)
    {
      // A class template is wrapped in a factory that creates instances of that class.
      return new ClassCreationFactory((Class) template);
    }
    else if (template instanceof CreationFactory)
    {
      return (CreationFactory) template;
    }
    // Any other kind of template gets no factory.
    return null;
  }
}
