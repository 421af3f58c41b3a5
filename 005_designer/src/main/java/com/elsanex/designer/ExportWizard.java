/*
 * A one-page wizard that exports the report of the given editor. Finish is enabled whenever the
 * page reports itself complete, and finishing hands off to the page. Dialog settings are kept in a
 * named section of the plugin's settings.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;

public class ExportWizard extends Wizard
{

  private ReportEditor editor;

  private ReportExportWizardPage exportPage;

  public ExportWizard(ReportEditor editor)
  {
    super();
    this.editor = editor;
    setWindowTitle("Export");
    setNeedsProgressMonitor(true);
    // Get dialog settings.
    IDialogSettings workbenchSettings = DesignerPlugin.getInstance().getDialogSettings();
    // The section is reused if it exists and created on first use, so values the page stores there
    // carry over between wizard runs.
    IDialogSettings section = workbenchSettings.getSection("ReportExportWizard");
    if (section == null)
    {
      section = workbenchSettings.addNewSection("ReportExportWizard");
    }
    setDialogSettings(section);
  }

  public void addPages()
  {
    exportPage = new ReportExportWizardPage(editor);
    addPage(exportPage);
  }

  public boolean canFinish()
  {
    // exportPage is only set in addPages, so this relies on the wizard adding its pages before it
    // asks whether it can finish.
    return exportPage.isPageComplete();
  }

  public boolean performFinish()
  {
    return exportPage.performFinish();
  }
}
