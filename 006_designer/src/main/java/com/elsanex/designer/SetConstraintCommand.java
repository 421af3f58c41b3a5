package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Undoable command that moves and/or resizes an element. Target, new location and new size must
 * all be set before execute.
 */
public final class SetConstraintCommand extends Command {
   /**
    * The part being manipulated.
    */
   private ElementPart target;
   /**
    * The new bounds.
    */
   private Point newLocation;
   private Dimension newSize;
   /**
    * The old bounds (for undo).
    */
   private Point oldLocation;
   private Dimension oldSize;

   /**
    * Instantiates a command to resize and/or move a shape.
    *
    */
   public SetConstraintCommand() {
   }

   /**
    * Specifies the element to be resized and/or moved.
    * This parameter must be specified.
    *
    * @param  target the element to be resized and/or moved
    */
   public final void setTarget(ElementPart target) {
      this.target = target;
   }

   /**
    * Specifies the new location for the element.
    * This parameter must be specified.
    *
    * @param newLocation the new location
    */
   public final void setNewLocation(Point newLocation) {
      this.newLocation = newLocation;
   }

   /**
    * Specifies the new size for the element.
    * This parameter must be specified.
    *
    * @param newSize the new size
    */
   public final void setNewSize(Dimension newSize) {
      this.newSize = newSize;
   }

   /**
    * Specifies a new location and size for the element.
    *
    * @param newBounds the new location and size
    */
   public final void setBounds(Rectangle newBounds) {
      setNewLocation(newBounds.getLocation());
      setNewSize(newBounds.getSize());
   }

   /**
    * Executes the command by setting the new bounds.
    */
   public final void execute() {
      // The current bounds are recorded before the new ones are applied, so undo can restore them.
      // Redo reuses the same recorded values.
      oldLocation = target.getLocation();
      oldSize = target.getSize();
      target.setLocation(newLocation);
      target.setSize(newSize);
   }

   /**
    * Re-does the command by setting new bounds.
    */
   public final void redo() {
      target.setLocation(newLocation);
      target.setSize(newSize);
   }

   /**
    * Undoes the command by setting old bounds.
    */
   public final void undo() {
      target.setLocation(oldLocation);
      target.setSize(oldSize);
   }

   /**
    * @see org.eclipse.gef.commands.Command#getLabel()
    */
   public final String getLabel() {
      // Valid only after execute, because oldSize is recorded there. The label is "Move" whenever
      // the size is unchanged, even if the location is also unchanged.
      if (oldSize.equals(newSize)) {
         return "Move";
      }
      return "Resize";
   }
}
