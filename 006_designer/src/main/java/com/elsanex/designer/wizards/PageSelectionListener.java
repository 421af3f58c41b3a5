/*
 * Recomputes the fields page's button enablement, through updateButtons, whenever the selection
 * changes in any viewer this listener is attached to.
 */
package com.elsanex.designer.wizards;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class PageSelectionListener implements ISelectionChangedListener {

  private CustomDataSourceFieldsPage page;

  PageSelectionListener(CustomDataSourceFieldsPage page) {
    this.page = page;
  }

  public final void selectionChanged(SelectionChangedEvent event) {
    page.updateButtons();
  }
}
