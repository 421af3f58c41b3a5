package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

/**
 * Graphical viewer that moves the focus to selected parts and to new contents,
 * and does not reveal certain edit parts.
 */
public final class ReportGraphicalViewer extends ScrollingGraphicalViewer {

  /**
   * Choosing the root selects its contents instead. Focus follows the selection.
   */
  public final void appendSelection(EditPart element) {
    if (element instanceof RootEditPart)
      element = ((RootEditPart)element).getContents();
    setFocus(element);
    super.appendSelection(element);
  }

  /**
   * Model and zoom-aware parts are never scrolled into view.
   */
  public final void reveal(EditPart element) {
    if (!(element instanceof ModelEditPart) && !(element instanceof ZoomAwareEditPart))
      super.reveal(element);
  }

  /** The design canvas paints through the lightweight system Compatibility gives. */
  protected final org.eclipse.draw2d.LightweightSystem createLightweightSystem() {
    return com.elsanex.designer.compatibility.Compatibility.getInstance().createLightweightSystem();
  }

  public final void setContents(EditPart contents) {
    super.setContents(contents);
    // Focus moves to the new contents after each replacement.
    setFocus(getContents());
  }

}
