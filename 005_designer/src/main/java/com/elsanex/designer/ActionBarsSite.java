/*
 * Workbench site that also exposes its action bars.
 */
package com.elsanex.designer;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchSite;

public interface ActionBarsSite extends IWorkbenchSite
{
	IActionBars getActionBars();
}
