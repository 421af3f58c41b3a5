/*
 * Key listener that hands each key-pressed event to the target ComboCellEditor's keyReleaseOccured
 * method.
 */
package com.elsanex.designer;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

final class KeyPressAdapter extends KeyAdapter {
   private ComboCellEditor target;

   KeyPressAdapter(ComboCellEditor target) {
      this.target = target;
   }

   public final void keyPressed(KeyEvent e) {
      target.keyReleaseOccured(e);
   }
}
