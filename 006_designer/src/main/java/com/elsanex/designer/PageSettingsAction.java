/*
 * Action that edits the open report's page settings through a dialog and applies the result as a
 * command on the editor's command stack.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;
import com.elsanex.designer.preferences.PageSettingsDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public final class PageSettingsAction extends Action {
   private static String PAGE_SETTINGS_ID = "com.elsanex.designer.pageSettings";
   private ReportEditor editor;

   public PageSettingsAction(ReportEditor reportEditor) {
      this.editor = reportEditor;
      this.setId(PAGE_SETTINGS_ID);
      this.setActionDefinitionId(PAGE_SETTINGS_ID);
      this.setText("Page Settings...");
      this.setToolTipText("Page Settings...");
   }

   public final void run() {
      ReportDesign design = this.editor.getDocument().getReportDesign();
      PageSettingsDialog dialog;
      // The dialog starts from the design's current page settings and units. Only OK leads to a
      // change; cancel leaves the design untouched.
      if((dialog = new PageSettingsDialog(Display.getCurrent().getActiveShell(), design.getPageSettings(), design.getUnits())).open() == Window.OK) {
         // Running the change through the editor's command stack lets it be undone like other
         // editor changes.
         this.editor.getCommandStack().execute(new PageSettingsCommand(design, dialog.getSettings()));
      }

   }

   public final boolean isEnabled() {
      // Read-only documents disable the action.
      return !this.editor.getDocument().isReadOnly();
   }
}
