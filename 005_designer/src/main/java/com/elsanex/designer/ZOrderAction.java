package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Root class for Z-order changing capabilities.
 */
public class ZOrderAction extends SelectionAction {
    public static final String BRING_TO_FRONT_ID =
        "com.elsanex.designer.bringToFront";
    public static final String BRING_FORWARD_ID =
        "com.elsanex.designer.bringForward";
    public static final String SEND_BACKWARD_ID =
        "com.elsanex.designer.sendBackward";
    public static final String SEND_TO_BACK_ID =
        "com.elsanex.designer.sendToBack";
		private int direction;
		
		/**
		 * Create a new ZOrderAction.
		 * @param part
		 * @param direction 0 to front, 1 forward, 2 backward, 3 to back
		 */
		public ZOrderAction(IWorkbenchPart part, int direction) {
			super(part);
			this.direction = direction;
			configure();
		}
		
		private void configure() {
			// Cases 0 and 3 set no images; values outside 0 to 3 leave the action unconfigured.
			switch (direction) {
			case 0:
				setId(BRING_TO_FRONT_ID);
				setActionDefinitionId(BRING_TO_FRONT_ID);
				setText("Bring To Front");
				setToolTipText("Bring To Front");
				break;
			case 1:
				setId(BRING_FORWARD_ID);
				setActionDefinitionId(BRING_FORWARD_ID);
				setText("Bring Forward");
				setToolTipText("Bring Forward");
				setImageDescriptor(DesignerImages.bringForwardIcon);
				setDisabledImageDescriptor(DesignerImages.bringForwardDisabledIcon);
				break;
			case 2:
				setId(SEND_BACKWARD_ID);
				setActionDefinitionId(SEND_BACKWARD_ID);
				setText("Send Backward");
				setToolTipText("Send Backward");
				setImageDescriptor(DesignerImages.sendBackwardIcon);
				setDisabledImageDescriptor(DesignerImages.sendBackwardDisabledIcon);
				break;
			case 3:
				setId(SEND_TO_BACK_ID);
				setActionDefinitionId(SEND_TO_BACK_ID);
				setText("Send To Back");
				setToolTipText("Send To Back");
				break;
			}
		}
		/**
		 * The Action is only enabled if the List of selected objects
		 * has only one element.
		 * @see org.eclipse.gef.ui.actions.SelectionAction#calculateEnabled()
		 */
		public boolean calculateEnabled() {
			List objects = getSelectedObjects();
			// Exactly one selected edit part is required.
			if (objects.isEmpty() || objects.size() > 1)
				return false;
			Object object = objects.get(0);
			if (!(object instanceof AbstractLayerEditPart))
				return false;
				
			// The selected part's model must be a Designable that has a parent node.
			Designable model = (Designable)((EditPart) object).getModel();
			PasteableModel parent = model.getParentNode();
			int index = parent.indexOfChild(model);
			int size = parent.getChildren().size();
			return canMove(index, size);
		}
		/**
		 * Checks that the node is able to be moved in the z order, and returns
		 * false if the move is impossible.
		 * @param index
		 * @param size
		 * @return
		 */
		public boolean canMove(int index, int size) {
			boolean result = false;
			switch(direction) {
			case 0:
			case 1:
				// Front and forward need something above: with 4 children, index 3 is already on
				// top.
				result = index < (size - 1);
				break;
			case 2:
			case 3:
				result = index > 0;
				break;
			}
			return result;
		}
		/**
		 * Calculates the new position in the z order which will be 
		 * achieved when the Command is run.
		 * @param index
		 * @param size
		 * @return
		 */
		public int computeTargetIndex(int index, int size) {
			// With 4 children and index 1: front gives 3, forward 2, backward 0, back 0.
			int result = 0;
			switch(direction) {
			case 0:
				result = size - 1;
				break;
			case 1:
				result = index + 1;
				break;
			case 2:
				result = index - 1;
				break;
			case 3:
				result = 0;
				break;
			}
			return result;
		}
		/**
		 * Runs a ReorderElementCommand2 and then selects the model in the editor.
		 * @see org.eclipse.gef.ui.actions.SelectionAction#run()
		 */
		public void run() {
			// Relies on calculateEnabled having ensured exactly one selection.
			EditPart part = (EditPart)getSelectedObjects().get(0);
			Designable model = (Designable)part.getModel();
			PasteableModel parent = model.getParentNode();
			int index = parent.indexOfChild(model);
			int size = parent.getChildren().size();
			int newIndex = computeTargetIndex(index, size);
			ReorderElementCommand2 command = new ReorderElementCommand2();
			// The action text becomes the command's label, so undo and redo show the same wording.
			command.setLabel(getText());
			command.setContainer(parent);
			command.setElement(model);
			command.setOldIndex(index);
			command.setNewIndex(newIndex);
			execute(command);
			// Reselecting after execution keeps the moved element selected; the workbench part
			// must be a ReportEditor.
			ReportEditor editor = (ReportEditor)getWorkbenchPart();
			editor.selectModel(model);
		}

}
