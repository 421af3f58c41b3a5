/*
 * Removes the page's selected parameters whenever the viewer reports an open event, such as a
 * double-click.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

final class SelectedParameterOpenListener implements IOpenListener {
   private SubreportParametersPage target;

   SelectedParameterOpenListener(SubreportParametersPage page) {
      this.target = page;
   }

   public final void open(OpenEvent event) {
      this.target.removeSelected();
   }
}
