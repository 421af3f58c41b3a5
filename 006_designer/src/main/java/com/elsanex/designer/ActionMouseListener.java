/*
 * Mouse listener that, when a button is released over a label, asks the owning launcher to launch
 * the resource named by the stored key, showing a wait cursor meanwhile.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.Cursors;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Label;

final class ActionMouseListener
  implements MouseListener
{

  private Label label;
  private String key;
  private BrowserLauncher owner;
  
  ActionMouseListener(BrowserLauncher browserLauncher, Label label, String key) {
    owner = browserLauncher;
    this.label = label;
    this.key = key;
  }

  public final void mouseDoubleClick(MouseEvent evt) {
    // No operation
  }

  public final void mouseDown(MouseEvent evt) {
    // No operation
  }

  public final void mouseUp(MouseEvent evt) {
    // The wait cursor lasts only while launch runs on this thread; setting null afterwards returns
    // the label to its default cursor.
    label.setCursor(Cursors.WAIT);
    owner.launch(key);
    label.setCursor(null);
  }

}
