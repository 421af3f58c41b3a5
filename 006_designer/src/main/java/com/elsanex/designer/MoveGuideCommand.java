/*
 * Undoable command that moves a guide, through its container, to the guide's current getCount()
 * value plus an offset.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Command that moves a guide by a given offset.
 */
public final class MoveGuideCommand 
  extends Command
{

  private GuideContainer owner;
  private ChangeNotifier guide;
  private int oldPosition;
  private int newPosition;
  
  public MoveGuideCommand(GuideContainer owner, ChangeNotifier guide, int newPosition) {
    this.owner = owner;
    this.guide = guide;
    // The target is fixed when the command is built: a guide at 100 with an offset of -20 gets
    // newPosition 80, even if execute runs much later.
    this.newPosition = guide.getCount() + newPosition;
  }

  /**
   * @see Command#execute()
   */
  public final void execute() {
    // The old value is taken at execute time, so undo returns the guide to where it was when the
    // command ran.
    oldPosition = guide.getCount();
    owner.moveGuide(guide, newPosition);
  }

  public final void undo() {
    owner.moveGuide(guide, oldPosition);
  }

  public final void redo() {
    owner.moveGuide(guide, newPosition);
  }

  public final String getLabel() {
    return "Move Guide";
  }

}
