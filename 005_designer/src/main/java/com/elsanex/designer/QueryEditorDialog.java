package com.elsanex.designer;

import org.eclipse.swt.widgets.Shell;

public class QueryEditorDialog extends TextEditorDialog {

  public QueryEditorDialog(Shell parentShell, String text) {
    super(parentShell, text);    
    setShellTitle("Query Editor");
  }

  /**
   * Keys under which this dialog's position and size are stored, separate from other text editor
   * dialogs.
   */
  public String getXKey() { return "QueryEditorDialog.x"; } 
  public String getYKey() { return "QueryEditorDialog.y"; }
  public String getWidthKey() { return "QueryEditorDialog.width"; }
  public String getHeightKey() { return "QueryEditorDialog.height"; }
}
