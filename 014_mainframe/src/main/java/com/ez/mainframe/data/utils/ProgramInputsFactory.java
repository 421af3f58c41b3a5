package com.ez.mainframe.data.utils;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.model.ProgramInputNoGUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ProgramInputsFactory} is a (singleton) factory of {@link ProgramInputNoGUI} instances.</br>
 * This factory uses a given {@link EZSourceConnection} to compose SQLs and to use utility methods.<br/>
 * 
 * <u>Javadoc NOTE:</u><br/>
 * 
 *  In case an {@link EZSourceConnection} is not given as an it's parameter, {@link EZSourceConnectionManager#getCurrent()} 
 *  will be used.<br/>
 *  
 * 
 */
public class ProgramInputsFactory<T extends ProgramInputNoGUI> {
	
	/** the Copyright */
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n" +
		"\ufffd\ufffd Copyright Sample Vendor 2003, 2017.\nUS Government Users Restricted " +
		"Rights - Use, duplication or disclosure\nrestricted by GSA " +
		"ADP Schedule Contract with Sample Vendor.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ProgramInputsFactory.class);
	
	protected static ProgramInputsFactory _INSTANCE;
	
	private boolean hasImages = false;
	
	/**
	 * @deprecated
	 */
	@Deprecated
	public static final String ORDER_BY_PROGRAM_NAME_CLAUSE="ORDER BY Programs.ProgramName;";
	
	/**
	 * Rows are alias name then program ID, which is the two-column shape
	 * getAvailablePrograms(EZSourceConnection) reads; adding or reordering selected columns
	 * changes what lands in each field.
	 */
	private static String programsQuery = "SELECT ProgramAliases.AliasName, ProgramAliases.ProgramId FROM Programs INNER JOIN ProgramAliases " +
		"\t\tON Programs.ProgramID = ProgramAliases.ProgramId WHERE OccurID <> 0 "+
		" \tAND (Programs.ProgramTypeID not in (9, 13, 15, 16, 14) ) " +
		"\t\tAND ProgramAliases.AliasType = 0 ORDER BY ProgramAliases.AliasName" ;
	
	/**
	 * @deprecated
	 */
	@Deprecated
	private static String programsForAppQuery = "SELECT Programs.ProgramName AS ComponentName, Programs.ProgramTypeID , Applications.ApplicationName, Programs.ProgramID " + 
		"FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) " + 
 		"INNER JOIN (Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID) " +  
		"ON Components.ComponentID = AppToComponents.ComponentID " + 
		"WHERE (((Components.ResourceType)=5)) and (Programs.OccurID <> 0) and  (Programs.ProgramTypeID not in (9, 13, 14, 15, 16) ) " +
        "and (Applications.ApplicationID IN (select * from  #numeric_param_temp)) " +
		"ORDER BY Programs.ProgramName;";
	
	/** @deprecated */
	@Deprecated
	private static String programsWithTypeForAppQuery = "SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, " + 
		"Applications.ApplicationName, Programs.ProgramID " + 
		"FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) " + 
		"INNER JOIN (Applications INNER JOIN AppToComponents ON Applications.ApplicationID = AppToComponents.ApplicationID) " + 
		"ON Components.ComponentID = AppToComponents.ComponentID WHERE (((Components.ResourceType)=5)) " + 
		//now here we have a condition on occurrence 
		"and (Programs.OccurID <> 0) " +
		"and (Programs.ProgramTypeID not in (9, 13, 14, 15, 16)) " +
		"and (Applications.ApplicationID IN (select * from  #numeric_param_temp)) " +
		"ORDER BY Programs.ProgramName;";

