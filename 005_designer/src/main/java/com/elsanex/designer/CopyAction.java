package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchImages;

/**
 * The action to copy selected elements. Enabled when all selected
 * elements are allowed to be copied.
 */
public class CopyAction extends SelectionAction {

	/**
	 * Create a new Copy action.
	 */
	public CopyAction(IWorkbenchPart part) {
		super(part);
		configure();
		refresh();
	}

	/**
	 * Configures the action filling strings such as name, id and images.
	 */
	public void configure()
	{
		setId(ActionFactory.COPY.getId());
		setToolTipText("Copy");
		setText("Copy");
		setImageDescriptor(WorkbenchImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
		setDisabledImageDescriptor(WorkbenchImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
		setActionDefinitionId("org.eclipse.ui.edit.copy");
	}

	/**
	 * Returns true if the selection contains only editparts whose models are
	 * pasteable models reporting <code>isDirty()</code>.
	 * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#calculateEnabled()
	 */
	public boolean calculateEnabled()
	{
		// An empty or absent selection disables copying.
		List objects = getSelectedObjects();
		if (objects == null || objects.isEmpty()) return false;

		boolean enable = true;

		for (int i = 0; i < objects.size(); i++)
		{
			Object object = objects.get(i);
			if (!(object instanceof EditPart))
			{
				enable = false;
				break;
			}

			EditPart part = (EditPart)object;
			object = part.getModel();
			// Each selected object has to be an edit part whose model is a PasteableModel
			// reporting isDirty(); the first one that fails disables the action.
			if (!(object instanceof PasteableModel))
			{
				enable = false;
				break;
			}

			PasteableModel source = (PasteableModel)object;
			if (!source.isDirty())
			{
				enable = false;
				break;
			}
		}

		return enable;
	}

	/**
	 * Perform the copy action by sending the selected objects to the
	 * clipboard.
	 */
	public void run()
	{
		List objects = getSelectedObjects();
		// Assumes calculateEnabled has passed, so every selected object can be cast without a
		// check.
		PasteableModel[] objectsArray = new PasteableModel[objects.size()];
		for (int i = 0; i < objects.size(); i++)
		{
			EditPart part = (EditPart)objects.get(i);
			PasteableModel object = (PasteableModel)part.getModel();
			// The clipboard holds each model's root instead of the selected model itself.
			objectsArray[i] = object.getRoot();
		}

		Clipboard.getDefault().setContents(objectsArray);

		// Paste is refreshed so that it becomes enabled now that the clipboard has content; this
		// expects the part to be a ReportEditor with a PasteAction registered under the paste id.
		PasteAction pasteAction = (PasteAction)((ReportEditor)getWorkbenchPart()).getActionRegistry().getAction(ActionFactory.PASTE.getId());
		pasteAction.update();
	}
}
