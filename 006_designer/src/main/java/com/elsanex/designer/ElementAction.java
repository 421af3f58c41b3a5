/*
 * Base for selection actions that create a new model child. The action is enabled only when
 * exactly one edit part is selected and its model passes isApplicable. Running it sends a
 * CreateRequest with a class-based creation factory to that edit part and executes the command
 * that comes back. When that command is an InsertElementCommand, the new child is then selected in
 * the report editor.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Base class for selection-sensitive actions that insert new report items into
 * a report editor.
 */
public abstract class ElementAction extends SelectionAction {

  private CreationFactory creationFactory;

  public ElementAction(IWorkbenchPart part) {
    super(part);
  }

  /**
   * Built on first use and reused afterwards; subclasses can override createCreationFactory to
   * supply a different one.
   */
  private final CreationFactory getCreationFactory() {
    if (creationFactory == null)
      creationFactory = createCreationFactory();
    return creationFactory;
  }

  protected CreationFactory createCreationFactory() {
    return new ClassCreationFactory(getModelType());
  }

  protected boolean calculateEnabled() {
    List selectedObjects = getSelectedObjects();
    // Together the checks mean exactly one selected object; an empty or multiple selection
    // disables the action.
    if (selectedObjects != null && !selectedObjects.isEmpty() && selectedObjects.size() <= 1) {
      Object hostNode = selectedObjects.get(0);
      if (hostNode instanceof EditPart) {
        EditPart editPart = (EditPart)hostNode;
        return isApplicable(editPart.getModel());
      }
    }
    return false;
  }

  /**
   * @param hostNode  Model to which a new item will be added as a child.
   */
  protected abstract boolean isApplicable(Object hostNode);

  protected abstract Class getModelType();

  public void run() {
    EditPart editPart = (EditPart)getSelectedObjects().get(0);
    CreateRequest req = new CreateRequest();
    req.setFactory(getCreationFactory());
    Command command = editPart.getCommand(req);
    execute(command);
    if (command instanceof InsertElementCommand) {
      // Assumes the workbench part is a ReportEditor.
      ReportEditor reportEditor = (ReportEditor)getWorkbenchPart();
      reportEditor.selectElement(((InsertElementCommand)command).getChild());
    }
  }

  private Command createCommand() {
    EditPart editPart = (EditPart)getSelectedObjects().get(0);
    CreateRequest req = new CreateRequest();
    req.setFactory(getCreationFactory());
    return editPart.getCommand(req);
  }

}
