package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/** A .jrxml is read into a design and written back without losing what the designer edits. */
class DesignFileTest {

    private static JasperDesign read(InputStream in) throws JRException {
        return DesignReader.read(new InputSource(in));
    }

    @Test
    void readsEditsAndWritesBackAReport() throws Exception {
        JasperDesign design = read(getClass().getResourceAsStream("/reports/customers.jrxml"));
        design.setLeftMargin(40);
        design.setColumnWidth(535);
        design.setProperty("com.elsanex.designer.gridWidth", "8");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportWriter.write(design, out);
        JasperDesign again = read(new ByteArrayInputStream(out.toByteArray()));

        assertEquals(40, again.getLeftMargin());
        assertEquals(535, again.getColumnWidth());
        assertEquals("8", again.getProperty("com.elsanex.designer.gridWidth"));
        assertEquals("Centimeters", again.getProperty("com.elsanex.designer.units"));
        assertEquals("$F{name}", ((JRDesignTextField) again.getDetail().getElements()[0]).getExpression().getText());
    }

    @Test
    void refusesMalformedReports() {
        assertThrows(JRException.class,
                () -> read(new ByteArrayInputStream("<jasperReport name=\"x\"><title>".getBytes("UTF-8"))));
    }
}
