/*
 * Checks the ReportDesign model built from customers.jrxml. One test changes the page margin
 * through an undoable command and checks the value survives a write with ReportXmlWriter and a
 * fresh load. Others read the bands and units from the file, run validation into an
 * ErrorCollector, and set report properties by id. Every test loads the report again, so none sees
 * another's changes.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/** The report model: a .jrxml loaded, changed through an undoable command, verified and saved. */
class ReportDesignTest {

    /**
     * Loads from the classpath on every call, so each test works on its own unchanged copy.
     */
    private static ReportDesign load() throws Exception {
        return new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                ReportDesignTest.class.getResourceAsStream("/reports/customers.jrxml"))));
    }

    @Test
    void pageSettingsChangeIsUndoableAndSaved() throws Exception {
        ReportDesign design = load();
        ElementSettings settings = design.getPageSettings();
        settings.setTop(40);
        PageSettingsCommand command = new PageSettingsCommand(design, settings);

        // execute, undo and redo in turn: undo brings back the file's 20, and redo applies 40
        // again before the save.
        command.execute();
        assertEquals(40, design.getLeftMargin());
        command.undo();
        assertEquals(20, design.getLeftMargin());
        command.redo();

        // Written to bytes and loaded back, so the assertion checks what the writer put into the
        // XML, not the model in memory.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportXmlWriter.writeReport(design.getJasperDesign(), out);
        JasperDesign saved = ReportDesignLoader.loadDesign(new InputSource(new ByteArrayInputStream(out.toByteArray())));
        assertEquals(40, saved.getLeftMargin());
    }

    @Test
    void bandsAndUnitsComeFromTheReport() throws Exception {
        ReportDesign design = load();
        // customers.jrxml has a title band but no summary, two bands in all, and uses centimetres
        // as its unit.
        assertTrue(design.hasBand(ReportDesign.TITLE));
        assertFalse(design.hasBand(ReportDesign.SUMMARY));
        assertEquals(2, design.getBands().size());
        assertEquals("Centimeters", design.getUnits().getLabel());
    }

    @Test
    void verificationFindsAnUnknownField() throws Exception {
        ReportDesign design = load();
        JRDesignTextField field = (JRDesignTextField) design.getJasperDesign().getDetail().getElements()[0];
        ((JRDesignExpression) field.getExpression()).setText("$F{missing}");
        ErrorCollector collector = new ErrorCollector(design);
        design.validate(collector);
        assertTrue(collector.hasErrors());
        // The problem message names the missing field.
        assertTrue(collector.getFirstProblem().getMessage().indexOf("missing") >= 0);
    }

    @Test
    void aClearedLanguageVerifiesAsTheDefaultLanguage() throws Exception {
        ReportDesign design = load();
        // An empty language reads back as java and passes validation without errors.
        design.setPropertyValue("report.language", "");
        assertEquals("java", design.getPropertyValue("report.language"));
        ErrorCollector collector = new ErrorCollector(design);
        design.validate(collector);
        assertFalse(collector.hasErrors());
    }

    @Test
    void reportPropertiesChangeThePageAndTellTheListeners() throws Exception {
        ReportDesign design = load();
        final java.util.List events = new java.util.ArrayList();
        design.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                events.add(e.getPropertyName());
            }
        });
        // landscape: width and height swap, the single column takes the printable width
        design.setPropertyValue("report.orientation", new Integer(1));
        // The A4 sides swap to 842 wide and 595 high; the single column's printable width becomes
        // 802, which is 40 points short of the new page width.
        assertEquals(842, design.getJasperDesign().getPageWidth());
        assertEquals(595, design.getJasperDesign().getPageHeight());
        assertEquals(802, design.getJasperDesign().getColumnWidth());
        assertEquals(new Integer(1), design.getPropertyValue("report.orientation"));
        // Listeners get an event named after the property id that was set.
        assertTrue(events.contains("report.orientation"));
    }

    @Test
    void verificationFindsColumnsWiderThanThePage() throws Exception {
        ReportDesign design = load();
        // 600 is wider than the A4 page of 595 even before the margins are counted.
        design.getJasperDesign().setColumnWidth(600);
        ErrorCollector collector = new ErrorCollector(design);
        design.validate(collector);
        assertEquals("The columns and the margins do not fit the page width.", collector.getFirstProblem().getMessage());
    }

    @Test
    void aLengthShownInCentimetresIsReadBackUnchanged() throws Exception {
        ReportDesign design = load();
        // the properties view shows the A4 width of 595 points as 21.0 and writes the text back
        design.setPropertyValue("report.pageWidth", design.getPropertyValue("report.pageWidth"));
        // Reading the value and writing it back must not drift through rounding in the centimetre
        // conversion.
        assertEquals(595, design.getJasperDesign().getPageWidth());
    }
}
