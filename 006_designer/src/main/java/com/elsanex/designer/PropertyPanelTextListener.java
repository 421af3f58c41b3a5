package com.elsanex.designer;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Forwards every text change in the watched control to the panel's notifyListener callback.
 */
final class PropertyPanelTextListener implements ModifyListener
{
  private CurrencyFormat panel;

  PropertyPanelTextListener(CurrencyFormat panel)
  {
    this.panel = panel;
  }

  public final void modifyText(ModifyEvent e)
  {
    this.panel.notifyListener();
  }
}
