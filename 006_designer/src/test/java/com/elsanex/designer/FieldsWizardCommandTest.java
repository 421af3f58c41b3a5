/*
 * Runs FieldsWizardCommand on shop.jrxml in two ways. In the first, the target is a subdataset,
 * and the test checks that only that dataset's query and fields change and that undo restores the
 * ones from the file. In the second, the target is the main report, and the test checks that the
 * chosen source name survives a save and reload as the report's default data source. fieldNames()
 * turns a dataset's fields into a space-separated string for the assertions.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignQuery;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import com.elsanex.designer.wizards.FieldsWizardCommand;

/** The field wizard's finish: the chosen columns and the query go to the dataset the wizard ran on. */
class FieldsWizardCommandTest {

    /**
     * Joins the field names in dataset order, each followed by a space, then trims the result.
     * With no fields the result is "".
     */
    private static String fieldNames(BaseDesigner dataset) {
        JRField[] fields = dataset.getDesignDataset().getFields();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            names.append(fields[i].getName()).append(' ');
        }
        return names.toString().trim();
    }

    private static ReportDesign load() throws Exception {
        return new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                FieldsWizardCommandTest.class.getResourceAsStream("/reports/shop.jrxml"))));
    }

    @Test
    void aSubdatasetTakesTheQueryAndTheFieldsAndUndoRestoresThem() throws Exception {
        ReportDesign design = load();
        // The first child of the scriptlets node is the subdataset the command targets, named
        // lines here.
        BaseDesigner lines = (BaseDesigner) design.getScriptletsNode().getChildren().get(0);
        // Asking for the children builds the node's folders before the command runs, so the
        // command works on a populated node.
        lines.getChildren(); // as the outline shows it
        JRDesignQuery query = new JRDesignQuery();
        query.setText("SELECT TOTAL, PLACED FROM ORDERS");
        JRDesignField total = new JRDesignField();
        total.setName("TOTAL");
        total.setValueClass(Double.class);
        JRDesignField placed = new JRDesignField();
        placed.setName("PLACED");
        placed.setValueClass(java.sql.Timestamp.class);
        // The field elements are created with a null parent, because the command attaches them
        // itself.
        FieldsWizardCommand command = new FieldsWizardCommand(design, lines, "shop", new ReportFieldElement[] {
                new ReportFieldElement(null, total), new ReportFieldElement(null, placed) }, query);

        command.execute();
        assertEquals("SELECT TOTAL, PLACED FROM ORDERS", lines.getQuery().getText());
        // The main report's query and fields must stay as loaded while the subdataset changes.
        assertEquals("SELECT NAME FROM CUSTOMER ORDER BY NAME", design.getQuery().getText());
        assertEquals("TOTAL PLACED", fieldNames(lines));
        assertEquals("NAME", fieldNames(design));
        // only the main dataset's wizard chooses the report's data source
        assertNull(design.getDataSource());

        command.undo();
        // Undo restores the subdataset's query and its single field TOTAL, both as loaded from the
        // file.
        assertEquals("SELECT TOTAL FROM ORDERS", lines.getQuery().getText());
        assertEquals("SELECT NAME FROM CUSTOMER ORDER BY NAME", design.getQuery().getText());
        assertEquals("TOTAL", fieldNames(lines));
    }

    @Test
    void theReportKeepsTheChosenSourceAsItsPreviewDefault() throws Exception {
        ReportDesign design = load();
        // This constructor takes no query, and the field array is empty, so execute replaces the
        // report's fields with none.
        FieldsWizardCommand command = new FieldsWizardCommand(design, design, "shop", new ReportFieldElement[0]);
        command.execute();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The design is written to XML and loaded again, so the assertions cover what is saved,
        // not only the in-memory model.
        ReportXmlWriter.writeReport(design.getJasperDesign(), out);
        ReportDesign saved = new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                new java.io.ByteArrayInputStream(out.toByteArray()))));
        // the preview takes it when the file has no data source of its own
        assertEquals("shop", saved.getDefaultDataSource());
        assertEquals("", fieldNames(saved));
        command.undo();
        // Undo clears the data source again and restores the report's field NAME.
        assertNull(design.getDataSource());
        assertEquals("NAME", fieldNames(design));
    }
}
