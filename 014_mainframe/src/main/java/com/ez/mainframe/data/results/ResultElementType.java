/*
 * Defines the fixed set of node kinds that data results can hold, each with a localized display
 * name and a flag that marks grouping nodes apart from real elements. Every constant resolves its
 * display name through Messages when the enum class is initialized, the first time the type is
 * used, and the text is then fixed in a field. The one-argument constructor stores only the name
 * and leaves the flag false; the two-argument constructor chains to it and then sets the flag.
 * valueOfName maps a stored constant name back to a constant, logging and returning null instead
 * of throwing when the name is unknown.
 */
package com.ez.mainframe.data.results;

import com.ez.mainframe.data.internal.Messages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a enumeration of the types of data result elements used
 **/
public enum ResultElementType {
	
	/**
	 * Each key is looked up relative to ResultElementType.class with no message arguments.
	 * Constants given only a name get isCategory false. Declaration order sets ordinal() and the
	 * order of values(), so inserting or moving constants changes both.
	 */
	SQL_TABLE			(Messages.getString(ResultElementType.class, "sqlTable.elementType.displayName")),
	DATACOM				(Messages.getString(ResultElementType.class, "datacom.elementType.displayName")),
	TPMSX				(Messages.getString(ResultElementType.class, "tpmsx.elementType.displayName")),
	TPMSX_MAP			(Messages.getString(ResultElementType.class, "tpmsxMap.elementType.displayName")),
	IDMS_SCHEMA			(Messages.getString(ResultElementType.class, "idmsSchema.elementType.displayName")),
	IDMS_SUBSCHEMA		(Messages.getString(ResultElementType.class, "idmsSubschema.elementType.displayName")),
	IDMSX_SCHEMA		(Messages.getString(ResultElementType.class, "idmsxSchema.elementType.displayName")),
	IDMSX_SUBSCHEMA		(Messages.getString(ResultElementType.class, "idmsxSubschema.elementType.displayName")),
	IDMS_SET			(Messages.getString(ResultElementType.class, "idmsSet.elementType.displayName")),
	IDMS_RECORD			(Messages.getString(ResultElementType.class, "idmsRecord.elementType.displayName")),
	/**
	 * A true second argument marks a grouping node, for example IDMS_SET_CATEGORY groups IDMS_SET
	 * items. It does not change how the display name is resolved.
	 */
	IDMS_SET_CATEGORY	(Messages.getString(ResultElementType.class, "idmsSet.elementType.categoryName"), true), //is a category, not an element
	IDMS_RECORD_CATEGORY(Messages.getString(ResultElementType.class, "idmsRecord.elementType.categoryName"), true),
	IDMS_FUNCTION		(Messages.getString(ResultElementType.class, "idmsFunction.elementType.displayName")),
	FILE				(Messages.getString(ResultElementType.class, "file.elementType.displayName")),
	PROGRAM				(Messages.getString(ResultElementType.class, "program.elementType.displayName")),
	UTILITY				(Messages.getString(ResultElementType.class, "utility.elementType.displayName")),
	LOAD_MODULE			(Messages.getString(ResultElementType.class, "loadModule.elementType.displayName")),
	STMT_TYPE			(Messages.getString(ResultElementType.class, "statementType.elementType.displayName")),
	TPMSX_STMT_TYPE		(Messages.getString(ResultElementType.class, "tpmsx.statementType.elementType.displayName")),
	STMT_SOURCE_INFO	(Messages.getString(ResultElementType.class, "statementSourceInfo.elementType.displayName")),
	PROJECT_INFO		(Messages.getString(ResultElementType.class, "project.elementType.displayName")),
	PROGRAM_CATEGORY	(Messages.getString(ResultElementType.class, "program.elementType.categoryName"), true),
	VARIABLE			(Messages.getString(ResultElementType.class, "variable.elementType.displayName")),
	STMT_READ_WRITE_CATEGORY	(Messages.getString(ResultElementType.class, "statementReadWrite.categoryName"), true),
	PARAGRAPH			(Messages.getString(ResultElementType.class, "paragraph.elementType.displayName")),
	PROCEDURE			(Messages.getString(ResultElementType.class, "procedure.elementType.displayName")),
	SCL_PROCEDURE		(Messages.getString(ResultElementType.class, "sclProcedure.elementType.displayName")),
	SUBROUTINE			(Messages.getString(ResultElementType.class, "subroutine.elementType.displayName")),
	INCLUDE				(Messages.getString(ResultElementType.class, "include.elementType.displayName")),
	VARIABLE_CATEGORY	(Messages.getString(ResultElementType.class, "variable.categoryName"), true),
	/**
	 * This constant gets a literal empty display name and makes no bundle lookup. getDisplayName()
	 * returns that literal unchanged.
	 */
	VARIABLE_SECTION_TYPE					(""),
	PARAGRAPH_CATEGORY	(Messages.getString(ResultElementType.class, "paragraph.categoryName"), true),
	INCLUDE_CATEGORY	(Messages.getString(ResultElementType.class, "include.categoryName"), true),
	SUBROUTINE_CATEGORY	(Messages.getString(ResultElementType.class, "subroutine.categoryName"), true),
	PROCEDURE_CATEGORY	(Messages.getString(ResultElementType.class, "procedure.categoryName"), true),
	LOGICAL_FILE		(Messages.getString(ResultElementType.class, "logicalFile.elementType.displayName")),
	MACRO				(Messages.getString(ResultElementType.class, "macro.elementType.displayName")),
	MACRO_CATEGORY		(Messages.getString(ResultElementType.class, "macro.categoryName"), true),
	ASSEMBLER_CSECT		(Messages.getString(ResultElementType.class, "assemblerCSect.elementType.displayName")),
	ASSEMBLER_ENTRY		(Messages.getString(ResultElementType.class, "assemblerEntry.elementType.displayName")),
	ASSEMBLER_CSECT_CATEGORY (Messages.getString(ResultElementType.class, "assemblerCSect.categoryName"), true),
	ASSEMBLER_ENTRY_CATEGORY (Messages.getString(ResultElementType.class, "assemblerEntry.categoryName"), true),
	/**
	 * Subcategories use the same true flag as categories, so isCategory() cannot tell a category
	 * from a subcategory.
	 */
	DSECT_SUBCATEGORY	(Messages.getString(ResultElementType.class, "assemblerVariables.dsect.subcategoryName"), true),
	LOCAL_SUBCATEGORY	(Messages.getString(ResultElementType.class, "assemblerVariables.local.subcategoryName"), true),
	DATASET				(Messages.getString(ResultElementType.class, "dataset.elementType.displayName")),
	DATASET_MEMBER		(Messages.getString(ResultElementType.class, "datasetMember.elementType.displayName")),
	JCL_JOB				(Messages.getString(ResultElementType.class, "job.elementType.displayName")),
	JOB_STEP			(Messages.getString(ResultElementType.class, "jobStep.elementType.displayName")),
	COND_JOB_STEP_PROC_THEN	(Messages.getString(ResultElementType.class, "condJobStepProcThen.elementType.displayName")),
	COND_JOB_STEP_PROC_ELSE	(Messages.getString(ResultElementType.class, "condJobStepProcElse.elementType.displayName")),
	JCL_IF				(Messages.getString(ResultElementType.class, "jclIf.elementType.displayName")),
	INVOKEDBY_CATEGORY	(Messages.getString(ResultElementType.class, "invokedBy.categoryName"), true),
	JCL_STEP			(Messages.getString(ResultElementType.class, "jclStep.elementType.displayName")),
	JCL_PROCEDURE		(Messages.getString(ResultElementType.class, "jclProcedure.elementType.displayName")),
	DDNAME				(Messages.getString(ResultElementType.class, "ddName.elementType.displayName")),
	/**
	 * No flag is passed here, so isCategory() is false for DDNAME_CATEGORY even though its name
	 * ends in CATEGORY; IDCAMS_AMS_CATEGORY below is the same. Code that needs to know about
	 * grouping should test isCategory(), not the constant name.
	 */
	DDNAME_CATEGORY		(Messages.getString(ResultElementType.class, "ddName.category")),
	IDCAMS_AMS_STMT		(Messages.getString(ResultElementType.class, "ams.stmt")),
	IDCAMS_AMS_CATEGORY	(Messages.getString(ResultElementType.class, "ams.category")),
	LOGICAL_NAME		(Messages.getString(ResultElementType.class, "logicalName.elementType.displayName")),
	/**
	 * LIMIT_REACHED is built like any other element type, so isCategory() is false for it.
	 */
	LIMIT_REACHED		(Messages.getString(ResultElementType.class, "limitReached.elementType.displayName")),
	STEP_CATEGORY		(Messages.getString(ResultElementType.class, "step.categoryName"), true),
	DATASET_CATEGORY	(Messages.getString(ResultElementType.class, "dataset.categoryName"), true),
	PGM_CATEGORY		(Messages.getString(ResultElementType.class, "pgm.categoryName"), true),
	JCL_PROCEDURE_CATEGORY (Messages.getString(ResultElementType.class, "jclProcedure.categoryName"), true),
	UTILITY_CATEGORY	(Messages.getString(ResultElementType.class, "utility.categoryName"), true),
	LOAD_MODULE_CATEGORY(Messages.getString(ResultElementType.class, "loadModule.categoryName"), true),
	DS_MEMBER_NAME		(Messages.getString(ResultElementType.class, "dsMemberName.elementType.displayName")),
	
