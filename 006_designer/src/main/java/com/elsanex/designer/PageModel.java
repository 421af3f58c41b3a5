/*
 * Workbench site that also gives access to the editor's action bars.
 */
package com.elsanex.designer;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchSite;

public interface PageModel extends IWorkbenchSite {

   public IActionBars getEditorActionBars();
   
}