	/**prg types that must be excluded from available programs*/
	public static String programsQryWithType = Utils.PRGS_OCCUR_NOTIN_QUERY.replace("MARKER", " 9, 13, 14, 15, 16 ");
	/**
	 * @deprecated
	 */
	@Deprecated
	public static String programsQryWithTypeWithoutOccurCondition = 
		"SELECT ProgramName, ProgramTypeID, ProgramID FROM Programs \n" + 
		"\twhere (Programs.ProgramTypeID in (1, 2, 3, 7, 8, 10, 11) ) \n" + 
		"\tor (Programs.ProgramTypeID = 19 and Programs.ProgramName not in (select Name from SCLStandardProcedures))\n"
		+
		"   order by ProgramName";

	/**
	 * @deprecated
	 */
	@Deprecated
	public static String programsWithTypeForAppQueryWithoutOccurCondition = 
		"SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID \n" + 
		"FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) \n" + 
		"INNER JOIN (Applications \n" + 
		"\tINNER JOIN AppToComponents \n" + 
		"\t\tON Applications.ApplicationID = AppToComponents.ApplicationID) \n" + 
		"ON Components.ComponentID = AppToComponents.ComponentID \n" + 
		"WHERE (((Components.ResourceType)=5)) \n" + 
		"\tand (\n" + 
		"\t\tPrograms.ProgramTypeID in (1, 2, 3, 7, 8, 10, 11)\n" + 
		"\t\tor (Programs.ProgramTypeID = 19 and Programs.ProgramName not in (select Name from SCLStandardProcedures))\n"+
		"\t) and (Applications.ApplicationID IN (select * from  #numeric_param_temp)) ORDER BY Programs.ProgramName;";

	
	
	/**
	 * @return an instance of {@link ProgramInputsFactory}
	 */
	public static ProgramInputsFactory getInstance(){
		// Lazy creation is not synchronized; concurrent first calls may each create an instance,
		// and the last one assigned wins.
		if(_INSTANCE == null){
			instantiator();
		}
		return _INSTANCE;
	}
	
	/**
	 * Subclasses can hide this to put their own subtype into _INSTANCE, since getInstance calls
	 * instantiator only when _INSTANCE is null.
	 */
	protected static void instantiator(){
		_INSTANCE = new ProgramInputsFactory();
		_INSTANCE.setHasImages(false);
	}
	
	/**
	 * Only program names are considered to build the {@link ProgramInputNoGUI} instances<br/>
	 * 
	 * @param programs : a list of strings, each string being composed of: 
	 * 		[0] - program's name, 
	 * 		...
	 * @return a list with the given context and names
	 * 
	 * @see #buildProgramInputs(String[][], boolean)
	 */
	public List<ProgramInputNoGUI> buildProgramInputs(final String[][] programs) {
		return buildProgramInputs(programs,false);
	}
	