	PARAMETER			(Messages.getString(ResultElementType.class, "parameter.elementType.displayName")),
	SCL_VARIABLE		(Messages.getString(ResultElementType.class, "sclvariable.elementType.displayName")),
	SCL_VARIABLE_CATEGORY	(Messages.getString(ResultElementType.class, "sclvariable.categoryName"), true),
	PARAMETER_CATEGORY	(Messages.getString(ResultElementType.class, "parameter.categoryName"), true),
	
	SCL_PROC_SYNONYM(Messages.getString(ResultElementType.class, "sclProcedure.alias.elementType.displayName")),
	SCL_PROC_SYNONYM_CATEGORY(Messages.getString(ResultElementType.class, "sclProcedure.alias.categoryName"), true),

	DDCL_ELEMENT_NAME	(Messages.getString(ResultElementType.class, "ddclElementName.elementType.displayName")),
	DDCL_ELEMENT_TYPE_CATEGORY	(Messages.getString(ResultElementType.class, "ddclElementType.categoryName"), true),
	DDCL_PROPERTY_NAME	(Messages.getString(ResultElementType.class, "ddclProperty.elementType.displayName")),
	DDCL_PROPERTY_SOURCE_INFO	(Messages.getString(ResultElementType.class, "ddclPropertySourceInfo.elementType.displayName")),
	DDCL_ELEMENT		(Messages.getString(ResultElementType.class, "ddclElement.elementType.displayName")),
	DDCL_ELEMENT_FILE_NAME	(Messages.getString(ResultElementType.class, "ddclElement.fileName.elementType.displayName")),
	IMSDB				(Messages.getString(ResultElementType.class, "imsdb.elementType.displayName")),
	IMSDB_TERMINAL		(Messages.getString(ResultElementType.class, "imsdbTerminal.elementType.displayName")),
	IMSDB_DATABASE		(Messages.getString(ResultElementType.class, "imsdbDatabase.elementType.displayName")),
	IMSDB_TERMINAL_CATEGORY	(Messages.getString(ResultElementType.class, "imsdbTerminal.categoryName"), true),
	IMSDB_DATABASE_CATEGORY	(Messages.getString(ResultElementType.class, "imsdbDatabase.categoryName"), true),
	/**
	 * These four IMSDB constants pass true although their names do not end in CATEGORY, so
	 * isCategory() returns true for them.
	 */
	IMSDB_DATABASE_NAME	(Messages.getString(ResultElementType.class, "imsdbDatabase.databaseName"), true),
	IMSDB_DATABASE_TYPE	(Messages.getString(ResultElementType.class, "imsdbDatabase.databaseType"), true),
	IMSDB_SEGMENT_NAME	(Messages.getString(ResultElementType.class, "imsdbDatabase.segmentName"), true),
	IMSDB_FIELD_NAME	(Messages.getString(ResultElementType.class, "imsdbDatabase.fieldName"), true),
	IMS_TRANSACTION     (Messages.getString(ResultElementType.class, "imstransaction.elementType.displayName")),
	MQ_MANAGER			(Messages.getString(ResultElementType.class, "mqManager.elementType.displayName")),
	MQ_QUEUE			(Messages.getString(ResultElementType.class, "mqQueue.elementType.displayName")),
	ADABAS				(Messages.getString(ResultElementType.class, "adabas.elementType.displayName")),
	ADABAS_VIEW			(Messages.getString(ResultElementType.class, "adabasView.elementType.displayName")),
	ADABAS_DB			(Messages.getString(ResultElementType.class, "adabasDB.elementType.displayName")),
	ADABAS_FILE			(Messages.getString(ResultElementType.class, "adabasFile.elementType.displayName")),
	ADS_MAP				(Messages.getString(ResultElementType.class, "adsMap.elementType.displayName")),
	COBOL_OR_DDCL		(Messages.getString(ResultElementType.class, "cobolOrDDCL.elementType.displayName")),
	DDCL_ELEMENT_TYPE_ID	(Messages.getString(ResultElementType.class, "ddclElementTypeID.elementType.displayName")),
	DAL					(Messages.getString(ResultElementType.class, "dal.elementType.displayName")),
	DBI_TABLE			(Messages.getString(ResultElementType.class, "dbi.elementType.displayName")),
	SQL_FIELD_TABLE		(Messages.getString(ResultElementType.class, "sqlTableField.elementType.displayName")),
	SMART_SCREEN_IO_MODULE (Messages.getString(ResultElementType.class, "smartScreenIO.elementType.displayName")),
	SMART_DB_IO_MODULE(Messages.getString(ResultElementType.class, "smartDbIO.elementType.displayName")),
	SMART_SMART_SUBROUTINE(Messages.getString(ResultElementType.class, "smartSubroutine.elementType.displayName")),
	TPMSX_SCREEN		(Messages.getString(ResultElementType.class, "tpmsxScreen.elementType.displayName")),
	DDCL_SCREEN			(Messages.getString(ResultElementType.class, "ddclElement.screen.elementType.displayName")),
	
