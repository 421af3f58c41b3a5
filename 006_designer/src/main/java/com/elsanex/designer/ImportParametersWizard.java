/*
 * A two-page wizard that imports parameters into a subreport element. The first page chooses a
 * report source, starting from the editor's file. The second page reads that choice and lists
 * parameters for the subreport. Finishing wraps the chosen parameters in nodes and runs an
 * ImportParametersCommand on the editor's command stack, so the import can be undone.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard that imports parameters into a subreport element
 */
public final class ImportParametersWizard extends Wizard
{
	private ReportSource selectionPage;
	private SubreportParametersPage confirmPage;
  private final ReportEditor editor;
  private final SubreportElement subreport;
	
  public ImportParametersWizard(ReportEditor editor, SubreportElement subreport)
	{
		setWindowTitle("Import Parameters Wizard");
		setNeedsProgressMonitor(false);
    this.editor = editor;
    this.subreport = subreport;
		// Reuses the "ImportParametersWizard" section of the plugin's dialog settings and creates
		// it on first use.
		IDialogSettings settings = DesignerPlugin.getInstance().getDialogSettings();
		IDialogSettings wizardSettings = settings.getSection("ImportParametersWizard"); 
		if (wizardSettings == null)
		{
			wizardSettings = settings.addNewSection("ImportParametersWizard");
		}
		setDialogSettings(wizardSettings);
	}
	/**
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages()
	{
    selectionPage = new ReportSource(editor.getDocument().getFile());
    addPage(selectionPage);
    confirmPage = new SubreportParametersPage(selectionPage, subreport);
    addPage(confirmPage);
	}
  public boolean canFinish()
  {
    // Finish stays disabled until the confirmation page is showing and complete.
    return getContainer().getCurrentPage() == confirmPage &&
           confirmPage.isPageComplete();
  }
	public boolean performFinish()
  {
    JRDesignSubreportParameter[] selectedParameters = confirmPage.getSelectedParameters();
    // Going through the command stack puts the import on the editor's undo history.
    editor.getCommandStack().execute(new ImportParametersCommand(subreport, wrapParameters(selectedParameters)));
    return true;
  }
  private static SubreportParameterNode[] wrapParameters(JRDesignSubreportParameter[] parameters)
  {
  	SubreportParameterNode[] nodes = new SubreportParameterNode[parameters.length];
  	for (int oldf = 0; oldf < parameters.length; oldf += 1)
  	{
  		// Each node starts with a null parent; setChildren sets the parent when the command runs.
  		nodes[oldf] = new SubreportParameterNode(null, parameters[oldf]);
  	}
    return nodes;
  }
}
