/*
 * Lets edit parts selected in a viewer be dragged as report expressions. dragStart turns each
 * selected part into a parameter, variable or field expression and stores the array in the shared
 * TextFieldInfoTransfer instance. dragSetData hands that stored array to the drop event, and
 * dragFinished clears it. The three calls therefore share state held by the transfer singleton
 * between the start and the end of a drag.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.AbstractTransferDragSourceListener;
import org.eclipse.swt.dnd.DragSourceEvent;

public final class ReportDragSourceListener extends AbstractTransferDragSourceListener
{
  public ReportDragSourceListener(EditPartViewer viewer)
  {
    super(viewer, TextFieldInfoTransfer.getInstance());
  }

  public final void dragSetData(DragSourceEvent event)
  {
    event.data = TextFieldInfoTransfer.getInstance().getObject();
  }

  public final void dragStart(DragSourceEvent event)
  {
    List elements = getViewer().getSelectedEditParts();
    if (!elements.isEmpty())
    {
      // Expressions keep the order of the selected edit parts.
      ReportExpression[] data = new ReportExpression[elements.size()];
      for (int i = 0; i < elements.size(); i++)
      {
        EditPart element = (EditPart)elements.get(i);
        if ((element instanceof ComponentEditPart))
        {
          data[i] = ReportExpression.forParameter((ParameterNode)element.getModel());
        }
        else if ((element instanceof BandEditPart))
        {
          data[i] = ReportExpression.forVariable((VariablePropertySource)element.getModel());
        }
        else if ((element instanceof FieldEditPart))
        {
          data[i] = ReportExpression.forField((ReportFieldElement)element.getModel());
        }
        else
        {
          // One part of any other kind cancels the whole drag, and the transfer object is left as
          // it was.
          event.doit = false;
          return;
        }
      }

      TextFieldInfoTransfer.getInstance().setObject(data);
    }
    else
    {
      event.doit = false;
    }
  }

  @Override
  public final void dragFinished(DragSourceEvent event)
  {
    super.dragFinished(event);
    TextFieldInfoTransfer.getInstance().setObject(null);
  }
}