	/**
	 * The display name is a fixed English literal, not a bundle key, so it is the same under every
	 * locale.
	 */
	FAKE_NON_FILTER_SP_PARAM			("Fake non filter param for additional SP"),
	FILE_CATEGORY		(Messages.getString(ResultElementType.class, "file.categoryName"), true),
	SQL_TABLE_CATEGORY	(Messages.getString(ResultElementType.class, "sqlTable.categoryName"), true),
	DAL_CATEGORY		(Messages.getString(ResultElementType.class, "dal.categoryName"), true),
	DBI_CATEGORY		(Messages.getString(ResultElementType.class, "dbi.categoryName"), true),
	ADABAS_CATEGORY		(Messages.getString(ResultElementType.class, "adabas.categoryName"), true),
	MQ_MANAGER_CATEGORY	(Messages.getString(ResultElementType.class, "mqManager.categoryName"), true),
	MQ_QUEUE_CATEGORY	(Messages.getString(ResultElementType.class, "mqQueue.categoryName"), true),
	DATACOM_CATEGORY	(Messages.getString(ResultElementType.class, "datacom.categoryName"), true),
	DATACOM_TABLE		(Messages.getString(ResultElementType.class, "datacomTable.elementType.displayName")),
	BMS_MAP_CATEGORY	(Messages.getString(ResultElementType.class, "bmsMap.categoryName"), true),
	BMS_MAP				(Messages.getString(ResultElementType.class, "bmsMap.elementType.displayName")),
	PRINTER_FILE		(Messages.getString(ResultElementType.class, "printerFile.elementType.displayName")),
	TRANSACTION			(Messages.getString(ResultElementType.class, "transaction.elementType.displayName")),
	NATURAL_MAP			(Messages.getString(ResultElementType.class, "naturalMap.elementType.displayName")),
	SMART_SCREEN		(Messages.getString(ResultElementType.class, "smartScreen.elementType.displayName")),
	CL_FILE				(Messages.getString(ResultElementType.class, "clFile.elementType.displayName")),
	UNKNOWN				(Messages.getString(ResultElementType.class, "unknown.elementType.displayName")),
	JOB_STEP_PROC		(Messages.getString(ResultElementType.class, "job.step.procedure.elementType.displayName")),
	NETWORK				(Messages.getString(ResultElementType.class, "network.elementType.displayName")),
	AS400_SCREEN		(Messages.getString(ResultElementType.class, "as400Screen.elementType.displayName")),
	IMSDB_SEGMENT 		(Messages.getString(ResultElementType.class, "imsdb.segment.elementType.displayName")),
	IMSDB_FIELD 		(Messages.getString(ResultElementType.class, "imsdb.field.elementType.displayName")),
	IMSDB_SEARCH_FIELD 	(Messages.getString(ResultElementType.class, "imsdb.searchField.elementType.displayName")),
	IMSDB_PCB 			(Messages.getString(ResultElementType.class, "imsdb.pcb.elementType.displayName")),
	IMSDB_FULL_FUNCTION 		(Messages.getString(ResultElementType.class, "imsdb.full.function.type")),
	IMSDB_FAST_PATH 			(Messages.getString(ResultElementType.class, "imsdb.fast.path.type")),
	IMSDB_FILE_ACCESS 			(Messages.getString(ResultElementType.class, "imsdb.file.access.type")),
	IMSDB_LOGICAL				(Messages.getString(ResultElementType.class, "imsdb.logical.type")),
	/**
	 * Each IMSDB access type above has a parallel constant here with the true flag, and each pair
	 * uses different keys.
	 */
	IMSDB_FULL_FUNCTION_CATEGORY(Messages.getString(ResultElementType.class, "imsdb.full.function.type.category"), true), //category
	IMSDB_FAST_PATH_CATEGORY 	(Messages.getString(ResultElementType.class, "imsdb.fast.path.type.category"), true), //category
	IMSDB_FILE_ACCESS_CATEGORY 	(Messages.getString(ResultElementType.class, "imsdb.file.access.type.category"), true), //category
	IMSDB_LOGICAL_CATEGORY		(Messages.getString(ResultElementType.class, "imsdb.logical.type.category"), true), //category
	IMSDB_LOGICAL_SEGMENT 		(Messages.getString(ResultElementType.class, "imsdb.logical.segment.elementType.displayName")),
	/**
	 * IMSDB_NOT_AVAILABLE and IMSDB_NOT_AVAILABLE_CATEGORY read the same key, so their display
	 * names are equal and only isCategory() tells them apart. Display names are therefore not
	 * unique and cannot be used to find a constant.
	 */
	IMSDB_NOT_AVAILABLE			(Messages.getString(ResultElementType.class, "imsdb.not.available")),
	IMSDB_NOT_AVAILABLE_CATEGORY	(Messages.getString(ResultElementType.class, "imsdb.not.available"), true), //category
	CATALOG_API							(Messages.getString(ResultElementType.class, "catalogApi.elementType.displayName")),
	CATALOG_API_CATEGORY				(Messages.getString(ResultElementType.class, "catalogApi.categoryName"), true),
	CATALOG_SERVICE						(Messages.getString(ResultElementType.class, "catalogService.elementType.displayName")),
	CATALOG_SERVICE_CATEGORY			(Messages.getString(ResultElementType.class, "catalogService.categoryName"), true),
	CATALOG_TARGET						(Messages.getString(ResultElementType.class, "catalogTarget.elementType.displayName")),
	/**
	 * The semicolon closes the constant list, and a trailing comma before it is legal. New
	 * constants go above it, and members of the enum body follow it.
	 */
	;
	
