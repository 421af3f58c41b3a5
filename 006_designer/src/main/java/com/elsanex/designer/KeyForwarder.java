package com.elsanex.designer;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Adapter that forwards key presses to its owner.
 */
final class KeyForwarder
  extends KeyAdapter 
{
  
  private ContextMenuProvider2 owner;
  
  KeyForwarder(ContextMenuProvider2 menu) {
    super();
    owner = menu;
  }

  /**
   * Every key press goes to the owning menu provider.
   */
  public final void keyPressed(KeyEvent e) {
    owner.handleKey(e);
  }

}
