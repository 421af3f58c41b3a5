/*
 * Builds ProjectInfo objects, either field by field through setters or in one step from a project
 * name, a bit-flag project type, a path, database info, two switches and a UUID. The full
 * constructor validates its arguments, maps the database server type to a ServerType and derives
 * the drive from the path. When asked, it also decodes the flag word into an environment and lists
 * of languages, database types and map types. The factory holds one ProjectInfo that every setter
 * writes into, and build hands it over and drops the reference. Setters must therefore come before
 * build, and each factory yields only one object.
 */
package com.ez.ezsource.connection;

import com.ez.ezdao.api.DatabaseException;
import com.ez.ezdao.api.DatabaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectInfoFactory {

	/** Legal notice */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n"
			+ "\u00c2\u00a9 Copyright IBM Corp. 2003, 2019.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final Logger logger = LoggerFactory.getLogger(ProjectInfoFactory.class);

	/**
	 * Bits 0 to 11 mark environment and language. Bits 16 to 23 mark database types and bits 24 to
	 * 30 mark map types. Bits 12 to 15 are not tested.
	 */
	public static final int FLAG_FUJITSU = (int) Math.pow(2, 0);
	public static final int FLAG_MVS = (int) Math.pow(2, 1);
	public static final int FLAG_PL1 = (int) Math.pow(2, 2);
	public static final int FLAG_NATURAL = (int) Math.pow(2, 3);
	public static final int FLAG_VSE = (int) Math.pow(2, 4);
	public static final int FLAG_PT_AS400_COBOL = (int) Math.pow(2, 5);
	public static final int FLAG_PT_AS400_CL = (int) Math.pow(2, 6);
	public static final int FLAG_PT_ASSEMBLER = (int) Math.pow(2, 7);
	public static final int FLAG_PT_REXX = (int) Math.pow(2, 8);
	public static final int FLAG_PT_ADS = (int) Math.pow(2, 9);
	public static final int FLAG_PT_VME_COBOL = (int) Math.pow(2, 10);
	public static final int FLAG_PT_VME_AM = (int) Math.pow(2, 11);
	
	/**
	 * Bit 16 begins the database group. The highest bit used is 30, so bit 31 and any higher bit
	 * of the long project type are never read.
	 */
	public static final int FLAG_DB_AIM = (int) Math.pow(2, 16);
	public static final int FLAG_DB_ADABAS = (int) Math.pow(2, 17);
	public static final int FLAG_DB_RELATIONAL = (int) Math.pow(2, 18);
	public static final int FLAG_DB_IDMS = (int) Math.pow(2, 19);
	public static final int FLAG_DB_IMS = (int) Math.pow(2, 20);
	public static final int FLAG_DBT_DB400 = (int) Math.pow(2, 21);
	public static final int FLAG_DB_IDMSX = (int) Math.pow(2, 22);
	public static final int FLAG_DB_DATACOM = (int) Math.pow(2, 23);	
	
	public static final int FLAG_MPT_BMS = (int) Math.pow(2, 24);
	public static final int FLAG_MPT_MFS = (int) Math.pow(2, 25);
	public static final int FLAG_MPT_LNM = (int) Math.pow(2, 26);
	public static final int FLAG_MPT_DDS = (int) Math.pow(2, 27);
	public static final int FLAG_MPT_ADS = (int) Math.pow(2, 28);
	public static final int FLAG_MPT_TPMSX = (int) Math.pow(2, 29);
	public static final int FLAG_MPT_AM_Screens = (int) Math.pow(2, 30);	

	/**
	 * The object under construction. It is null after build, and from then on any setter throws
	 * NullPointerException.
	 */
	ProjectInfo pi;

	@Deprecated
	public ProjectInfoFactory(String projectName, Long projectType, String path, DatabaseInfo dbi, boolean useBRD,
			boolean useCross, UUID projectUUID) {
		// Always decodes the project type, so a null projectType is rejected here.
		this(true, projectName, projectType, path, dbi, useBRD, useCross, projectUUID);
	}

	/**
	 * Starts with only a name; every other value must come from the setters.
	 */
	public ProjectInfoFactory(String projectName) {
		this.pi = new ProjectInfo(projectName);
	}

	public ProjectInfoFactory(boolean fillProjInfo, String projectName, Long projectType, String path, DatabaseInfo dbi,
			boolean useBRD, boolean useCross, UUID projectUUID) {
		this.pi = new ProjectInfo(projectName);
		initialize(fillProjInfo, projectType, path, dbi, useBRD, useCross, projectUUID);
	}

	public ProjectInfo build() {
		try {
			return this.pi;
		} finally {
			// The finally block clears the field after the return value is taken. A second build
			// therefore returns null, and the factory cannot alter an object it has already handed
			// out.
			this.pi = null;
		}
	}

	public void setDatabaseInfo(DatabaseInfo databaseInfo) {
		this.pi.databaseInfo = databaseInfo;
	}

	public void setLanguages(List languages) {
		// The caller's list is stored as it is, so later changes the caller makes to it show in
		// the ProjectInfo.
		pi.languages = languages;
	}

	public void setDbTypes(List dbTypes) {
		// Wraps the caller's list in a read-only view. The caller can still change the list
		// underneath, and a null argument throws NullPointerException.
		pi.dbTypes = Collections.unmodifiableList(dbTypes);
	}

	public void setMapTypes(List mapTypes) {
		pi.mapTypes = Collections.unmodifiableList(mapTypes);
	}

	public void setDrive(String drive) {
		pi.drive = drive;
	}

	public void setUMCDB(boolean isUMCDB) {
		pi.isUMCDB = isUMCDB;
	}

	public void setDbEngine(ServerType dbEngine) {
		pi.dbEngine = dbEngine;
	}

	public void setOnMainframe(boolean onMainframe) {
		pi.onMainframe = onMainframe;
	}

	public void setEnvironment(String environment) {
		pi.environment = environment;
	}

	public void setProjectLocation(String projectLocation) {
		pi.projectLocation = projectLocation;
		// The drive is recomputed for every new location, so the two always agree. A null location
		// throws NullPointerException inside getDrive.
		pi.drive = getDrive(pi.projectLocation);
	}

	private void initialize(boolean fillProjInfo, Long projectType, String path, DatabaseInfo dbi, boolean useBRD,
			boolean useCross, UUID projectUUID) {
		// Arguments are checked in the order path, projectType, dbi, UUID, and the first missing
		// one is named in the exception message.
		if (path == null) {
			throw new IllegalArgumentException("path");
		}

		// A null project type is tolerated only when decoding is off. In that case the environment
		// and the lists keep their defaults.
		if (projectType == null) {
			if (fillProjInfo) {
				throw new IllegalArgumentException("projectType");
			}
			logger.debug("projectType is null for fillProjectType false");
		}

		if (dbi == null) {
			throw new IllegalArgumentException("dbi");
		}

		if (projectUUID == null) {
			throw new IllegalArgumentException("missing UUID");
		}

		// Matching ignores case, so "DB2" and "db2" both give Db2. Only Db2, Db2Z and SqlServer
		// are accepted; any other name, including that of Access, throws DatabaseException before
		// the location or database info is stored.
		String serverType = dbi.getServerType();
		if (serverType.equalsIgnoreCase(ServerType.Db2.getName())) {
			this.pi.dbEngine = ServerType.Db2;
		} else if (serverType.equalsIgnoreCase(ServerType.Db2Z.getName())) {
			this.pi.dbEngine = ServerType.Db2Z;
		} else if (serverType.equalsIgnoreCase(ServerType.SqlServer.getName())) {
			this.pi.dbEngine = ServerType.SqlServer;
		} else {
			throw new DatabaseException("Unknown server type: " + serverType);
		}

		// Sets both the location and the drive; for example, C:\work\prj gives the drive "C:".
		setProjectLocation(path);
		this.pi.databaseInfo = dbi;

		if (fillProjInfo) {
			fillProjectInfo(this.pi, projectType);
		}

		// These three values are stored whether or not the type was decoded.
		this.pi.useBRD = useBRD;
		this.pi.projectUUID = projectUUID;
		this.pi.useCross = useCross;
	}

	/**
	 * Returns everything up to and including the first colon, or null when there is no colon or
	 * the colon is the first character. For example, "D:\src" gives "D:", while "/home/src" and
	 * ":x" both give null.
	 */
	private String getDrive(String projectPath) {
		int i = projectPath.indexOf(":");
		String drive = null;

		if (i > 0) {
			drive = projectPath.substring(0, i + 1);
		}

		return drive;
	}

	/**
	 * Decodes the project type flags. For example, 17039366 (bits 1, 2, 18 and 24) gives
	 * environment MVS, languages COBOL and PL1, database type RELATIONAL and map type CICS.
	 */
	private void fillProjectInfo(ProjectInfo projectInfo, Long projectType) {
		if (projectType != null) {
			// retrieve environment
			if ((projectType.longValue() & FLAG_VSE) == FLAG_VSE) {
				logger.trace("prj environment = VSE");
				projectInfo.environment = ProjectInfo.VSE_ENVIRONMENT;
			} else if ((projectType.longValue() & FLAG_PT_AS400_COBOL) == FLAG_PT_AS400_COBOL
					|| (projectType.longValue() & FLAG_PT_AS400_CL) == FLAG_PT_AS400_CL) {
				logger.trace("prj environment = SMART");
				projectInfo.environment = ProjectInfo.SMART_AS400_ENVIRONMENT;
			} else if ((projectType.longValue() & FLAG_FUJITSU) == FLAG_FUJITSU) {
				logger.trace("prj environment = FUJITSU");
				projectInfo.environment = ProjectInfo.FUJITSU_ENVIRONMENT;
			} else if ((projectType.longValue() & FLAG_PT_VME_AM) == FLAG_PT_VME_AM || 
					(projectType.longValue() & FLAG_PT_VME_COBOL) == FLAG_PT_VME_COBOL) {
				logger.trace("prj environment = VME");
				projectInfo.environment = ProjectInfo.VME_ENVIRONMENT;				
			} else {
				logger.trace("prj environment = MVS");
				projectInfo.environment = ProjectInfo.MVS_ENVIRONMENT;
			}

			// retrieve languages
			List<String> values = new ArrayList<String>();

			// Both this flag and the MVS flag add COBOL, so a type with both flags lists COBOL
			// twice.
			if ((projectType.longValue() & FLAG_FUJITSU) == FLAG_FUJITSU) {
				logger.trace("fujitsu_cobol language found");
				values.add(ProjectInfo.COBOL_LANGUAGE );
			}
			// MVS COBOL is skipped for VME projects. The environment is always set above, so
			// getEnvironment is non-null here.
			if ((projectType.longValue() & FLAG_MVS) == FLAG_MVS && !projectInfo.getEnvironment().equals(ProjectInfo.VME_ENVIRONMENT)) {
				logger.trace("mvs_cobol language found");
				values.add(ProjectInfo.COBOL_LANGUAGE );
			}
			if ((projectType.longValue() & FLAG_PL1) == FLAG_PL1) {
				logger.trace("PL1 language found");
				values.add(ProjectInfo.PL1_LANGUAGE );
			}
			if ((projectType.longValue() & FLAG_NATURAL) == FLAG_NATURAL) {
				logger.trace("NATURAL language found");
				values.add(ProjectInfo.NATURAL_LANGUAGE );
			}
			if ((projectType.longValue() & FLAG_PT_AS400_CL) == FLAG_PT_AS400_CL) {
				logger.trace("AS400_CL language found");
				values.add(ProjectInfo.CL_LANGUAGE );
			}
			if ((projectType.longValue() & FLAG_PT_ASSEMBLER) == FLAG_PT_ASSEMBLER) {
				logger.trace("ASSEMBLER language found");
				values.add(ProjectInfo.ASSEMBLER_LANGUAGE );
			}
			if ((projectType.longValue() & FLAG_PT_REXX) == FLAG_PT_REXX) {
				logger.trace("REXX language found");
				values.add(ProjectInfo.REXX_LANGUAGE );
			}
			if ((projectType.longValue() & FLAG_PT_ADS) == FLAG_PT_ADS) {
				logger.trace("ADS language found");
				values.add(ProjectInfo.ADS_LANGUAGE );
			}
			if ((projectType.longValue() & FLAG_PT_VME_AM) == FLAG_PT_VME_AM) {
				logger.trace("VME_AM language found");
				values.add(ProjectInfo.VME_AM_LANGUAGE );
			}
			if ((projectType.longValue() & FLAG_PT_VME_COBOL) == FLAG_PT_VME_COBOL) {
				logger.trace("VME COBOL language found");
				values.add(ProjectInfo.VME_COBOL_LANGUAGE );
			}			
			
			// The list is copied before values is cleared and reused for the next group. When a
			// group finds nothing, the default empty list is kept.
			if (!values.isEmpty()) {
				projectInfo.languages = new ArrayList<String>( values );
				values.clear();
			}

			// retrieve database types
			if ((projectType.longValue() & FLAG_DB_AIM) == FLAG_DB_AIM) {
				logger.trace("AIM database found");
				values.add(ProjectInfo.AIM_DBTYPE);
			}
			if ((projectType.longValue() & FLAG_DB_ADABAS) == FLAG_DB_ADABAS) {
				logger.trace("ADABAS database found");
				values.add(ProjectInfo.ADABAS_DBTYPE);
			}
			if ((projectType.longValue() & FLAG_DB_RELATIONAL) == FLAG_DB_RELATIONAL) {
				logger.trace("Relational database found");
				values.add(ProjectInfo.RELATIONAL_DBTYPE);
			}
			if ((projectType.longValue() & FLAG_DB_IDMS) == FLAG_DB_IDMS) {
				logger.trace("IDMS database found");
				values.add(ProjectInfo.IDMS_DBTYPE);
			}
			if ((projectType.longValue() & FLAG_DB_IMS) == FLAG_DB_IMS) {
				logger.trace("IMS database found");
				values.add(ProjectInfo.IMS_DBTYPE);
			}
			if ((projectType.longValue() & FLAG_DBT_DB400) == FLAG_DBT_DB400) {
				logger.trace("DB400 database found");
				values.add(ProjectInfo.DB400_DBTYPE);
			}
			if ((projectType.longValue() & FLAG_DB_IDMSX) == FLAG_DB_IDMSX) {
				logger.trace("IDMSX database found");
				values.add(ProjectInfo.IDMSX_DBTYPE);
			}
			if ((projectType.longValue() & FLAG_DB_DATACOM) == FLAG_DB_DATACOM) {
				logger.trace("DATACOM database found");
				values.add(ProjectInfo.DATACOM_DBTYPE);
			}			
			
			if (!values.isEmpty()) {
				projectInfo.dbTypes = new ArrayList<String>( values );
				values.clear();
			}

			// retrieve map types
			if ((projectType.longValue() & FLAG_MPT_BMS) == FLAG_MPT_BMS) {
				logger.trace("BMS map (CICS) found");
				values.add(ProjectInfo.CICS_MAPTYPE);
			}
			if ((projectType.longValue() & FLAG_MPT_MFS) == FLAG_MPT_MFS) {
				logger.trace("MFS map (IMS/DC) found");
				values.add(ProjectInfo.IMS_MAPTYPE);
			}
			if ((projectType.longValue() & FLAG_MPT_LNM) == FLAG_MPT_LNM) {
				logger.trace("LNM map (Natural) found");
				values.add(ProjectInfo.NATURAL_MAPTYPE);
			}
			if ((projectType.longValue() & FLAG_MPT_DDS) == FLAG_MPT_DDS) {
				logger.trace("DDS map (screens) found");
				values.add(ProjectInfo.DDSCREENS_MAPTYPE);
			}
			if ((projectType.longValue() & FLAG_MPT_ADS) == FLAG_MPT_ADS) {
				logger.trace("ADS map found");
				values.add(ProjectInfo.ADS_MAPTYPE);
			}
			if ((projectType.longValue() & FLAG_MPT_TPMSX) == FLAG_MPT_TPMSX) {
				logger.trace("TPMSX maps found");
				values.add(ProjectInfo.TPMSX_MAPTYPE);
			}
			if ((projectType.longValue() & FLAG_MPT_AM_Screens) == FLAG_MPT_AM_Screens) {
				logger.trace("Application Master screens (maps) found");
				values.add(ProjectInfo.AMSCREENS_MAPTYPE);
			}			
			
			// This last group needs no clear because values is not used again. The stored list is
			// a modifiable ArrayList, unlike the lists given through setDbTypes and setMapTypes.
			if (!values.isEmpty()) {
				projectInfo.mapTypes = new ArrayList<String> ( values );
			}
		}
	}
}
