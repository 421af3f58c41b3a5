/*
 * Minimal outline page. createControl makes an empty composite that getControl returns, null
 * before then; dispose, setActionBars and setFocus do nothing. Selection methods come from
 * SelectionProviderAdapter.
 */
package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class OutlinePage extends SelectionProviderAdapter implements IContentOutlinePage {

  private Composite control;

  public void createControl(Composite parent) {
    control = new Composite(parent, SWT.NULL);
  }

  public void dispose() {
  }

  public Control getControl() {
    return control;
  }

  public void setActionBars(IActionBars actionBars) {
  }

  public void setFocus() {
  }

}
