/*
 * Workbench action that moves the single selected model node one slot up or down among its
 * parent's children. calculateEnabled decides availability from the selected edit part's index and
 * its parent's child count. run recomputes the same index and count and builds a move command. It
 * executes the command through the action's command stack and then reselects the moved model in
 * the ReportEditor. The command comes from the parent part's tree-container policy when that
 * policy is a TreeContainerLayoutPolicy, and from a plain MoveCommand otherwise.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class MoveAction extends SelectionAction {

  public static final String MOVE_UP_ID = "com.elsanex.designer.moveUp";

  public static final String MOVE_DOWN_ID = "com.elsanex.designer.moveDown";

  /**
   * Fixed per instance: true makes this the move-up action and false the move-down one, and
   * configure picks id, text and images from it.
   */
  private boolean moveUp;

  public MoveAction(IWorkbenchPart part, boolean moveUp) {
    super(part);
    this.moveUp = moveUp;
    configure();
  }

  private void configure() {
    if (moveUp) {
      setId(MOVE_UP_ID);
      setActionDefinitionId(MOVE_UP_ID);
      setText("Move Up");
      setToolTipText("Move Up");
      setImageDescriptor(DesignerImages.MOVE_UP);
      setDisabledImageDescriptor(DesignerImages.MOVE_UP_DISABLED);
    } else {
      setId(MOVE_DOWN_ID);
      setActionDefinitionId(MOVE_DOWN_ID);
      setText("Move Down");
      setToolTipText("Move Down");
      setImageDescriptor(DesignerImages.MOVE_DOWN);
      setDisabledImageDescriptor(DesignerImages.MOVE_DOWN_DISABLED);
    }
  }

  public boolean calculateEnabled() {
    List selected = getSelectedObjects();
    // Only a selection of exactly one object can enable the action.
    if (selected.isEmpty() || selected.size() > 1) {
      return false;
    }
    Object o = selected.get(0);
    if (!(o instanceof EditPart)) {
      return false;
    }
    EditPart part = (EditPart) o;
    // The model must be a PasteableModel, or the cast fails.
    PasteableModel model = (PasteableModel) part.getModel();
    PasteableModel parent = model.getParent();
    // Enabled only when the model has a parent and that parent's isLeaf() returns true.
    if (parent != null && parent.isLeaf()) {
      int index = parent.indexOfChild(model);
      int count = parent.getChildren().size();
      return canMove(index, count);
    }
    return false;
  }

  public boolean canMove(int index, int count) {
    // Example with 3 children: moving up is allowed for indexes 1 and 2, moving down for indexes 0
    // and 1.
    return moveUp ? index > 0 : index < count - 1;
  }

  public int getTargetIndex(int index, int count) {
    return moveUp ? index - 1 : index + 1;
  }

  public void run() {
    List selected = getSelectedObjects();
    // run does not recheck the selection; it relies on calculateEnabled having passed for this
    // same single EditPart with a parent.
    EditPart part = (EditPart) selected.get(0);
    PasteableModel model = (PasteableModel) part.getModel();
    PasteableModel parent = model.getParent();
    int index = parent.indexOfChild(model);
    int count = parent.getChildren().size();
    // Example: index 2 moving up gives newIndex 1, and both the new and the old index are passed
    // to the command.
    int newIndex = getTargetIndex(index, count);
    Command command = null;
    EditPart containerPart = part.getParent();
    EditPolicy policy = containerPart
            .getEditPolicy("TreeContainerEditPolicy");
    if (policy instanceof TreeContainerLayoutPolicy) {
      command = ((TreeContainerLayoutPolicy) policy).createMoveCommand(part,
              newIndex, index);
    } else {
      command = new MoveCommand(parent, model, newIndex, index);
    }
    // The command is labelled "Move Up" or "Move Down" after this action's text.
    command.setLabel(getText());
    execute(command);
    ((ReportEditor) getWorkbenchPart()).selectModel(model);
  }

}
