package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.xml.sax.InputSource;

import com.elsanex.designer.wizards.NewReportWizard;

/** New report: the wizard writes a design that loads, with the language and grid the preferences give. */
class NewReportWizardTest {

    @Test
    @EnabledOnOs(architectures = "amd64") // the defaults make SWT colours and fonts; the SWT 3.3 natives are x86_64 only
    void initialContentsTakeTheDefaultPreferences() throws Exception {
        final PreferenceStore store = new PreferenceStore();
        // the workbench would give the plug-in its preference store
        new DesignerPlugin() {
            public IPreferenceStore getPreferenceStore() {
                return store;
            }
        }.initializeDefaultPreferences(store);
        store.setValue("gridWidth", 20);

        NewReportWizard wizard = new NewReportWizard();
        wizard.addPages();
        ReportDesign design = new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(wizard.buildInitialContents())));
        assertEquals("Unnamed", design.getJasperDesign().getName());
        assertEquals("java", design.getLanguage());
        assertEquals(100, design.getJasperDesign().getDetail().getHeight());
        assertEquals("20", design.getJasperDesign().getProperty("com.elsanex.designer.GridWidth"));
        assertEquals(null, design.getJasperDesign().getProperty("com.elsanex.designer.DataSource"));
    }
}
