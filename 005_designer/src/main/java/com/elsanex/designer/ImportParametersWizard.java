/*
 * A two-page wizard: the source page offers the main report's parameters, and the parameters page
 * picks which to import into the subreport. Finishing wraps the chosen parameters and runs
 * ImportParametersCommand on the editor's command stack, so the import can be undone.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;

/**
 * The <code>ImportParametersWizard</code> is used for importing parameters
 * definitions from the subreport.
 * 
 */
public class ImportParametersWizard extends Wizard {
    
    private SourcePage sourcePage;
    private ParametersPage parametersPage;
    private final ReportEditor editor;
    private final SubreportElement report;

    public ImportParametersWizard(ReportEditor newEditor, SubreportElement newReport) {
        setWindowTitle("Import Parameters Wizard");
        setNeedsProgressMonitor(false);
        editor = newEditor;
        report = newReport;
        
        IDialogSettings settings = DesignerPlugin.getInstance().getDialogSettings();
        // Reuses this wizard's saved settings section, creating it the first time.
        IDialogSettings section = settings.getSection("ImportParametersWizard");
        if (section == null) {
            section = settings.addNewSection("ImportParametersWizard");
        }
        setDialogSettings(section);
    }

    public void addPages() {
        sourcePage = new SourcePage(editor.getDesignRoot().getParameters());
        addPage(sourcePage);
        parametersPage = new ParametersPage(sourcePage, report);
        addPage(parametersPage);
    }

    public boolean canFinish() {
        // Finishing is allowed only on the second page and only when that page is complete.
        return (getContainer().getCurrentPage() == parametersPage && parametersPage.isPageComplete()); 
    }

    public boolean performFinish() {
        JRDesignSubreportParameter[] source = parametersPage.getSelectedParameters();
        Command command = new ImportParametersCommand(report, toDesignParameters(source));
        editor.getCommandStack().execute(command);
        return true;
    }

    private static BreakEditPart[] toDesignParameters(JRDesignSubreportParameter[] source) {
        BreakEditPart[] parameters = new BreakEditPart[source.length];
        for (int i = 0; i < source.length; i++) {
            // Created without a parent; replaceChildren in the command attaches them to the
            // subreport.
            parameters[i] = new BreakEditPart(null, source[i]);
        }
        return parameters;
    }
}
