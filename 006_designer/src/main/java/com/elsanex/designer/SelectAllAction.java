/*
 * Workbench action bound to the standard Select All id and command. It selects the children of
 * each top-level edit part in the part's graphical viewer.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public final class SelectAllAction extends Action
{
    private IWorkbenchPart workbenchPart;

    public SelectAllAction(IWorkbenchPart part)
    {
        workbenchPart = part;
        setText("Select All"); //$NON-NLS-1$
        setToolTipText("Selects all report elements"); //$NON-NLS-1$
        setId(ActionFactory.SELECT_ALL.getId());
        setActionDefinitionId("org.eclipse.ui.edit.selectAll");
    }

    public final void run()
    {
        // Does nothing when the part offers no GraphicalViewer adapter.
        GraphicalViewer viewer =
            (GraphicalViewer)workbenchPart.getAdapter(GraphicalViewer.class);
        if (viewer != null)
        {
            List bands = viewer.getContents().getChildren();
            // The top-level parts themselves are not selected, only their direct children. The
            // capacity of ten per band is only a sizing hint.
            List selection = new ArrayList(bands.size() * 10);
	        for (int i = 0; i < bands.size(); i++)
	        {
	            EditPart band = (EditPart)bands.get(i);
	            List elements = band.getChildren();
	            selection.addAll(elements);
	        }
            viewer.setSelection(new StructuredSelection(selection));
        }
    }
}
