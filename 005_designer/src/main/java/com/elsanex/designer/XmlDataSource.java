package com.elsanex.designer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.engine.fill.JRFiller;
import net.sf.jasperreports.engine.util.JRXmlUtils;

import org.eclipse.jface.preference.IPreferenceStore;
import org.w3c.dom.Document;

/**
 * This class represents a data source whose data
 * originate in an XML file and is implemented using
 * {@link JRXmlDataSource}.
 */
public class XmlDataSource extends AbstractDataSource {

    private static final String FILE_KEY = "datasource.file";

    private static final String SELECT_KEY = "datasource.select";

    private String filePath;

    private String selectExpression;

    /**
     * Invokes the fill method on the provided report object, using
     * the XML file of this data source.
     * 
     * Either a JRXmlDataSource or a Document will be used,
     * depending on the report's query language.
     *
     * If the query language is XPath, the XML document is passed
     * to the report using the key <code>XML_DATA_DOCUMENT</code>.
     * 
     * @param report The report to invoke the fill method on.
     * @param parameterMap A map of parameters to pass to the report.
     * May be null.
     *
     * @throws ReportFillException If the fill method fails.
     * @throws NullPointerException If <code>report == null</code>.
     */
    public JasperPrint fillReport(JasperReport report, Map parameterMap)
            throws ReportFillException {
        // XPath reports run their own query against a document parameter; any other language gets
        // a row source built from the select expression.
        if (usesXPath(report)) {
            return fillFromDocument(report, parameterMap);
        } else {
            return fillWithSelect(report, parameterMap);
        }
    }

    private boolean usesXPath(JasperReport report) {
        // The language is matched case-insensitively; a report with no query always takes the
        // select path.
        return report.getQuery() != null
                && "XPath".equalsIgnoreCase(report.getQuery().getLanguage());
    }

    /**
     * @param report The report to invoke the fill method on.
     * @param parameters A map of parameters to pass to the report.
     * May be null.
     *
     * @throws ReportFillException If the fill method fails.
     */
    private JasperPrint fillFromDocument(JasperReport report, Map parameters)
            throws ReportFillException {
        try {
            Document document = JRXmlUtils.parse(new File(filePath));
    
            // A null map is replaced; a map the caller passes in is changed in place and keeps the
            // document entry.
            if (parameters == null) {
                parameters = new HashMap();
            }
            parameters.put("XML_DATA_DOCUMENT", document);

            return JRFiller.fillReport(report, parameters);

        } catch (JRException ex) {
            throw new ReportFillException(ex);
        }
    }


    /**
     * @param report The report to invoke the fill method on.
     * @param parameterMap A map of parameters to pass to the report.
     * May be null.
     *
     * @throws ReportFillException If the fill method fails.
     */
    private JasperPrint fillWithSelect(JasperReport report, Map parameterMap)
            throws ReportFillException {
        try {
            Document document = JRXmlUtils.parse(new File(filePath));

            // An empty or blank expression selects using the JRXmlDataSource single-argument
            // constructor.
            JRXmlDataSource xmlDataSource =
                selectExpression == null || selectExpression.trim().equals("")
                ? new JRXmlDataSource(document)
                : new JRXmlDataSource(document, selectExpression);
    
            return JRFiller.fillReport(report, parameterMap, xmlDataSource);

        } catch (JRException ex) {
            throw new ReportFillException(ex);
        }
    }

    /**
     * Returns a copy of this data source.
     */
    public DataSource copy() {
        XmlDataSource copiedDataSource = new XmlDataSource();
        copiedDataSource.setName(getName());
        // Strings are immutable, so sharing the references gives an independent copy.
        copiedDataSource.filePath = filePath;
        copiedDataSource.selectExpression = selectExpression;
        return copiedDataSource;
    }

    /**
     * Returns the type identifier of this data source.
     */
    public int getType() {
        return 4;
    }

    /**
     * Returns a human-readable display name of this data source type.
     */
    public String getDisplayName() {
        return "XML Data Source";
    }

    /**
     * Updates the properties of this data source
     * with values read from the given preference store.
     *
     * @param store The preference store.
     * @param ordinal The data source ordinal.
     *
     * @throws NullPointerException If <code>store == null</code>.
     *
     * @see #applySettings
     * @see #loadSettings
     */
    public void saveSettings(IPreferenceStore store, int ordinal) {
        super.saveSettings(store, ordinal);
        // These names are inverted: saveSettings reads the store into this object, while
        // loadSettings writes this object to the store.
        setFilePath (store.getString(indexedKey(FILE_KEY,   ordinal)));
        // IPreferenceStore.getString returns an empty string, not null, for a missing key, which
        // fillWithSelect treats as no expression.
        setSelectExpression(store.getString(indexedKey(SELECT_KEY, ordinal)));
    }

    /**
     * Updates the preference store settings associated with
     * this data source.
     *
     * @param store The workspace preference store.
     * @param ordinal The data source ordinal.
     *
     * @throws NullPointerException If <code>store == null</code>.
     *
     * @see #applySettings
     * @see #saveSettings
     */
    public void loadSettings(IPreferenceStore store, int ordinal) {
        super.loadSettings(store, ordinal);
        store.setValue(indexedKey(FILE_KEY,   ordinal), getFilePath());
        store.setValue(indexedKey(SELECT_KEY, ordinal), getSelectExpression());
    }

    /**
     * Resets the preference store settings associated with
     * this data source to their defaults.
     *
     * @param store The workspace preference store.
     * @param ordinal The data source ordinal.
     *
     * @throws NullPointerException If <code>store == null</code>.
     *
     * @see #saveSettings
     * @see #loadSettings
     */
    public void applySettings(IPreferenceStore store, int ordinal) {
        super.applySettings(store, ordinal);
        store.setToDefault(indexedKey(FILE_KEY, ordinal));
        store.setToDefault(indexedKey(SELECT_KEY, ordinal));
    }

    /**
     * Connects this data source to its backend.
     */
    public void connect() {
        // Do nothing.
    }

    /**
     * Returns true if this data source is currently
     * connected to its backend data, false otherwise.
     */
    public boolean isConnected() {
        // Always false, because the file is opened anew at every fill.
        return false;
    }

    /**
     * Returns the path to the XML file.
     *
     * @return The path to the XML file.
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Sets the path to the XML file.
     *
     * @param filePath The path to the XML file.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns the XPath select expression.
     *
     * @return The XPath select expression.
     */
    public String getSelectExpression() {
        return selectExpression;
    }

    /**
     * Sets the XPath select expression.
     *
     * @param selectExpression The XPath select expression.
     */
    public void setSelectExpression(String selectExpression) {
        this.selectExpression = selectExpression;
    }
}
