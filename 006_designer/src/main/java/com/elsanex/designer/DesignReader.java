package com.elsanex.designer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlDigesterFactory;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.xml.sax.InputSource;

/** Reads a report design (.jrxml); the source's system id resolves relative references. */
public final class DesignReader {
    private DesignReader() {
    }

    public static JasperDesign read(InputSource source) throws JRException {
        try {
            return new JRXmlLoader(JRXmlDigesterFactory.createDigester()).loadXML(source);
        } catch (JRException e) {
            throw e;
        } catch (Exception e) {
            throw new JRException("Cannot create the report XML parser", e);
        }
    }
}
