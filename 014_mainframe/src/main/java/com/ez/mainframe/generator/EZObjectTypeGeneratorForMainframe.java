/*
 * Builds a lookup table that maps mainframe object kinds to the EZObjectType subclass built for
 * each. Every entry pairs a kind key with one of three type strings: DEFAULT_TYPE for programs,
 * jobs and automation entries, MAINFRAME_RESOURCE_TYPE for resources such as tables, screens,
 * files, queues and includes, and MAINFRAME_DDCL_ELEM_TYPE for DDCL elements. getInstanceGenerator
 * creates one shared instance on first call and fills its table by calling register exactly once.
 * getDefaultObject then answers by type string: keys typed as DDCL elements get EZDDCLGenericType,
 * and all other keys get whatever the inherited generator returns.
 */
package com.ez.mainframe.generator;

import com.ez.internal.analysis.config.inputs.EZADSDialogProgram;
import com.ez.internal.analysis.config.inputs.EZADSProcessProgram;
import com.ez.internal.analysis.config.inputs.EZAlgolProgram;
import com.ez.internal.analysis.config.inputs.EZAsmCSECTProgram;
import com.ez.internal.analysis.config.inputs.EZAsmEntryProgram;
import com.ez.internal.analysis.config.inputs.EZAssemblerProgram;
import com.ez.internal.analysis.config.inputs.EZCLProgram;
import com.ez.internal.analysis.config.inputs.EZCobolProgram;
import com.ez.internal.analysis.config.inputs.EZDDCLAction;
import com.ez.internal.analysis.config.inputs.EZDDCLApplication;
import com.ez.internal.analysis.config.inputs.EZDDCLArea;
import com.ez.internal.analysis.config.inputs.EZDDCLBatchPrg;
import com.ez.internal.analysis.config.inputs.EZDDCLBlock;
import com.ez.internal.analysis.config.inputs.EZDDCLButton;
import com.ez.internal.analysis.config.inputs.EZDDCLComponent;
import com.ez.internal.analysis.config.inputs.EZDDCLDBService;
import com.ez.internal.analysis.config.inputs.EZDDCLDatabase;
import com.ez.internal.analysis.config.inputs.EZDDCLDatabaseRecord;
import com.ez.internal.analysis.config.inputs.EZDDCLDialogue;
import com.ez.internal.analysis.config.inputs.EZDDCLEmphasis;
import com.ez.internal.analysis.config.inputs.EZDDCLExchange;
import com.ez.internal.analysis.config.inputs.EZDDCLFile;
import com.ez.internal.analysis.config.inputs.EZDDCLFont;
import com.ez.internal.analysis.config.inputs.EZDDCLFunctionKey;
import com.ez.internal.analysis.config.inputs.EZDDCLGenericType;
import com.ez.internal.analysis.config.inputs.EZDDCLGroup;
import com.ez.internal.analysis.config.inputs.EZDDCLInformationGroup;
import com.ez.internal.analysis.config.inputs.EZDDCLItem;
import com.ez.internal.analysis.config.inputs.EZDDCLLocalItem;
import com.ez.internal.analysis.config.inputs.EZDDCLMessageText;
import com.ez.internal.analysis.config.inputs.EZDDCLModule;
import com.ez.internal.analysis.config.inputs.EZDDCLProcess;
import com.ez.internal.analysis.config.inputs.EZDDCLRealm;
import com.ez.internal.analysis.config.inputs.EZDDCLRecord;
import com.ez.internal.analysis.config.inputs.EZDDCLRecordGroup;
import com.ez.internal.analysis.config.inputs.EZDDCLReportPrg;
import com.ez.internal.analysis.config.inputs.EZDDCLSchema;
import com.ez.internal.analysis.config.inputs.EZDDCLScreen;
import com.ez.internal.analysis.config.inputs.EZDDCLSet;
import com.ez.internal.analysis.config.inputs.EZDDCLStorageSchema;
import com.ez.internal.analysis.config.inputs.EZDDCLSubschema;
import com.ez.internal.analysis.config.inputs.EZDDCLTPService;
import com.ez.internal.analysis.config.inputs.EZDDCLTask;
import com.ez.internal.analysis.config.inputs.EZDDCLTitle;
import com.ez.internal.analysis.config.inputs.EZDDCLTypeDef;
import com.ez.internal.analysis.config.inputs.EZFortranProgram;
import com.ez.internal.analysis.config.inputs.EZJobInputType;
import com.ez.internal.analysis.config.inputs.EZNaturalProgram;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZPL1Program;
import com.ez.internal.analysis.config.inputs.EZRexxProgram;
import com.ez.internal.analysis.config.inputs.EZSCLProgram;
import com.ez.internal.analysis.config.inputs.EZSmartDbModuleProgram;
import com.ez.internal.analysis.config.inputs.EZSmartSubroutine;
import com.ez.internal.analysis.config.inputs.EZSourceAAUTOJobInputType;
import com.ez.internal.analysis.config.inputs.EZSourceAAUTONetworkInputType;
import com.ez.internal.analysis.config.inputs.EZSourceAdabas;
import com.ez.internal.analysis.config.inputs.EZSourceAdabasDB;
import com.ez.internal.analysis.config.inputs.EZSourceAdabasFile;
import com.ez.internal.analysis.config.inputs.EZSourceCLFile;
import com.ez.internal.analysis.config.inputs.EZSourceDAL;
import com.ez.internal.analysis.config.inputs.EZSourceDBI;
import com.ez.internal.analysis.config.inputs.EZSourceDatacom;
import com.ez.internal.analysis.config.inputs.EZSourceDataset;
import com.ez.internal.analysis.config.inputs.EZSourceFile;
import com.ez.internal.analysis.config.inputs.EZSourceIDMSRecord;
import com.ez.internal.analysis.config.inputs.EZSourceIDMSSet;
import com.ez.internal.analysis.config.inputs.EZSourceIMSDB;
import com.ez.internal.analysis.config.inputs.EZSourceIMSDBField;
import com.ez.internal.analysis.config.inputs.EZSourceIMSDBSegment;
import com.ez.internal.analysis.config.inputs.EZSourceIMSDatabase;
import com.ez.internal.analysis.config.inputs.EZSourceInclude;
import com.ez.internal.analysis.config.inputs.EZSourcePrinterFile;
import com.ez.internal.analysis.config.inputs.EZSourceQueue;
import com.ez.internal.analysis.config.inputs.EZSourceQueueManager;
import com.ez.internal.analysis.config.inputs.EZSourceSQLTable;
import com.ez.internal.analysis.config.inputs.EZSourceSQLTableField;
import com.ez.internal.analysis.config.inputs.EZSourceScreen;
import com.ez.internal.analysis.config.inputs.EZSourceSmartScreen;
import com.ez.internal.analysis.config.inputs.EZSourceTransaction;
import com.ez.internal.analysis.config.inputs.generator.MappingKey;
import com.ez.internal.analysis.config.inputs.generator.ObjectTypeInstanceGenerator;
import com.ez.mainframe.model.MappingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mainframe Objects generator based on its object types.
 * <BR><BR>Clients must use {@link #getInstanceGenerator()}  to get the instance.
 */
public class EZObjectTypeGeneratorForMainframe extends ObjectTypeInstanceGenerator<EZObjectType>
{
	/**
	 * Public constant holding a legal notice; the trailing markers tell Eclipse
	 * string-externalization tooling to leave each literal alone.
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n" + //$NON-NLS-1$
	"\ufffd\ufffd Copyright Example Corp. 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger( EZObjectTypeGeneratorForMainframe.class );

	/**
	 * Default type: just a string type to bring true value for EZObjectType
	 */
	public static final String DEFAULT_TYPE        = "EZ_OBJECT_TYPE_FOR_MAINFRAME";
	
	/** There are same object types but are used with different meanings */
	public static final String MAINFRAME_RESOURCE_TYPE        = "EZ_OBJECT_TYPE_FOR_MAINFRAME_RESOURCE";
	/**
	 * Besides tagging DDCL entries in register, this is the only type string getDefaultObject
	 * tests, so it is what selects the generic DDCL fallback class.
	 */
	public static final String MAINFRAME_DDCL_ELEM_TYPE        = "EZ_OBJECT_TYPE_FOR_DDCL_ELEMENT";

	/**
	 * Shared instance, null until the first getInstanceGenerator call assigns it; nothing in this
	 * class resets it.
	 */
	private static EZObjectTypeGeneratorForMainframe ezObjectTypeGenerator;
	
	/**
	 * The constructor does not call register itself; getInstanceGenerator runs register right
	 * after construction, so an instance made directly with new has no entries added by this
	 * class.
	 */
	public EZObjectTypeGeneratorForMainframe(final String defaultType)
	{
		super(defaultType);
	}
	
	/** 
	 * Get the unique instance
	 * @return the shared generator, created and registered on first use
	 */
	public static EZObjectTypeGeneratorForMainframe getInstanceGenerator()
	{
		// Only the first call builds and registers; every later call returns the same object, so
		// the mapping table is filled once per class load.
		if (ezObjectTypeGenerator == null)
		{
			ezObjectTypeGenerator = new EZObjectTypeGeneratorForMainframe(DEFAULT_TYPE);
			// Registration happens after the field is assigned, on the object that every later
			// caller will receive.
			ezObjectTypeGenerator.register();
		}
		return ezObjectTypeGenerator;
	}
	
	/**
	 * Each addMapping call pairs a kind key with a type string and the class to instantiate. A key
	 * may appear under more than one type string: JCL_JOB, IDMS_SET and IDMS_RECORD are registered
	 * under both the default type and MAINFRAME_RESOURCE_TYPE, so a lookup finds the same class
	 * whichever of those two types the key carries. Several keys also share one class, as the
	 * screen and include groups below show.
	 */
	protected void register()
	{
		// entry point type mapping
		addMapping(MappingConstants.JCL_JOB, this.getDefaultType(), EZJobInputType.class);
		// mainframe pgms mapping
		addMapping(MappingConstants.COBOL, this.getDefaultType(), EZCobolProgram.class);
		// Each program language gets its own class under the default type string; these keys are
		// matched only when the lookup carries that same type.
		addMapping(MappingConstants.PL1, this.getDefaultType(), EZPL1Program.class);
		addMapping(MappingConstants.NATURAL, this.getDefaultType(), EZNaturalProgram.class);
		addMapping(MappingConstants.SMART_DB_IO_MODULE, this.getDefaultType(), EZSmartDbModuleProgram.class);
		addMapping(MappingConstants.SMART_SMART_SUBROUTINE, this.getDefaultType(), EZSmartSubroutine.class);
		addMapping(MappingConstants.CL, this.getDefaultType(), EZCLProgram.class);
		addMapping(MappingConstants.ASSEMBLER, this.getDefaultType(), EZAssemblerProgram.class);
		addMapping(MappingConstants.REXX, this.getDefaultType(), EZRexxProgram.class);
		addMapping(MappingConstants.ADS_PROCESS, this.getDefaultType(), EZADSProcessProgram.class);
		addMapping(MappingConstants.ADS_DIALOG, this.getDefaultType(), EZADSDialogProgram.class);
		addMapping(MappingConstants.SCL, this.getDefaultType(), EZSCLProgram.class);
		// SCL_Procedure reuses EZSCLProgram, so an SCL program and an SCL procedure produce
		// instances of the same class.
		addMapping(MappingConstants.SCL_Procedure, this.getDefaultType(), EZSCLProgram.class);
		addMapping(MappingConstants.CSECT, this.getDefaultType(), EZAsmCSECTProgram.class);
		addMapping(MappingConstants.ASM_ENTRY, this.getDefaultType(), EZAsmEntryProgram.class);		
		addMapping(MappingConstants.FORTRAN, this.getDefaultType(), EZFortranProgram.class);		
		addMapping(MappingConstants.ALGOL, this.getDefaultType(), EZAlgolProgram.class);
		
		// databases
		addMapping(MappingConstants.IDMS_SET, this.getDefaultType(), EZSourceIDMSSet.class);
		// These IDMS entries under the default type are repeated under MAINFRAME_RESOURCE_TYPE
		// further down with the same classes.
		addMapping(MappingConstants.IDMS_RECORD, this.getDefaultType(), EZSourceIDMSRecord.class);

		// mainframe resources
		addMapping(1, MAINFRAME_RESOURCE_TYPE, EZSourceSQLTable.class);
		// From here on, resource entries mix literal numeric keys with named constants, all under
		// MAINFRAME_RESOURCE_TYPE; a number is paired with this type string, so the same number
		// under another type would be a separate entry.
		addMapping(187, MAINFRAME_RESOURCE_TYPE, EZSourceSQLTableField.class);
		
		addMapping(182, MAINFRAME_RESOURCE_TYPE, EZSourceDatacom.class);
		
		// screens: screens, 3270 layout files, panels
		addMapping(61, MAINFRAME_RESOURCE_TYPE, EZSourceScreen.class);
		// Four literal or named keys in this group, plus TPMSX_SCREEN and IMS_MAP further down,
		// all resolve to EZSourceScreen, so a change to that class affects every one of these
		// kinds.
		addMapping(6, MAINFRAME_RESOURCE_TYPE, EZSourceScreen.class);
		addMapping(MappingConstants.GENERIC_MAP, MAINFRAME_RESOURCE_TYPE, EZSourceScreen.class);
		addMapping(95, MAINFRAME_RESOURCE_TYPE, EZSourceScreen.class);
		
		addMapping(62, MAINFRAME_RESOURCE_TYPE, EZSourceAdabas.class);
		addMapping(194, MAINFRAME_RESOURCE_TYPE, EZSourceAdabasDB.class);
		addMapping(56, MAINFRAME_RESOURCE_TYPE, EZSourceAdabasFile.class);
		
		// Same keys and classes as the IDMS entries under the default type, repeated so a
		// resource-typed lookup resolves as well.
		addMapping(MappingConstants.IDMS_RECORD, MAINFRAME_RESOURCE_TYPE, EZSourceIDMSRecord.class);
		addMapping(MappingConstants.IDMS_SET, MAINFRAME_RESOURCE_TYPE, EZSourceIDMSSet.class);
		
		// transactions
		addMapping(14, MAINFRAME_RESOURCE_TYPE, EZSourceTransaction.class);
		// Three distinct transaction keys share EZSourceTransaction.
		addMapping(20, MAINFRAME_RESOURCE_TYPE, EZSourceTransaction.class);
		addMapping(219, MAINFRAME_RESOURCE_TYPE, EZSourceTransaction.class);

		// queues
		addMapping(81, MAINFRAME_RESOURCE_TYPE, EZSourceQueue.class);
		// Queue managers get their own class rather than sharing EZSourceQueue with queues.
		addMapping(79, MAINFRAME_RESOURCE_TYPE, EZSourceQueueManager.class);
		
		addMapping(70, MAINFRAME_RESOURCE_TYPE, EZSourcePrinterFile.class);
		addMapping(69, MAINFRAME_RESOURCE_TYPE, EZSourceSmartScreen.class);
		
		// files
		addMapping(9, MAINFRAME_RESOURCE_TYPE, EZSourceFile.class);
		// Keys 9 and 71 both produce EZSourceFile, while key 72 below gets the separate
		// EZSourceCLFile class.
		addMapping(71, MAINFRAME_RESOURCE_TYPE, EZSourceFile.class);

		// DAL, and DBIs
		addMapping(189, MAINFRAME_RESOURCE_TYPE, EZSourceDAL.class);
		addMapping(190, MAINFRAME_RESOURCE_TYPE, EZSourceDBI.class);
		// Key 19 is grouped with the DAL and DBI entries but maps to EZSourceIMSDB.
		addMapping(19, MAINFRAME_RESOURCE_TYPE, EZSourceIMSDB.class);
		
		// files
		addMapping(72, MAINFRAME_RESOURCE_TYPE, EZSourceCLFile.class);
		
		// jobs
		addMapping(MappingConstants.JCL_JOB, MAINFRAME_RESOURCE_TYPE, EZJobInputType.class);
		
		// TPMSX_SCREEN joins the set of kinds that build EZSourceScreen.
		addMapping(MappingConstants.TPMSX_SCREEN, MAINFRAME_RESOURCE_TYPE, EZSourceScreen.class);
		
		// datasets
		addMapping(30, MAINFRAME_RESOURCE_TYPE, EZSourceDataset.class);
		
		// IMS_MAP is another screen kind sharing EZSourceScreen, apart from the IMS database
		// entries below that have their own classes.
		addMapping(MappingConstants.IMS_MAP, MAINFRAME_RESOURCE_TYPE, EZSourceScreen.class);

		// AA Automation
		addMapping(MappingConstants.AAUTO_NETWORK, this.getDefaultType(), EZSourceAAUTONetworkInputType.class);
		// Unlike the surrounding resource entries, both automation kinds are registered under the
		// default type string, the same as programs and jobs.
		addMapping(MappingConstants.AAUTO_JOB, this.getDefaultType(), EZSourceAAUTOJobInputType.class);		
		
		// IMSDB stuff
		addMapping(209, MAINFRAME_RESOURCE_TYPE, EZSourceIMSDBSegment.class);
		// Segment, field and database kinds for IMS each get a distinct class under
		// MAINFRAME_RESOURCE_TYPE.
		addMapping(210, MAINFRAME_RESOURCE_TYPE, EZSourceIMSDBField.class);
		addMapping(MappingConstants.IMS_DATABASE, MAINFRAME_RESOURCE_TYPE, EZSourceIMSDatabase.class);
		
		// map includes to include definition
		addMapping(MappingConstants.COBOL_INCLUDE, MAINFRAME_RESOURCE_TYPE, EZSourceInclude.class);
		// Include kinds from four languages collapse to one class, so an include instance by
		// itself does not say which language it came from.
		addMapping(MappingConstants.NATURAL_INCLUDE, MAINFRAME_RESOURCE_TYPE, EZSourceInclude.class);
		addMapping(MappingConstants.PL1_INCLUDE, MAINFRAME_RESOURCE_TYPE, EZSourceInclude.class);
		addMapping(MappingConstants.ASSEMBLER_INCLUDE, MAINFRAME_RESOURCE_TYPE, EZSourceInclude.class);
		
		
		// DDCL mapping
		addMapping(-13, MAINFRAME_DDCL_ELEM_TYPE, EZSCLProgram.class);
		// Negative literal keys under the DDCL type reuse program classes: -13 and -19 build
		// EZSCLProgram and -1 builds EZCobolProgram, so these DDCL elements are handled as
		// ordinary programs.
		addMapping(-19, MAINFRAME_DDCL_ELEM_TYPE, EZSCLProgram.class);
		addMapping(-1, MAINFRAME_DDCL_ELEM_TYPE, EZCobolProgram.class);
		// Each named DDCL constant from here to the end of register maps to its own EZDDCL class,
		// with no class used twice in this run.
		addMapping(MappingConstants.DDCL_RECORD, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLRecord.class);
		addMapping(MappingConstants.DDCL_MODULE, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLModule.class);	
		addMapping(MappingConstants.DDCL_SET, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLSet.class);
		addMapping(MappingConstants.DDCL_COMPONENT, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLComponent.class);
		addMapping(MappingConstants.DDCL_FILE, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLFile.class);		
		addMapping(MappingConstants.DDCL_SCREEN, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLScreen.class);
		addMapping(MappingConstants.DDCL_EXCHANGE, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLExchange.class);
		addMapping(MappingConstants.DDCL_TP_SERVICE, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLTPService.class);
		addMapping(MappingConstants.DDCL_APPLICATION, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLApplication.class);
		addMapping(MappingConstants.DDCL_DIALOGUE, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLDialogue.class);
		addMapping(MappingConstants.DDCL_REPORT_PROGRAM, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLReportPrg.class);
		addMapping(MappingConstants.DDCL_BATCH_PROGRAM, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLBatchPrg.class);

		
		// A DDCL kind missing from this list still gets a class when getDefaultObject is
		// consulted, because that method answers EZDDCLGenericType for any key typed as a DDCL
		// element.
		addMapping(MappingConstants.DDCL_ITEM, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLItem.class);
		addMapping(MappingConstants.DDCL_GROUP, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLGroup.class);
		addMapping(MappingConstants.DDCL_DATABASE, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLDatabase.class);
		addMapping(MappingConstants.DDCL_SCHEMA, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLSchema.class);
		addMapping(MappingConstants.DDCL_TASK, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLTask.class);
		addMapping(MappingConstants.DDCL_DBSERVICE, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLDBService.class);
		addMapping(MappingConstants.DDCL_SUBSCHEMA, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLSubschema.class);
		addMapping(MappingConstants.DDCL_BLOCK, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLBlock.class);
		addMapping(MappingConstants.DDCL_STORAGESCHEMA, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLStorageSchema.class);
		addMapping(MappingConstants.DDCL_AREA, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLArea.class);
		addMapping(MappingConstants.DDCL_BUTTON, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLButton.class);
		addMapping(MappingConstants.DDCL_FUNCTION_KEY, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLFunctionKey.class);
		addMapping(MappingConstants.DDCL_TITLE, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLTitle.class);
		addMapping(MappingConstants.DDCL_FONT, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLFont.class);
		addMapping(MappingConstants.DDCL_INFORMATION_GROUP, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLInformationGroup.class);
		addMapping(MappingConstants.DDCL_EMPHASIS, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLEmphasis.class);
		addMapping(MappingConstants.DDCL_RECORD_GROUP, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLRecordGroup.class);
		addMapping(MappingConstants.DDCL_DATABASE_RECORD, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLDatabaseRecord.class);
		addMapping(MappingConstants.DDCL_LOCAL_ITEM, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLLocalItem.class);
		addMapping(MappingConstants.DDCL_ACTION, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLAction.class);
		addMapping(MappingConstants.DDCL_REALM, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLRealm.class);
		addMapping(MappingConstants.DDCL_TYPEDEF, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLTypeDef.class);
		addMapping(MappingConstants.DDCL_MESSAGE_TEXT, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLMessageText.class);
		// Last entry; register adds nothing after this, so a new mapping belongs in one of the
		// groups above under the type string its lookups will carry.
		addMapping(MappingConstants.DDCL_PROCESS, MAINFRAME_DDCL_ELEM_TYPE, EZDDCLProcess.class);
	} // register
	
	
	/**
	 * Picks a fallback class from the key's type string alone; the kind value is not inspected.
	 * For example, a key carrying MAINFRAME_DDCL_ELEM_TYPE yields EZDDCLGenericType whatever its
	 * number, while a key carrying MAINFRAME_RESOURCE_TYPE goes to the superclass.
	 */
	@Override
	public Class<? extends EZObjectType> getDefaultObject(
		final MappingKey<?> mappingKey)
	{
		// equals is called on the key's type, so mappingKey and its type must both be non-null or
		// this throws NullPointerException.
		if (mappingKey.getType().equals(MAINFRAME_DDCL_ELEM_TYPE))
			return(EZDDCLGenericType.class); // fallback for unmapped DDCL elements
			
		// DEFAULT_TYPE, MAINFRAME_RESOURCE_TYPE and any other type string defer to the inherited
		// fallback.
		return( super.getDefaultObject(mappingKey) );
	}
	
} // end class
