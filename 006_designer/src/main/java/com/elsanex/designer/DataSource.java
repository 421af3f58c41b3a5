/*
 * Declares what each data source must offer. This covers a name, type id and description, filling
 * a compiled report with parameters, copying, resetting and a validity check. It also covers
 * loading, saving and resetting its settings in a preference store under an index. The constants
 * pair each type id with a display name and give the preference keys for the name and the type.
 */
package com.elsanex.designer;

import java.net.URL;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Defines a data source.
 */
public interface DataSource
{

    public String getName();
    
    public int getTypeId();

    public String getDescription();

    public JasperPrint fillReport(JasperReport report, Map parameters)
        throws DataSourceException;

    public void close();
    
    public URL[] getUrls();
    
    public DataSource copy();

    public void loadPreferences(IPreferenceStore prefs, int index);
    
    public void savePreferences(IPreferenceStore prefs, int index);

    public void resetPreferences(IPreferenceStore prefs, int index);

    public void reset();

    public boolean isValid();
    
    /**
     * Each type id is a distinct bit (1, 2, 4, 8), so several can be ORed into one mask.
     */
    public static final int TYPE_EMPTY = 0x01;
    public static final int TYPE_DATABASE = 0x02;
    public static final int TYPE_XML = 0x04;
    public static final int TYPE_CUSTOM = 0x08;

    public static final String EMPTY_NAME = "Empty Data Source";
    public static final String DATABASE_NAME = "Database Data Source";
    public static final String XML_NAME = "XML Data Source";
    public static final String CUSTOM_NAME = "Custom Data Source";

    /**
     * TYPE_IDS and TYPE_NAMES line up by position; for example, index 2 holds TYPE_XML and
     * XML_NAME.
     */
    public static final int[] TYPE_IDS = new int[] {
        TYPE_EMPTY, TYPE_DATABASE, TYPE_XML, TYPE_CUSTOM
    };
    
    public static final String[] TYPE_NAMES = new String[] {
        EMPTY_NAME, DATABASE_NAME, XML_NAME, CUSTOM_NAME
    };

    public static final String NAME_KEY = "datasource.name";
    public static final String TYPE_KEY = "datasource.type";

    public static final int DEFAULT_LIMIT = 30;


}
