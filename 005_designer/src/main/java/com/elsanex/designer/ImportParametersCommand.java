/*
 * An undoable command that replaces a subreport's parameter children. The current children are
 * snapshotted when the command is built; execute installs the new array and undo puts the snapshot
 * back.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * The <code>ImportParametersCommand</code> class is the command used for
 * importing subreport parameters definitions from the subreport, replacing any
 * existing ones.
 * 
 */
public class ImportParametersCommand extends Command {

    private SubreportElement target;
    private BreakEditPart[] previousParameters;
    private BreakEditPart[] newParameters;

    public ImportParametersCommand(SubreportElement newTarget,
            BreakEditPart[] newParameters) {
        target = newTarget;
        this.newParameters = newParameters;
        // The snapshot is taken at construction, not in execute, so the command should be built
        // just before it is executed.
        List previous = target.getPrimaryChild().getChildren();
        previousParameters = (BreakEditPart[])previous
                .toArray(new BreakEditPart[previous.size()]);
    }

    public void execute() {
        target.getPrimaryChild().replaceChildren(newParameters);
    }

    public void undo() {
        target.getPrimaryChild().replaceChildren(previousParameters);
    }

    public void redo() {
        execute();
    }

    public String getLabel() {
        return "Import Parameters";
    }

}
