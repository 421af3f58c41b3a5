/*
 * Supplies SQL text and a display-name helper for Adabas files reached from Cobol and Natural
 * code. The three deprecated queries share one shape. Each takes IDs from a numeric temp table and
 * joins to the Adabas file and database. Each returns an ID, the file ID, a file name and a
 * database name, using the MF name tables when a match exists and the number otherwise.
 * getListableName turns such a file and database name into a localized label.
 */
package com.ez.mainframe.data.utils;

import com.ez.mainframe.data.internal.Messages;

/**
 * Common Adabas queries
 * 
 * 
 */
public class AdabasUtils {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2018." + "\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";

    public static final String adabasViewName = "EZViewer_Adabas_View";
    /**
     * Prefixes the view name, giving "cacheEZViewer_Adabas_View".
     */
    public static final String adabasCacheTableName = "cache" + adabasViewName;

    /*
     * Start queries related to MF Adabas files/DB entries
     */
    @Deprecated
    public static final String adabasFilesFromCobolDirectCallQuery = "SELECT AdabasFiles.FileID, AdabasFiles.FileID, "
            + "(CASE WHEN MFAdabasFiles.FileName IS NOT NULL THEN MFAdabasFiles.FileName " + "         ELSE CONVERT(varchar(16), AdabasFiles.FileNumber) END) as fName , "
            + "(CASE WHEN MFAdabasDB.DBName IS  NOT NULL THEN MFAdabasDB.DBName " + "         ELSE CONVERT(varchar(16), AdabasDatabases.DBNumber) END) as db "
            + "FROM AdabasFiles " + " INNER JOIN AdabasDatabases ON AdabasDatabases.AdabasDBID=AdabasFiles.AdabasDBID "
            + " LEFT JOIN MFAdabasFiles ON MFAdabasFiles.FileNumber=AdabasFiles.FileNumber " + " LEFT JOIN MFAdabasDB ON MFAdabasDB.DBNumber= AdabasDatabases.DBNumber "
            + "WHERE AdabasFiles.FileID IN (Select * from #" + "numeric_param_temp" + ")";

    /**
     * Starts from AdabasView rows whose ViewID is in the temp table. The LEFT JOINs keep a file
     * whose number has no MFAdabasFiles row, and CONVERT(varchar(16), ...) then shows its
     * FileNumber as text instead. The database name falls back to DBNumber the same way.
     */
    @Deprecated
    public static final String adabasFromCobolNativeSQLQuery = "SELECT AdabasView.ViewID, AdabasFiles.FileID, "
            + "(CASE WHEN MFAdabasFiles.FileName IS NOT NULL THEN MFAdabasFiles.FileName " + "         ELSE CONVERT(varchar(16), AdabasFiles.FileNumber) END) as fName , "
            + "(CASE WHEN MFAdabasDB.DBName IS  NOT NULL THEN MFAdabasDB.DBName " + "         ELSE CONVERT(varchar(16), AdabasDatabases.DBNumber) END) as db "
            + "FROM AdabasView " + "INNER JOIN AdabasFiles ON AdabasView.AdabasFileID = AdabasFiles.FileID " + " INNER JOIN AdabasDatabases ON AdabasDatabases.AdabasDBID=AdabasFiles.AdabasDBID "
            + " LEFT JOIN MFAdabasFiles ON MFAdabasFiles.FileNumber=AdabasFiles.FileNumber " + " LEFT JOIN MFAdabasDB ON MFAdabasDB.DBNumber= AdabasDatabases.DBNumber "
            + "WHERE AdabasView.ViewID IN (Select * from #" + "numeric_param_temp" + ") ";

    /**
     * Reaches the Adabas file from a Natural view through its DDM, joining only DDM rows with
     * ResourceType 62 whose ReferenceResourceID is an AdabasView. Because these are inner joins, a
     * Natural view with no such DDM row drops out of the result.
     */
    @Deprecated
    public static final String adabasFromNaturalViewQuery = "SELECT NaturalDBView.ViewId, AdabasFiles.FileID , "
            + "(CASE WHEN MFAdabasFiles.FileName IS NOT NULL THEN MFAdabasFiles.FileName " + "         ELSE CONVERT(varchar(16), AdabasFiles.FileNumber) END) as fName , "
            + "(CASE WHEN MFAdabasDB.DBName IS  NOT NULL THEN MFAdabasDB.DBName " + "         ELSE CONVERT(varchar(16), AdabasDatabases.DBNumber) END) as db "
            + "FROM NaturalDBView " + "INNER JOIN NaturalDDM on NaturalDDM.DDM_ID = NaturalDBView.DDM_ID "
            + " INNER JOIN AdabasView ON AdabasView.ViewID=NaturalDDM.ReferenceResourceID AND NaturalDDM.ResourceType=62 "
            + " INNER JOIN AdabasFiles ON AdabasFiles.FileID=AdabasView.AdabasFileID " + " INNER JOIN AdabasDatabases ON AdabasDatabases.AdabasDBID=AdabasFiles.AdabasDBID "
            + " LEFT JOIN MFAdabasFiles ON MFAdabasFiles.FileNumber=AdabasFiles.FileNumber " + " LEFT JOIN MFAdabasDB ON MFAdabasDB.DBNumber= AdabasDatabases.DBNumber "
            + "WHERE NaturalDBView.ViewId IN (Select * from #" + "numeric_param_temp" + ")";

    /*
     * End queries related to MF Adabas files/DB entries
     */

    /**
     * @param file
     * @param database
     * @return the display name of an Adabas file, including the database when it is known
     */
    public static String getListableName(String file, String database) {
        String str = "";
        // A null or empty database selects the short label that carries only the file. Otherwise
        // both values fill the full label: for example, file "EMPLOYEES" with database "DB1" both
        // go into "adabas.file.fullname".
        if (database != null && !database.isEmpty()) {
            str = Messages.getString(AdabasUtils.class, "adabas.file.fullname", new String[] { file, database });
        } else {
            str = Messages.getString(AdabasUtils.class, "adabas.file.name", new String[] { file });
        }
        return str;
    }

}
