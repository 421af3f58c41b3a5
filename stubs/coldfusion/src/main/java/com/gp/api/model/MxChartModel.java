// Stand-in for the chart server's (com.gp) chart model: reads chart XML (see
// com.gp.image.server.ChartImages for the elements understood); malformed XML fails here.
package com.gp.api.model;

import com.gp.api.support.MxRuntimeException;
import com.gp.xml.util.XmlInputStream;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MxChartModel extends MxWidgetModel {
    private MxChartModel(Document document) {
        super(document);
    }

    public static MxChartModel read(XmlInputStream in, Object parser) {
        try {
            DocumentBuilder builder = parser instanceof DocumentBuilder ? (DocumentBuilder) parser
                    : DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return new MxChartModel(builder.parse(new InputSource(new StringReader(in.readAll()))));
        } catch (Exception e) {
            throw new MxRuntimeException("Chart model XML cannot be read: " + e.getMessage(), e);
        }
    }
}
