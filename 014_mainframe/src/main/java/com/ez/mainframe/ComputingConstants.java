/*
 * Gathers the identifier strings of the mainframe reports and a license notice into one holder
 * with no state and no methods. Each identifier is a compile-time constant, so Java copies its
 * value into every class that reads it, and changing a string means recompiling those classes as
 * well. The strings take the same EZReports_ or EZViewer_ form as the procName that HalsteadValue
 * passes to execNonTransactionalStoredProc. Most of them come in pairs: a base name and the same
 * name ending in _Selective.
 */
package com.ez.mainframe;

/**
 * This class will holds the constants used in mainframe computing service.
 */
public class ComputingConstants {
	/**
	 * Built only by concatenating literals, so it is a compile-time constant too; the
	 * //$NON-NLS-1$ markers tell the Eclipse string-externalization tooling to leave each literal
	 * untranslated.
	 */
	public static final String COPYRIGHT =
	    "\n\n" + //$NON-NLS-1$
	    "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
	    "5737-B16\n" + //$NON-NLS-1$
	    "\ufffd\ufffd Copyright IBM Corp. 2003, 2019.\n" + //$NON-NLS-1$
	    "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	    "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
	
	/**
	 * This class defines only the selective identifier here, with no base counterpart such as
	 * EZReports_FilesVsPrograms_BY_ID.
	 */
	public static final String EZREP_FILES_VS_PROGRAMS_SEL_BY_ID = "EZReports_FilesVsPrograms_Selective_BY_ID";//$NON-NLS-1$
	/**
	 * Unlike most entries below, this value has no _Selective pair in this class.
	 */
	public static final String EZREP_DECISION_BASE_SP = "EZReports_DecisionStmt";//$NON-NLS-1$
	/**
	 * This identifier and the one on the next line differ only by the _Selective suffix. Most
	 * report kinds in this class follow the same pairing, so adding a report usually means adding
	 * both names.
	 */
	public static final String EZREP_PROGRAMS_VS_IDMSRECORD = "EZReports_ProgramsVsIdmsRecordsUsage";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_IDMSRECORDS_SELECTIVE = "EZReports_ProgramsVsIdmsRecordsUsage_Selective";//$NON-NLS-1$
	public static final String EZREP_UNUSED_PROC_SELECTIVE = "EZReports_UnusedProceduresReport_Selective";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_INCLUDES_SELECTIVE = "EZReports_ListingOfAllIncludeFilesUsedInProgram_Selective";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_INCLUDES = "EZReports_ListingOfAllIncludeFilesUsedInProgram";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_SQLTABLES = "EZReports_ProgramsVsSQLTables";
	public static final String EZREP_PROGRAMS_VS_SQLTABLES_SELECTIVE = "EZReports_ProgramsVsSQLTables_Selective";
	public static final String EZREP_PROGRAMS_VS_SMARTTABLE = "EZReports_ProgramsVsSmartTable";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_SMARTTABLE_SELECTIVE = "EZReports_ProgramsVsSmartTable_Selective";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_SMARTSCREEN = "EZReports_ProgramsVsSmartScreens";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_SMARTSCREEN_SELECTIVE = "EZReports_ProgramsVsSmartScreens_Selective";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_LOGICFILES = "EZReports_ProgramsVsSmartLogicalFile";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_LOGICFILES_SELECTIVE = "EZReports_ProgramsVsSmartLogicalFile_Selective";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_PRINTERFILE = "EZReports_ProgramsVsPrinterFiles";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_PRINTERFILE_SELECTIVE = "EZReports_ProgramsVsPrinterFiles_Selective";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_DATACOM = "EZReports_ProgramsVsDatacomTables";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_DATACOM_SELECTIVE = "EZReports_ProgramsVsDatacomTables_Selective";//$NON-NLS-1$
	/**
	 * The value uses the EZViewer_ prefix even though the constant is named EZREP_, so the prefix
	 * cannot be inferred from the constant name.
	 */
	public static final String EZREP_PROGRAMS_VS_IMSDB = "EZViewer_IMSDBProgVsSegUsage";
	