	/**
	 * The raw values may be composed of several elements, according to the caller's expectance<br/>
	 * <b>order of raw elements (considers only the given information):<pre>
	 * 		[0] - program's name, 
	 * 		[1] - program's type, 
	 * 		[2] - application name,
	 * 		[3] - program's DB ID,
	 * 		[4] - ancestor
	 * <i>-> see it's list of callers to have better results/info</i></pre></b>
	 * 
	 * @param programs : a list of strings, each string being composed of POSITIONALLY:
	 * 
	 * @param considerAssChildren - indicates if associated children of the program must be inspected,
	 * in order to receive the specific image; <code>true</code>in case of Wizard, <code>false</code> otherwise
	 * 
	 * @return a list with the given context
	 * 
	 * @see #buildProgramInputs(String[][])
	 */
	public List<ProgramInputNoGUI> buildProgramInputs(String[][] programs, boolean considerAssChildren) {
		// Hook for subclasses; runs before any row is read, even when programs is null.
		init();
		List<ProgramInputNoGUI> ret = null;
		if(programs != null){
			// The TreeSet orders and deduplicates by the program's natural ordering, so
			// ProgramInputNoGUI must be Comparable and consistent with equals for the merge below
			// to find the kept instance.
			Set<ProgramInputNoGUI> availablePrograms = new TreeSet<ProgramInputNoGUI>();
			ProgramInputNoGUI inpt = null;
			for(int i = 0; i < programs.length; i++){
				String prgName = programs[i][0];
				inpt = instantiateObj(prgName);
				String appName = "";
				
				/** loop through the raw elements: **/
				if(programs[0].length > 1){ 
					// An empty type string skips the type and the image hook, but a null in column
					// 1 throws here. A non-numeric type throws NumberFormatException and aborts
					// the whole build.
					if(!programs[i][1].isEmpty()){
						Integer prgType = Integer.valueOf(programs[i][1]); 
						inpt.setType(prgType);
						L.debug("{} has type: {}",prgName,prgType);
						
						/** specialization might be needed: **/
						this.buildImages4Wizard(considerAssChildren, prgType);
					}
					if(programs[0].length > 2){
						appName = Utils.filterNullValue(programs[i][2]);
						if (programs[0].length > 3) {
							// The ID column must parse as an integer; a null or non-numeric value
							// throws and stops the build.
							Integer dbID = Integer.valueOf(programs[i][3]);
							inpt.setProgramID(dbID);
							L.debug("{} has ID: {}",prgName,dbID);
							
							if (programs[0].length > 4) {
								String parentName = programs[i][4];
								inpt.setAncestorName(parentName);
								L.debug("{} has parent: {}",prgName,parentName);
							}
						}
					} 
				}
				
				/** add the bean to the available programs : **/
				boolean added = availablePrograms.add(inpt);
				// A rejected add means the TreeSet already holds an equal program, so the
				// application name goes onto the stored instance rather than onto the discarded
				// new one. For example, rows (PGM1, ..., APP1) and (PGM1, ..., APP2) give one
				// entry carrying both APP1 and APP2.
				if(!added && appName != null && !appName.isEmpty()){
					inpt = get(availablePrograms, inpt);
					if (inpt != null) {
						inpt.addApplicationName(appName);
					}
				}else if(appName != null && !appName.isEmpty()){
					inpt.addApplicationName(appName);
				} else {
					L.info("no appName for program: {}",prgName);
				}
			}
			// Returns null only when programs is null; an empty array gives an empty list.
			ret = new ArrayList<ProgramInputNoGUI>(availablePrograms);
			return ret;
		}
		return ret;
	}
	

	/**
	 * To overwrite wherever different instances of ProgramInputNoGUI are needed for better results
	 * @param prgName
	 * @return a new instance of {@link ProgramInputNoGUI} OR any inherited instance
	 */
	protected ProgramInputNoGUI instantiateObj(final String prgName) {
		return new ProgramInputNoGUI(prgName);
	}
	

	
	/**
	 * This method retrieves the available programs from the database.<br/>
	 *   
	 * @return a list of program with the given context
	 */
	public List<ProgramInputNoGUI> getAvailablePrograms(EZSourceConnection bridge) {
		List<ProgramInputNoGUI> availablePrograms = new ArrayList<ProgramInputNoGUI>();
		
		String[][] programs = bridge.executeSQL(programsQuery);
		if(programs != null){
			for(int i = 0; i < programs.length; i++){
				ProgramInputNoGUI inpt = instantiateObj(programs[i][0]);
				if (programs[i].length > 1) {
					inpt.setProgramID(Integer.valueOf(programs[i][1]));
				}
				availablePrograms.add(inpt);
				L.debug(programs[i][0]);
			}
			return availablePrograms;
		}
		return availablePrograms;
	}
	
