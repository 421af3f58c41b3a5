/*
 * Wizard that creates a new .jrxml file from a file page, a data source page, and then either an
 * SQL query page followed by its field page or a custom data source field page. getNextPage and
 * getPreviousPage pick the branch from the selected data source, and canFinish also allows
 * finishing from the data source and query pages. On finish the file page fills the new file from
 * buildInitialContents, which reads the other pages to write the data source name, query, fields
 * and grid settings.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.DataSource;
import com.elsanex.designer.CustomDataSource;
import com.elsanex.designer.SqlQueryWizardPage;
import com.elsanex.designer.DatabaseDataSource;
import com.elsanex.designer.QueryFieldsWizardPage;
import com.elsanex.designer.ReportXmlWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard used to create .jrxml files.
 */
public class NewReportWizard extends Wizard implements INewWizard {
    private NewReportFilePage filePage;
    private DataSourcePage sourcePage;
    private QueryFieldsWizardPage sqlFieldsPage;
    private CustomDataSourceFieldsPage beanFieldsPage;
    private SqlQueryWizardPage queryPage;

    /**
     * Stored by init, which must run before addPages because the file page is built from it and
     * cast to IStructuredSelection there.
     */
    private ISelection selection;


    public NewReportWizard() {
        super();
        setNeedsProgressMonitor(true);
        setWindowTitle("New Report Wizard");
    }

    public void addPages() {
        filePage = new NewReportFilePage((IStructuredSelection) selection);
        sourcePage = new DataSourcePage(null, false, false);
        queryPage = new SqlQueryWizardPage(null);
        sqlFieldsPage = new QueryFieldsWizardPage(sourcePage, queryPage, null, null);
        beanFieldsPage = new CustomDataSourceFieldsPage(sourcePage, null, null);

        addPage(filePage);
        addPage(sourcePage);
        addPage(queryPage);
        addPage(sqlFieldsPage);
        addPage(beanFieldsPage);
    }

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
    }

    /**
     * The data source and query pages always allow Finish, even with no fields chosen;
     * buildInitialContents then writes whatever those pages hold at that point.
     */
    public boolean canFinish() {
        IWizardPage currentPage = getContainer().getCurrentPage();
        if (currentPage == filePage)
            return filePage.isPageComplete();
        else if (currentPage == sourcePage)
            return true;
        else if (currentPage == queryPage)
            return true;
        else if (currentPage == sqlFieldsPage)
            return sqlFieldsPage.isPageComplete();
        else if (currentPage == beanFieldsPage)
            return beanFieldsPage.isPageComplete();
        else return false;
    }

    public IWizardPage getNextPage(IWizardPage page) {
        if (page == filePage) {
            return sourcePage;
        } else if (page == sourcePage) {
            // With no data source chosen there is no next page, so the wizard cannot move past
            // this page.
            if (sourcePage.getSelectedName() == null) return null;
            DataSource dataSource = sourcePage.getDataSource();
            // type 2 needs an SQL query
            if (dataSource.getTypeId() == DataSource.TYPE_DATABASE) return queryPage;
            // Any data source that is not of the database type goes to the custom field page.
            return beanFieldsPage;
        } else if (page == queryPage) {
            return sqlFieldsPage;
        }
        // Both field pages are final steps, so they and any other page have no next page.
        return null;
    }

    /**
     * Mirrors getNextPage so Back retraces the same branch; the custom field page goes straight
     * back to the data source page, skipping the query page.
     */
    public IWizardPage getPreviousPage(IWizardPage page) {
        if (page == filePage) return null;
        else if (page == sourcePage) return filePage;
        else if (page == queryPage) return sourcePage;
        else if (page == sqlFieldsPage) return queryPage;
        else if (page == beanFieldsPage) return sourcePage;
        else return null;
    }

    public boolean performFinish() {
        // createNewFile fills the file through getInitialContents, which calls
        // buildInitialContents; a null result means creation failed, and returning false keeps the
        // wizard open.
        IFile file = filePage.createNewFile();
        if (file == null) return false;
        // The runnable is queued to run later on the UI thread, after performFinish has returned.
        getShell().getDisplay().asyncExec(new OpenEditorRunnable2(this, file));
        return true;
    }

    /**
     * Creates the initial contents for the new report.
     */
    public final InputStream buildInitialContents() {
        JasperDesign design = new JasperDesign();
        JRDesignBand detail = new JRDesignBand();
        detail.setHeight(100);
        design.setDetail(detail);
        design.setName("Unnamed");
        // Without a selected data source the report gets no data source property, query or fields.
        if (sourcePage.getSelectedName() != null) {
            design.setProperty("com.elsanex.designer.DataSource", sourcePage.getSelectedName());
            DataSource dataSource = sourcePage.getDataSource();
            if (dataSource instanceof DatabaseDataSource) {
                String sql = queryPage.getSqlText();
                // A blank SQL text, such as only spaces, leaves the report without a query or
                // fields even when a database source was chosen.
                if (sql != null && sql.trim().length() != 0) {
                    design.setQuery(queryPage.buildQuery());
                    JRDesignField[] fields = sqlFieldsPage.toDesignFields();
                    // An addField failure ends the loop at that field; fields added before it are
                    // kept, and the report is still written.
                    try {
                        for (int i = 0; i < fields.length; i++) {
                            design.addField(fields[i]);
                        }
                    } catch (JRException error) {
                        DesignerPlugin.logError("Internal Error", error);
                        DesignerPlugin.showError(error);
                    }
                }
            } else if (dataSource instanceof CustomDataSource) {
                JRDesignField[] fields = beanFieldsPage.getSelectedDesignFields();
                try {
                    for (int i = 0; i < fields.length; i++) {
                        design.addField(fields[i]);
                    }
                } catch (JRException error) {
                    DesignerPlugin.logError("Internal Error", error);
                    DesignerPlugin.showError(error);
                }
            }
        }
        // save grid properties
        IPreferenceStore preferenceStore = DesignerPlugin.getInstance().getPreferenceStore();
        // Grid visibility, snapping and cell size are copied from the plugin preferences into
        // report properties, with booleans stored as "true" or "false".
        design.setProperty("com.elsanex.designer.Grid", Boolean.toString(preferenceStore.getBoolean("gridVisible")));
        design.setProperty("com.elsanex.designer.SnapToGrid", Boolean.toString(preferenceStore.getBoolean("gridEnabled")));
        design.setProperty("com.elsanex.designer.GridWidth", Integer.toString(preferenceStore.getInt("gridWidth")));
        design.setProperty("com.elsanex.designer.GridHeight", Integer.toString(preferenceStore.getInt("gridHeight")));
        design.setLanguage(preferenceStore.getString("scriptingLanguage"));
        // serialize JasperDesign into a stream
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ReportXmlWriter.writeReport(design, out);
        } catch (JRException error) {
            DesignerPlugin.logError("Failed to serialize a new report", error);
            // A serialization failure yields an empty stream, so the new file is still created,
            // but with no content.
            return new ByteArrayInputStream(new byte[0]);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

}