	/**
	 * The tab-aligned entries from here count statements, procedures and calls. The EZREP_BFP_
	 * values differ only in the language word: COBOL, PL1, NATURAL or ASSEMBLER.
	 */
	public static final String EZREP_STMT_SELECTIVE 		= "EZReports_NumberOfStatements_Selective";//$NON-NLS-1$
	public static final String EZREP_PROC_NO_SELECTIVE 		= "EZReports_NumberOfProcedures_Selective";//$NON-NLS-1$
	public static final String EZREP_PROC_ADS_DIALOG_NO_SELECTIVE = "EZReports_NumberOfProcedures_ADSDialog_Selective";//$NON-NLS-1$
	public static final String EZREP_CALLS_NO_SELECTIVE		= "EZReports_NumberOfProgramCalls_Selective";//$NON-NLS-1$
	public static final String EZREP_BFP_COBOL_SELECTIVE	= "EZReports_BFP_COBOL_Selective";//$NON-NLS-1$
	public static final String EZREP_BFP_PL1_SELECTIVE	= "EZReports_BFP_PL1_Selective";//$NON-NLS-1$
	public static final String EZREP_BFP_NATURAL_SELECTIVE	= "EZReports_BFP_NATURAL_Selective";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_FILES          = "EZReports_ProgramsVsFiles";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_FILES_SELECTIVE = "EZReports_ProgramsVsFiles_Selective";//$NON-NLS-1$
	/**
	 * Here the _Selective entry is declared before its base form; the order of declaration has no
	 * effect on the values.
	 */
	public static final String EZREP_PROGRAMS_VS_CLFILES_SELECTIVE = "EZReports_CLProgramsVsCLFiles_Selective";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_CLFILES         = "EZReports_CLProgramsVsCLFiles";//$NON-NLS-1$
	/**
	 * The value ends in SetUsage2 while the constant name does not, so any search by value must
	 * include the digit.
	 */
	public static final String EZREP_PROGRAMS_VS_IDMSSET         = "EZReports_ProgramsVsIdmsSetUsage2";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_IDMSSET_SELECTIVE         = "EZReports_ProgramsVsIdmsSetUsage2_Selective";//$NON-NLS-1$
	public static final String EZREP_BFP_ASSEMBLER_SELECTIVE	= "EZReports_BFP_ASSEMBLER_Selective";//$NON-NLS-1$
	/**
	 * Each EZREP_SH_ value adds one resource kind to the common prefix EZReports_SharedResources_,
	 * and none of them has a _Selective form.
	 */
	public static final String EZREP_SH_ADABAS_FILE = "EZReports_SharedResources_AdabasFile";//$NON-NLS-1$
	public static final String EZREP_SH_AIM_TABLE = "EZReports_SharedResources_AIMTable";//$NON-NLS-1$
	public static final String EZREP_SH_AS400_CL_FILE = "EZReports_SharedResources_AS400CLFile";//$NON-NLS-1$
	public static final String EZREP_SH_AS400_DB_FILE = "EZReports_SharedResources_AS400DBFile";//$NON-NLS-1$
	public static final String EZREP_SH_AS400_PRINTER_FILE = "EZReports_SharedResources_AS400PrinterFile";//$NON-NLS-1$
	public static final String EZREP_SH_DATABASE = "EZReports_SharedResources_Database";//$NON-NLS-1$
	public static final String EZREP_SH_FILE = "EZReports_SharedResources_File";//$NON-NLS-1$
	public static final String EZREP_SH_IDMS_Subschema_Record = "EZReports_SharedResources_IDMSSubschemaRecord";//$NON-NLS-1$
	public static final String EZREP_SH_IDMS_Subschema_Set = "EZReports_SharedResources_IDMSSubschemaSet";//$NON-NLS-1$
	public static final String EZREP_SH_JCL_Physical_Dataset = "EZReports_SharedResources_JCLPhysicalDataset";//$NON-NLS-1$
	public static final String EZREP_SH_QUEUE = "EZReports_SharedResources_Queue";//$NON-NLS-1$
	/**
	 * The value ends in RDBMS, not RDBMS_Table as the constant name might suggest.
	 */
	public static final String EZREP_SH_RDBMS_Table = "EZReports_SharedResources_RDBMS";//$NON-NLS-1$
	public static final String EZREP_SH_Datacom_Table = "EZReports_SharedResources_Datacom";//$NON-NLS-1$
	/**
	 * These two use the EZViewer_SharedResources_ prefix rather than EZReports_, so they do not
	 * share the prefix of the EZREP_SH_ group above.
	 */
	public static final String EZ_SHAREDRES_INCLUDES = "EZViewer_SharedResources_Includes";//$NON-NLS-1$
	public static final String EZ_SHAREDRES_PROGRAMS = "EZViewer_SharedResources_Programs";//$NON-NLS-1$
	/**
	 * The three MAINFRAME_RUNTIME_PERFORMANCE_ values share the prefix
	 * EZReports_MainframeRuntimePerf_ and differ only in Jobs, Cics or Programs.
	 */
	public static final String MAINFRAME_RUNTIME_PERFORMANCE_JOBS = "EZReports_MainframeRuntimePerf_Jobs";//$NON-NLS-1$
	public static final String MAINFRAME_RUNTIME_PERFORMANCE_CICS =  "EZReports_MainframeRuntimePerf_Cics";//$NON-NLS-1$
	public static final String MAINFRAME_RUNTIME_PERFORMANCE_PROGRAMS = "EZReports_MainframeRuntimePerf_Programs";//$NON-NLS-1$
	/**
	 * This is the base form of EZREP_STMT_SELECTIVE, declared far from its pair.
	 */
	public static final String EZREP_STMT       		= "EZReports_NumberOfStatements";//$NON-NLS-1$
	/**
	 * These are language-specific forms of EZREP_UNUSED_PROC_SELECTIVE, and neither of them has a
	 * base form here.
	 */
	public static final String EZREP_UNUSED_PROC_COBOL_SELECTIVE = "EZReports_UnusedProceduresReport_Cobol_Selective";//$NON-NLS-1$
	public static final String EZREP_UNUSED_PROC_VME_COBOL_SELECTIVE = "EZReports_UnusedProceduresReport_VME_Cobol_Selective";//$NON-NLS-1$
	public static final String EZREP_SCL_VS_FILES_PHYSICAL_NAME_SELECTIVE = "EZReports_SclVsFilesPhysicalName_Selective";//$NON-NLS-1$
	public static final String EZREP_SCL_VS_FILES_PHYSICAL_NAME = "EZReports_SclVsFilesPhysicalName";//$NON-NLS-1$
	public static final String EZREP_DDCLELEMENT_USING_SCREENS_SELECTIVE = "EZReports_DDCLUsingScreens_Selective";
	public static final String EZREP_DDCLELEMENT_USING_SCREENS = "EZReports_DDCLUsingScreens";
	public static final String EZREP_DDCLELEMENT_USING_RECORDS = "EZReports_DDCLUsingRecords";
	public static final String EZREP_DDCLELEMENT_USING_RECORDS_SELECTIVE = "EZReports_DDCLUsingRecords_Selective";
	public static final String EZREP_DDCLELEMENT_USING_SETS = "EZReports_DDCLUsingSets";
	/**
	 * The value ends in lower-case _selective, unlike every other _Selective value in this class.
	 * Java string comparison is case-sensitive, so callers must match it exactly as written.
	 */
	public static final String EZREP_DDCLELEMENT_USING_SETS_SELECTIVE = "EZReports_DDCLUsingSets_selective";
	public static final String EZREP_DDCLELEMENT_USING_FILES = "EZReports_DDCLUsingFiles";
	public static final String EZREP_DDCLELEMENT_USING_FILES_SELECTIVE = "EZReports_DDCLUsingFiles_Selective";
	public static final String EZREP_DDCLDialogues_OF_APPLICATIONELEMENT = "EZReports_DDCLApplicationDialogues";
	public static final String EZREP_DDCLDialogues_OF_APPLICATIONELEMENT_SELECTIVE = "EZReports_DDCLApplicationDialogues_Selective";
	public static final String EZREP_DDCLTasks_OF_APPLICATIONELEMENT = "EZReports_DDCLApplicationTasks";
	public static final String EZREP_DDCLTasks_OF_APPLICATIONELEMENT_SELECTIVE = "EZReports_DDCLApplicationTasks_Selective";
	public static final String EZREP_DDCLApplications_OF_TpServiceELEMENT = "EZReports_DDCLTpServiceApplications";
	public static final String EZREP_DDCLApplications_OF_TpServiceELEMENT_SELECTIVE = "EZReports_DDCLTpServiceApplications_Selective";
	public static final String EZREP_IDMSRECORDS_VS_PROGRAMS = "EZReports_IdmsRecordUsagePerProgram";//$NON-NLS-1$
	public static final String EZREP_IDMSRECORDS_VS_PROGRAMS_SELECTIVE = "EZReports_IdmsRecordUsagePerProgram_Selective";//$NON-NLS-1$

	/**
	 * The UCMDB pair repeats the IdmsRecordUsagePerProgram name with an extra _UCMDB segment
	 * placed before any _Selective suffix.
	 */
	public static final String EZREP_IDMSRECORDS_VS_PROGRAMS_UCMDB = "EZReports_IdmsRecordUsagePerProgram_UCMDB";//$NON-NLS-1$
	
	public static final String EZREP_IDMSRECORDS_VS_PROGRAMS_UCMDB_SELECTIVE = "EZReports_IdmsRecordUsagePerProgram_UCMDB_Selective";//$NON-NLS-1$
	
	public static final String EZREP_PROGRAMS_VS_DAL = "EZReports_ProgramsVsDAL";//$NON-NLS-1$
	public static final String EZREP_PROGRAMS_VS_DAL_SELECTIVE = "EZReports_ProgramsVsDAL_Selective";//$NON-NLS-1$
	
	/**
	 * This value stands alone with no _Selective form, and it joins the JobCallgraph and JobPath
	 * words.
	 */
	public static final String EZREP_PROCEDURE_JOB_PATH = "EZReports_JobCallgraph_JobPath";//$NON-NLS-1$

}