	/**
	 * Enum static fields are initialized after every constant has been built. This logger would
	 * still be null inside a constant's constructor, so only valueOfName uses it.
	 */
	private static final Logger L = LoggerFactory.getLogger(ResultElementType.class);
		
	/**
	 * Internationalized display name
	 */
	private String displayName;

	/**
	 * Indicates if this type of element is a category element
	 */
	private boolean isCategory = false;
	
	/**
	 * @param displayName
	 * @param isCategory
	 */
	private ResultElementType(String displayName, boolean isCategory) {
		// Delegating first runs the field initializers and stores the display name. The category
		// flag is set afterwards, replacing the default false.
		this(displayName);
		this.isCategory = isCategory;
	}

	/**
	 * @param displayName
	 */
	private ResultElementType(String displayName) {
		// The resolved text is stored as given, with no check. getDisplayName() returns whatever
		// Messages produced for the key.
		this.displayName = displayName;
	}
	
	/**
	 * Gets the displayName.
	 * 
	 * @return the String
	 */
	public String getDisplayName() {
		// The value was resolved once during class initialization. Changing the default locale
		// later does not change what this returns.
		return displayName;
	}
	
	/**
	 * The name must match a constant's declared name exactly, including case. For example,
	 * "SQL_TABLE" returns SQL_TABLE, while "sqlTable" or a display name logs an error and returns
	 * null.
	 */
	public static ResultElementType valueOfName(String name) {
		ResultElementType result = null;
		try {
			// Enum.valueOf throws IllegalArgumentException for an unknown name, which is caught
			// below. A null name makes it throw NullPointerException, which is not caught and
			// reaches the caller.
			result = Enum.valueOf(ResultElementType.class, name);
		} catch(IllegalArgumentException e) {
			// SLF4J fills the {} placeholder with the name. Because the exception is passed as the
			// last argument, its stack trace is logged as well.
			L.error("No ResultElementType defined with the specified name: {}", name, e);
		}
		// The result is null whenever the lookup failed, so callers must check for null before
		// using it.
		return result;
	}

	/**
	 * Returns {@link #isCategory}
	 * @return whether this type is a category
	 */
	public boolean isCategory() {
		// The result is true only for constants built with a true second argument, for example
		// SQL_TABLE_CATEGORY. It is false for SQL_TABLE and for DDNAME_CATEGORY.
		return isCategory;
	}
}
