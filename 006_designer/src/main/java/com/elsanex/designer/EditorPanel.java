package com.elsanex.designer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;

/**
 * Common interface for editor panels.
 */
public interface EditorPanel
{

  public IEditorPart getEditor();
  
  public PageModel getModel();
  
  public void setModel(PageModel model);

  /**
   * Builds this panel's controls inside the given parent.
   */
  public void createControl(Composite parent);
  
  /**
   * Refreshes the visual control associated with this editor.
   */
  public void refresh();

  public Control getControl();
  
  /**
   * Called when the panel becomes the active page of the editor.
   */
  public void activate();

  public void dispose();

}
