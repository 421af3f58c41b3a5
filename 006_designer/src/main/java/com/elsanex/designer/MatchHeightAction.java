/*
 * Variant of MatchSizeAction labelled Same Height, with its own id and icons and a width delta
 * that is always zero.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.ui.IWorkbenchPart;

public final class MatchHeightAction extends MatchSizeAction {
   /**
    * Used both as the action id and as the command definition id.
    */
   private static String MATCH_HEIGHT_ID = "com.elsanex.designer.matchHeight";

   public MatchHeightAction(IWorkbenchPart part) {
      super(part);
   }

   protected final void init() {
      this.setId(MATCH_HEIGHT_ID);
      this.setActionDefinitionId(MATCH_HEIGHT_ID);
      this.setText("Same Height");
      this.setToolTipText("Same Height");
      this.setImageDescriptor(DesignerImages.matchHeightIcon);
      this.setDisabledImageDescriptor(DesignerImages.matchHeightDisabledIcon);
   }

   /**
    * Ignores both rectangles, so this action never changes an element's width.
    */
   protected final double widthDelta(PrecisionRectangle rectangle, PrecisionRectangle reference) {
      return 0.0D;
   }
}
