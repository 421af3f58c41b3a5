/*
 * Holds the settings of one analysis project: its name, location and drive, environment, lists of
 * languages, database types and map types, database engine and connection info, and a few boolean
 * switches. Its fields and constructor are package-private, so ProjectInfoFactory in the same
 * package fills in the values, and outside callers only read them through the getters.
 */
package com.ez.ezsource.connection;

import com.ez.ezdao.api.DatabaseInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ProjectInfo {
	
	/** Legal notice */
	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of IBM\n" +
		"5737-B16\n" +
		"\u00c2\u00a9 Copyright IBM Corp. 2003, 2019.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	String drive;
	String projectName;
	String projectLocation;
	UUID projectUUID;
	String environment;
	/**
	 * The three lists start empty and non-null. The factory may later replace them, so a reader
	 * gets an empty list rather than null when no flag or setter supplied any values.
	 */
	List languages = new LinkedList();
	List dbTypes = new LinkedList();
	List mapTypes = new LinkedList();
	String sqlHost;
	Integer sqlPort;	
	boolean isUMCDB = false;
	boolean onMainframe = false;
	ServerType dbEngine;
	DatabaseInfo databaseInfo;
	boolean useBRD = false;
	boolean useCross = false;	
	
	/**
	 * The factory's flag decoding assigns one of these to environment. MVS is the fallback when no
	 * other environment flag matches.
	 */
	public static final String FUJITSU_ENVIRONMENT = "FUJITSU";
	public static final String MVS_ENVIRONMENT = "MVS";
	public static final String VSE_ENVIRONMENT = "VSE";
	public static final String SMART_AS400_ENVIRONMENT = "SMART AS/400";
	public static final String VME_ENVIRONMENT = "VME";
		
	public static final String COBOL_LANGUAGE = "COBOL";
	public static final String PL1_LANGUAGE = "PL1";
	public static final String NATURAL_LANGUAGE = "NATURAL";	
	public static final String CL_LANGUAGE = "CL";
	public static final String ASSEMBLER_LANGUAGE = "ASSEMBLER";
	public static final String ADS_LANGUAGE = "ADS";	
	public static final String REXX_LANGUAGE = "REXX";
	public static final String VME_AM_LANGUAGE = "VME AM";
	public static final String VME_COBOL_LANGUAGE = "VME COBOL";
	
	public static final String AIM_DBTYPE = "AIM/DB";
	public static final String ADABAS_DBTYPE = "ADABAS";
	public static final String IDMS_DBTYPE = "IDMS";
	public static final String RELATIONAL_DBTYPE = "RELATIONAL";
	public static final String IMS_DBTYPE = "IMS/DB";
	public static final String DB400_DBTYPE = "DB400";
	public static final String IDMSX_DBTYPE = "IDMSX";
	public static final String DATACOM_DBTYPE = "DATACOM";	
	
	public static final String CICS_MAPTYPE = "CICS";
	public static final String IMS_MAPTYPE = "IMS/DC";
	public static final String NATURAL_MAPTYPE = "NATURAL(LNM)";
	public static final String DDSCREENS_MAPTYPE = "DD SCREENS";
	public static final String ADS_MAPTYPE = "ADS Maps";
	public static final String TPMSX_MAPTYPE = "TPMSX Maps";
	public static final String AMSCREENS_MAPTYPE = "AM SCREENS";
	
	/**
	 * These numbers equal the values of ServerType.Access and ServerType.SqlServer.
	 */
	public static final int DBENGINE_ACCESS = 1;
	public static final int DBENGINE_SQLSEVER = 2;

	/**
	 * A null name is rejected at once, so getProjectName never returns null. All other fields keep
	 * their defaults until the factory sets them.
	 */
	ProjectInfo(String projectName) {
		if (projectName == null) {
			throw new IllegalArgumentException("'projectName' is null.");
		}
		this.projectName = projectName;
	}

	public DatabaseInfo getDatabaseInfo() {
		return this.databaseInfo;
	}

	public boolean isOnMainframe() {
		return onMainframe;
	}

	public boolean isUMCDB() {
		return isUMCDB;
	}

	public String getDrive() {
		return drive;
	}

	public String getProjectName() {
		return projectName;
	}
	
	public String getEnvironment() {
		return environment;
	}
	
	/**
	 * Returns the held list itself, not a copy. Whether it can be changed depends on how the
	 * factory set it.
	 */
	public List getLanguages() {
		return languages;
	}

	public List getDbTypes() {
		return dbTypes;
	}	

	public List getMapTypes() {
		return mapTypes;
	}

	public String getProjectLocation() {
		return projectLocation;
	}

	public ServerType getDbEngine() {
		return dbEngine;
	}

	public boolean useBRD() {
		return this.useBRD;
	}

	public boolean useCross() {
		return this.useCross;
	}

	public UUID getProjectUUID() {
		return this.projectUUID;
	}

	@Override
	public String toString() {
		// Lists the instance fields by reflection, so new fields show up in the output without any
		// change to this method.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE).toString();
	}
}
