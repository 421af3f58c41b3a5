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
 * XML Data Source.<br>
 *
 */
public final class XmlDataSourceDesigner extends AbstractReportFiller {


	// Property keys
	private static final String FILE_KEY = "datasource.file";
	private static final String SELECT_KEY = "datasource.select";


	/** Path to the XML file */
	private String filePath;


	/** XPath Select expression */
	private String selectExpression;


	/**
	 * Fill the report from the configuration
	 */
	public final JasperPrint fillReport(JasperReport jasper, Map parameters) throws DataSourceException {
		// A report whose query language is XPath (any case) gets the parsed document as a
		// parameter; any other report gets a JRXmlDataSource.
		if (isXPathQuery(jasper)) {
			return fillWithXPath(jasper, parameters);
		} else {
			return fillWithDataSource(jasper, parameters);
		}
	}


	/**
	 * Test if a report uses an XPath query
	 */
	private static boolean isXPathQuery(JasperReport jasper) {
		// A report without a query is never treated as XPath.
		if (jasper.getQuery() != null && "XPath".equalsIgnoreCase(jasper.getQuery().getLanguage())) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Fill the report from an XML file, passing the document as the XML_DATA_DOCUMENT parameter
	 */
	private JasperPrint fillWithXPath(JasperReport jasper, Map parameters) throws DataSourceException {
		try {
			// The file is parsed on every fill; a null filePath makes new File throw before
			// parsing.
			Document document = JRXmlUtils.parse(new File(filePath));
			// A null map is replaced with a new one; a map passed in is changed by put.
			if (parameters == null) {
				parameters = new HashMap();
			}
			// The engine's XPath query executer reads the document from this parameter.
			parameters.put("XML_DATA_DOCUMENT", document);
			return JRFiller.fillReport(jasper, parameters);
		} catch (JRException e) {
			throw new DataSourceException(e);
		}
	}


	/**
	 * Fill the report from an XML file, using <code>JRXmlDataSource</code>
	 */
	private JasperPrint fillWithDataSource(JasperReport jasper, Map parameters) throws DataSourceException {
		try {
			Document document = JRXmlUtils.parse(new File(filePath));
			JRXmlDataSource dataSource;
			// A null or blank expression uses the data source's default selection instead of an
			// XPath select.
			if (selectExpression == null || selectExpression.trim().equals("")) {
				dataSource = new JRXmlDataSource(document);
			} else {
				dataSource = new JRXmlDataSource(document, selectExpression);
			}
			// Parameters may be null here; they are passed through unchanged.
			return JRFiller.fillReport(jasper, parameters, dataSource);
		} catch (JRException e) {
			throw new DataSourceException(e);
		}
	}


	/**
	 * Deep copy
	 */
	public final DataSource copy() {
		XmlDataSourceDesigner ds = new XmlDataSourceDesigner();
		// The copy shares the name, path and expression strings and has no other state.
		ds.setDataSourceName(getName());
		ds.setFilePath(filePath);
		ds.setSelectExpression(selectExpression);
		return ds;
	}


	/**
	 * Get type ID
	 */
	public final int getTypeId() {
		return TYPE_XML;
	}


	/**
	 * Get type description
	 */
	public final String getDescription() {
		return "XML Data Source";
	}


	/**
	 * Load preferences.
	 * Used by the preference store.
	 * @param id ID of this object, used in keys.
	 */
	@Override
	public final void loadPreferences(IPreferenceStore store, int id) {
		super.loadPreferences(store, id);
		// Keys include the id, so several data sources can be stored side by side in one store.
		setFilePath(store.getString(datasourceKey(FILE_KEY, id)));
		setSelectExpression(store.getString(datasourceKey(SELECT_KEY, id)));
	}


	/**
	 * Save preferences.
	 * Used by the preference store.
	 * @param id ID of this object, used in keys.
	 */
	@Override
	public final void savePreferences(IPreferenceStore store, int id) {
		super.savePreferences(store, id);
		// Must use the same keys as loadPreferences and resetPreferences, or saved values are not
		// read back.
		store.setValue(datasourceKey(FILE_KEY, id), filePath);
		store.setValue(datasourceKey(SELECT_KEY, id), selectExpression);
	}


	/**
	 * Reset preferences.
	 * Reset to default values.
	 * Used by the preference store.
	 * @param id ID of this object, used in keys.
	 */
	@Override
	public final void resetPreferences(IPreferenceStore store, int id) {
		super.resetPreferences(store, id);
		store.setToDefault(datasourceKey(FILE_KEY, id));
		store.setToDefault(datasourceKey(SELECT_KEY, id));
	}


	/**
	 * Reset
	 */
	public final void reset() {
	}


	/**
	 * Get file path
	 */
	public final String getFilePath() {
		return filePath;
	}


	/**
	 * Set file path
	 */
	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}


	/**
	 * Get select expression
	 */
	public final String getSelectExpression() {
		return selectExpression;
	}


	/**
	 * Set select expression
	 */
	public final void setSelectExpression(String selectExpression) {
		this.selectExpression = selectExpression;
	}


	/**
	 * Always false for this data source
	 */
	public final boolean isValid() {
		return false;
	}


}
