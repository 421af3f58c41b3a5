/*
 * Defines a workbench action that opens the field wizard for the report shown in one editor. The
 * action is enabled only while the editor's document is not read-only. run checks that again and
 * sends unsaved changes through a compile prompt. It refuses with an error dialog while
 * compilation errors remain. Otherwise it opens the wizard on the default dataset of the element
 * selected in the outline page, or on the report node when nothing is selected.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;
import com.elsanex.designer.wizards.FieldWizard;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

public final class FieldWizardAction extends Action
{
  private static String QUERY_WIZARD_ID = "com.elsanex.designer.queryWizard";
  private ReportEditor editor;

  public FieldWizardAction(ReportEditor editor)
  {
    this.editor = editor;

    // The same string serves as the action id and as the command definition id.
    setId(QUERY_WIZARD_ID);
    setActionDefinitionId(QUERY_WIZARD_ID);
    setText("Field Wizard...");
    setToolTipText("Field Wizard...");
    setImageDescriptor(DesignerImages.queryWizardIcon);
    setDisabledImageDescriptor(DesignerImages.queryWizardDisabledIcon);
  }

  @Override
  public final boolean isEnabled()
  {
    DataSourceQuery query = this.editor.getDocument();
    if (!query.isReadOnly())
      return true;
    return false;
  }

  public final void run()
  {
    // run repeats the enablement check, so a call that bypasses the UI's enablement still does
    // nothing on a read-only document.
    if (!isEnabled())
      return;

    // The shell comes from the active workbench window; with no active window, the current
    // display's active shell is used instead.
    IWorkbenchWindow window = DesignerPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow();
    Shell shell = null;
    if (window != null)
      shell = window.getShell();
    else
      shell = Display.getCurrent().getActiveShell();

    DataSourceQuery query = this.editor.getDocument();
    if ((this.editor.isDirty()) || (query.isModified()))
    {
      // Unsaved edits in the editor or the query go through this prompt before the
      // compilation-error check below reads the query.
      DirtyEditorPrompt.compile(shell, this.editor);
    }

    if (query.hasCompilationErrors())
    {
      MessageDialog.openError(shell, "Compilation Errors", "Field Wizard is not available. Please correct the compilation errors first.");

      return;
    }

    DesignNode table = getSelectedElement();

    FieldWizard fieldWizard = new FieldWizard(this.editor, table == null ? query.getReportNode() : table);

    WizardDialog dialog = new WizardDialog(shell, fieldWizard);
    dialog.create();
    dialog.open();
  }

  private DesignNode getSelectedElement()
  {
    // The casts require a structured outline selection holding edit parts whose models are design
    // tree nodes; only the first selected element is used.
    EditPart selectedElement = (EditPart)((IStructuredSelection)this.editor.getOutlinePage().getSelection()).getFirstElement();
    if (selectedElement == null)
      return null;
    return ((DesignTreeNode)selectedElement.getModel()).getDefaultDataset();
  }
}
