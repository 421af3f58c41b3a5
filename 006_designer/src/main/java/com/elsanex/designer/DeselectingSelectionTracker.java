package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.tools.SelectEditPartTracker;

/**
 * Extension of the GEF SelectEditPartTracker which deselects all edit parts
 * before handling the button down.
 */
public class DeselectingSelectionTracker extends SelectEditPartTracker {

  /**
   * Constructs the DeselectingSelectionTracker with the given EditPart.
   * @param owner
   */
  public DeselectingSelectionTracker(EditPart owner) {
    super(owner);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.gef.tools.SelectEditPartTracker#handleButtonDown(int)
   */
  public boolean handleButtonDown(int button) {
    // Clearing first means the press starts from an empty selection, so earlier selections are
    // never extended by it.
    getCurrentViewer().deselectAll();
    return super.handleButtonDown(button);
  }

}
