/*
 * Names the keys of the map through which report input parameters are passed, so the code that
 * fills the map and the code that reads it agree on the same strings.
 */
package com.ez.mainframe.data.utils;

/**
 * Contains the values of the constants inputed parameters for the reports which are passed through the map between
 * report indicator and their data.
 * 
 * 
 */
public class ExecutionConstants {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2016." + "\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";
    /**
     * Keys are matched as exact strings, and their styles differ: some use underscores, some use
     * spaces ("show summary only") and some use camel case ("reportsOutFolder"). A key must
     * therefore be copied from here, not retyped.
     */
    public static final String REPORTINDICATOR_KEY = "report_indicator";
    public static final String PROJECTNAME_KEY = "project_name";
    public static final String REPORTNAME_KEY = "report_name";
    /**
     * There are three separate folder keys: reports, CSV and totals.
     */
    public static final String REPORTS_EXPORTPATH_KEY = "reportsOutFolder";
    public static final String CSV_EXPORTPATH_KEY = "csvOutFolder";
    public static final String TOTALS_EXPORTPATH_KEY = "totalsFolder";
    public static final String SETTINGSFILE_KEY = "settings_file";
    public static final String SETTINGS_KEY = "settings";
    public static final String OUTPUT_FILES = "output_files";
    public static final String OUTPUT_STATUS = "output_status";
    public static final String PROPERTIESFILENAME_KEY = "properties_file";
    public static final String REPORTMODEL_KEY = "report_model";
    public static final String PROJECTISUCMDB_KEY = "project_isUCMDB";
    public static final String PROJECTDBENGINE_KEY = "project_databaseEngine";

    public static final String SHOW_ONLY_SUMMARY = "show summary only";
    public static final String SHOW_APPENDIX = "show appendix";

    /**
     * Applications and resources each have both an available key and a selected key.
     * SELECTED_APPLICATIONS_NAMES is a distinct key from SELECTED_APPLICATIONS.
     */
    public static final String SELECTED_APPLICATIONS = "selected applications";
    public static final String AVAILABLE_APPLICATIONS = "available applications";
    public static final String SELECTED_APPLICATIONS_NAMES = "selected applications names";

    public static final String AVAILABLE_RESOURCES = "available resources";
    public static final String SELECTED_RESOURCES = "selected resources";
    public static final String SELECTED_ASS_RESOURCES = "selected ass resources";

    public static final String SHOW_INPUT_DETAILS = "showInputDetails";
}
