/*
 * Action that toggles one border side, or all sides at once, through the editor's border actions.
 * The side code passed to the constructor picks its id, command id, label, tooltip and icons, and
 * also which toggle and which checked-state query it uses. It registers itself as a listener on
 * the editor and refreshes once at construction, so its enabled and checked state then follow the
 * editor.
 */
package com.elsanex.designer;

import org.eclipse.jface.action.Action;

public final class BorderToggleAction2 extends Action implements com.elsanex.designer.editors.Refreshable {

  /**
   * Supplies the border actions object that both run and refresh delegate to.
   */
  private com.elsanex.designer.editors.EditorSelectionContext borderEditor;

  // 0 = all sides, 1 = left, 2 = right, 3 = top, 4 = bottom
  private int side;

  private static String borderActionId = "com.elsanex.designer.border";

  private static String borderLeftActionId = "com.elsanex.designer.borderLeft";

  private static String borderRightActionId = "com.elsanex.designer.borderRight";

  private static String borderTopActionId = "com.elsanex.designer.borderTop";

  private static String borderBottomActionId = "com.elsanex.designer.borderBottom";

  /**
   * The side must be 0 to 4; any other value leaves id, text and icons unset, and makes run and
   * the checked switch in refresh do nothing.
   */
  public BorderToggleAction2(com.elsanex.designer.editors.EditorSelectionContext editor, int side) {
    this.borderEditor = editor;
    this.side = side;
    editor.addListener(this);
    configureAction();
    refresh();
  }

  /**
   * The id and the action definition id are the same string, so the action is tied to the command
   * with that id.
   */
  private void configureAction() {
    switch (side) {
    case 4:
      setId(borderBottomActionId);
      setActionDefinitionId(borderBottomActionId);
      setText("Toggle Bottom Border");
      setToolTipText("Toggle Bottom Border");
      setImageDescriptor(DesignerImages.borderBottomIcon);
      setDisabledImageDescriptor(DesignerImages.borderBottomDisabledIcon);
      break;
    case 1:
      setId(borderLeftActionId);
      setActionDefinitionId(borderLeftActionId);
      setText("Toggle Left Border");
      setToolTipText("Toggle Left Border");
      setImageDescriptor(DesignerImages.borderLeftIcon);
      setDisabledImageDescriptor(DesignerImages.borderLeftDisabledIcon);
      break;
    case 2:
      setId(borderRightActionId);
      setActionDefinitionId(borderRightActionId);
      setText("Toggle Right Border");
      setToolTipText("Toggle Right Border");
      setImageDescriptor(DesignerImages.borderRightIcon);
      setDisabledImageDescriptor(DesignerImages.borderRightDisabledIcon);
      break;
    case 3:
      setId(borderTopActionId);
      setActionDefinitionId(borderTopActionId);
      setText("Toggle Top Border");
      setToolTipText("Toggle Top Border");
      setImageDescriptor(DesignerImages.borderTopIcon);
      setDisabledImageDescriptor(DesignerImages.borderTopDisabledIcon);
      break;
    case 0:
      setId(borderActionId);
      setActionDefinitionId(borderActionId);
      setText("Toggle Border");
      setToolTipText("Toggle Border");
      setImageDescriptor(DesignerImages.borderIcon);
      setDisabledImageDescriptor(DesignerImages.borderDisabledIcon);
      break;
    }
  }

  /**
   * Toggles the border side this action stands for.
   */
  public final void run() {
    // Each side code calls the matching toggle; for example, side 3 calls toggleTop, and code 0
    // toggles every side together.
    switch (side) {
    case 4:
      borderEditor.getActions().toggleBottom();
      break;
    case 1:
      borderEditor.getActions().toggleLeft();
      break;
    case 2:
      borderEditor.getActions().toggleRight();
      break;
    case 3:
      borderEditor.getActions().toggleTop();
      break;
    case 0:
      borderEditor.getActions().toggleAll();
      break;
    }
  }

  /**
   * Updates the enabled and checked state from the current selection.
   */
  public final void refresh() {
    // Enablement depends on both editor flags; the checked state is only read from the border
    // actions while the action is enabled.
    boolean enabled = (borderEditor.isReadOnly() && !borderEditor.getActions().isIgnoreChanges());
    setEnabled(enabled);

    if (this.isEnabled()) {
      switch (side) {
      case 4:
        setChecked((borderEditor.getActions().isBottomBorder()));
        break;
      case 1:
        setChecked((borderEditor.getActions().isLeftBorder()));
        break;
      case 2:
        setChecked((borderEditor.getActions().isRightBorder()));
        break;
      case 3:
        setChecked((borderEditor.getActions().isTopBorder()));
        break;
      case 0:
        setChecked((borderEditor.getActions().hasAllBorders()));
        break;
      }
    }
    else {
      // A disabled action is always shown unchecked, whatever the borders are.
      setChecked(false);
    }
  }

}
