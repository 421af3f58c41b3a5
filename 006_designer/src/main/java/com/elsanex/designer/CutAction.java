/*
 * Implements cut as a copy followed by a delete of the same selection. initActions gives the
 * action the workbench's cut id, labels, images and command binding. run first performs the
 * inherited copy, then asks each selected edit part for its delete command and executes them
 * together as one compound command labeled "Cut".
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchImages;

public final class CutAction extends CopyAction {
    
    public CutAction(IWorkbenchPart editor) {
        super(editor);
    }
    
    /**
     * Initialize this action's text and images.
     */
    @Override
    protected final void initActions() {
        setId(ActionFactory.CUT.getId());
        setToolTipText("Cut");
        setText("Cut");
        setImageDescriptor(WorkbenchImages.getImageDescriptor("IMG_TOOL_CUT"));
        setDisabledImageDescriptor(WorkbenchImages.getImageDescriptor("IMG_TOOL_CUT_DISABLED"));
        setActionDefinitionId("org.eclipse.ui.edit.cut");
    }
    
    /**
     * Copies the selection, then deletes it.
     */
    @Override
    public final void run() {
        
        // The copy runs first, while the selection still holds the parts about to be deleted.
        super.run();
        
        GroupRequest delReq = new GroupRequest(RequestConstants.REQ_DELETE);
        CompoundCommand command = new CompoundCommand();
        command.setLabel("Cut");
        List ots = getSelectedObjects();
        for(int i = 0; i < ots.size(); i++) {
            EditPart child = (EditPart)ots.get(i);
            // Every part answers the same REQ_DELETE request, and one execute call covers all of
            // them.
            command.add(child.getCommand(delReq));
        }
        execute(command);
    }
}