	/**
	 * Retrieves a list of program associated to a list of application(s) IDs */
	public List<ProgramInputNoGUI> getAvailableProgramsForApp(String programsQuery, Set appIDs, EZSourceConnection bridge){
		if(appIDs == null || appIDs.isEmpty()){
			return getAvailablePrograms(bridge);
		}
		String qryStr = programsForAppQuery;
		if(programsQuery != null && !programsQuery.isEmpty()){
			qryStr = programsQuery;
		}
		String[][] programs = null;
		try {
			// One Integer type per application ID, in the same count as the values passed, e.g.
			// three IDs give [Integer, Integer, Integer].
			List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[appIDs.size()]);
			Collections.fill(types, EZSourceDataType.Integer);
			// The query fills #numeric_param_temp with these IDs, so a custom query must read its
			// application filter from that table. The iteration order of the set decides the
			// parameter order.
			programs = bridge.executeSQL(qryStr, types, new ArrayList(appIDs));
		} catch (EZSourceNativeException e) {
			L.error("exception at getting available programs of applications: {}", appIDs, e);
		}
		// On a native exception programs stays null and the caller receives null rather than an
		// empty list.
		return buildProgramInputs(programs);
	}
	
	/**
	 * Programs with types, retrieved for the given applications, using the current connection
	 *  
	 * @deprecated
	 */
	@Deprecated
	public List<ProgramInputNoGUI> getAvailableProgramsWithTypesForApp(String programsQuery, Set appIDs) {
		return getAvailableProgramsWithTypesForApp(null, programsQuery, appIDs);
	}

	/**
	 * Programs with types, retrieved for the given applications
	 *  
	 * @param appIDs
	 * @return
	 * @param conn
	 */
	public List<ProgramInputNoGUI> getAvailableProgramsWithTypesForApp(EZSourceConnection conn, String programsQuery, Set appIDs) {
		String[][] programs = null;
		EZSourceConnection bridge = null;
		try{
			// A connection obtained here is owned by this method and released in finally; a
			// connection passed in is left open for the caller.
			bridge = (conn == null)?EZSourceConnectionManager.getCurrent():conn;
			if(appIDs == null || appIDs.isEmpty())
				return getAvailableProgramsWithTypes(bridge);
			String qryStr = programsWithTypeForAppQuery;
			if(programsQuery != null && !programsQuery.isEmpty()){
				qryStr = programsQuery;
			}
			List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[appIDs.size()]);
			Collections.fill(types, EZSourceDataType.Integer);
			programs = bridge.executeSQL(qryStr, types, new ArrayList(appIDs));
			
		}catch(EZSourceNativeException e){
			L.error("exception at getting available programs of applications: {}", appIDs, e);
			
		} finally{
			// Release happens before buildProgramInputs runs, which is fine because only the
			// already fetched rows are used from this point on.
			if(conn == null && bridge != null){
				EZSourceConnectionManager.release(bridge);
			}
		}
		
		return buildProgramInputs(programs);
	}
	
	
	/**
	 * Programs with types
	 * 
	 * @param bridge
	 * @return a list of programs, retrieved from the data base with <b>given</b> context
	 */
	public List<ProgramInputNoGUI> getAvailableProgramsWithTypes(EZSourceConnection bridge) {
		List<ProgramInputNoGUI> availablePrograms = new ArrayList<ProgramInputNoGUI>();
		
		init();
		String[][] programs = bridge.executeSQL(programsQryWithType);
		if(programs != null){
			for(int i = 0; i < programs.length; i++){
				String prgName = programs[i][0];
				// Column 1 must hold a numeric type on every row; unlike buildProgramInputs there
				// is no empty check, so an empty or null type throws.
				Integer prgType = Integer.valueOf(programs[i][1]);
				// Programs without an ID column get ID 0.
				Integer dbID = new Integer(0);
				if (programs[i].length > 2) {
					dbID = Integer.valueOf(programs[i][2]);
				}
				String path = null;
				if (programs[i].length > 3) {
					path = programs[i][3];
				}
				availablePrograms.add(instantiateObj(prgName, prgType, dbID, path));
				L.debug("{} has type: {}",prgName,prgType);
				
				// The arguments are in (type, flag) order, which selects the other
				// buildImages4Wizard overload; the two overloads differ only in parameter order.
				this.buildImages4Wizard(prgType, false);
			}
			return availablePrograms;
		}
		return availablePrograms;
	}
	
	/**
	 * retrieves programs from DB. 
	 * @return A list with programs and types (if it is the case). 
	 */
	public List<ProgramInputNoGUI> getProgramsWithTypes(String programsQuery, EZSourceConnection bridge) {
		if (programsQuery == null) {
			return getAvailableProgramsWithTypes(bridge);
		}
		init();
		// A HashSet drops duplicate programs, but the order of the returned list is unspecified,
		// unlike the sorted result of getAvailableProgramsWithTypes.
		Set<ProgramInputNoGUI> availablePrograms = new HashSet<ProgramInputNoGUI>();
		String[][] programs = bridge.executeSQL(programsQuery);
		if(programs != null){
			for(int i = 0; i < programs.length; i++){
				String prgName = programs[i][0];
				Integer prgType = Integer.valueOf(programs[i][1]);
				Integer dbID = new Integer(0);
				if (programs[i].length > 2) {
					dbID = Integer.valueOf(programs[i][2]);
				}
				String path = null;
				if (programs[i].length > 3) {
					path = programs[i][3];
				}
				availablePrograms.add(instantiateObj(prgName, prgType, dbID, path));
				L.debug("{} has type: {}",prgName,prgType);
				
				this.buildImages4Wizard(prgType, true);
			}
		}
		return new ArrayList<ProgramInputNoGUI>(availablePrograms);
	}
	
	
	/**
	 * To overwrite wherever different instances of ProgramInputNoGUI are needed for better results
	 * @param prgName
	 * @return a new instance of {@link ProgramInputNoGUI} OR any inherited instance
	 */
	protected ProgramInputNoGUI instantiateObj(final String prgName, final Integer prgType,
			final Integer dbID, String path) {
		// The path argument is ignored here and only reaches subclasses that override this method.
		return new ProgramInputNoGUI(prgName, prgType, dbID);
	}
	

	
	public List<ProgramInputNoGUI> getAvailablePrograms(String programsQuery, EZSourceConnection bridge) {
		if (programsQuery == null) {
			return getAvailablePrograms(bridge);
		}
		
		List<ProgramInputNoGUI> availablePrograms = new ArrayList<ProgramInputNoGUI>();
		
		String[][] programs = bridge.executeSQL(programsQuery);
		if (programs != null) {
			for (int i = 0; i < programs.length; i++) {
				ProgramInputNoGUI inpt = instantiateObj(programs[i][0]);
				if (programs[i].length > 1) {
					inpt.setProgramID(Integer.valueOf(programs[i][1]));
				}
				availablePrograms.add(inpt);
				L.debug(programs[i][0]);
			}
			return availablePrograms;
		}
		return availablePrograms;
	}
	
	
	/**
	 * Returns the instance already held in the set, not the argument, so state added to the result
	 * lands on the stored element.
	 */
	private static ProgramInputNoGUI get(Set<ProgramInputNoGUI> prgs, ProgramInputNoGUI toFind) {
		for (Iterator iterator = prgs.iterator(); iterator.hasNext();) {
			ProgramInputNoGUI programInput = (ProgramInputNoGUI) iterator.next();
			if (programInput.equals(toFind)) {
				return programInput;
			}
		}
		return null;
	}

	

	/**
	 * Empty implementation - subclasses can  initialize correspondingly.
	 */
	protected void init() { }

	/**
	 * Empty implementation - subclasses can build the wizard images.
	 */
	protected void buildImages4Wizard(final Integer prgType, final boolean considerAssChildren) {
	}

	/**
	 * Empty implementation - subclasses can build the wizard images.
	 */
	protected void buildImages4Wizard(final boolean considerAssChildren, final Integer prgType) {
	}

	public boolean isHasImages() {
		return hasImages;
	}

	public void setHasImages(boolean hasImages) {
		this.hasImages = hasImages;
	}
}
