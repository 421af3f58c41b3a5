/*
 * An editor contributor that passes the active part of a MultiPartEditor to its Callback's accept
 * method each time the active editor changes.
 */
package com.elsanex.designer;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.EditorActionBarContributor;

public abstract class ReportActionBarContributor extends EditorActionBarContributor implements Callback
{

  public void setActiveEditor(IEditorPart targetEditor)
  {
    // Query the active part.
    DesignerEditor activePart = null;
    // Any other editor, including null, results in accept(null).
    if (targetEditor instanceof MultiPartEditor)
    {
      activePart = ((MultiPartEditor) targetEditor).getActivePart();
    }
    // Invoke the callback.
    accept(activePart);
  }
}
