package com.ez.mainframe.computation;

import com.ez.common.model.LogMessage;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.analysis.AnalysisType;
import com.ez.mainframe.Constants;
import com.ez.mainframe.data.internal.Messages;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.MappingConstants;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.model.StmtGroup;
import com.ez.mainframe.model.StmtType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This class contains the needed logic to compute the Halstead values.
 * 
 */
public class HalsteadValue {
    public static final String COPYRIGHT =
        "\n\n" + //$NON-NLS-1$
            "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
            "5737-B16\n" + //$NON-NLS-1$
            "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
    private static final Logger L = LoggerFactory.getLogger(HalsteadValue.class);
    /**
     * Specify the default state to true.
     */
    public static final String DEFAULT_STATE = "true"; //$NON-NLS-1$

    /**
     * This temporary table holds the selected operator statement type ids while the stored
     * procedure runs. It is created and dropped on every call.
     */
    static final String stmtTempTable = "stmtTypes"; //$NON-NLS-1$
    static final String procName = "EZViewer_Halstead"; //$NON-NLS-1$
    // the properties for this report
    private Map<String, Object> reportProp = new HashMap<String, Object>();
    // the default properties for this report
    private Properties defaultProp;
    private String projectName;
    protected Queue<LogMessage> messages = new LinkedList<LogMessage>();

    /**
     * ctor.
     * 
     * @param readReportDefaultProperties
     * @param projectName
     */
    public HalsteadValue(boolean readReportDefaultProperties, String projectName) {
        // when the default properties are not to be read, an empty set is used instead
        if (!readReportDefaultProperties) {
            // With an empty Properties object here, getStateValue never reads default.properties
            // from disk. Every type then falls back to report properties or DEFAULT_STATE.
            defaultProp = new Properties();
        }
        this.projectName = projectName;
    }

    /**
     * Returns the Halstead values for the given programs.
     * 
     * @param monitor
     *            progress monitor
     * @param prgList
     *            the set of <code>ProgramInputNoGUI</code> objects
     * @param params
     *            analysis parameters, mainly used for preparing the messages
     *            for the logger.
     * @param inputMap
     * @param pInfo
     * @return the mainframe elements and their values in an array of strings
     */
    public String[][] computeHalsteadResults(SubMonitor monitor, Set prgList, Map params,
            Map<Integer, ProgramInputNoGUI> inputMap, ProjectInfo pInfo) {
        // A null connection makes the overload acquire and release a connection of its own.
        return computeHalsteadResults(monitor, prgList, params, inputMap, pInfo, null);
    }

    /**
     * Returns the Halstead values for the given programs.
     * 
     * @param monitor
     *            progress monitor
     * @param prgList
     *            the set of <code>ProgramInputNoGUI</code> objects
     * @param params
     *            analysis parameters, mainly used for preparing the messages
     *            for the logger.
     * @param inputMap
     * @param pInfo
     * @param conn A reference to an EZSource connection to be used instead of a 'fresh' one.
     * The null value in this parameter means that the method will acquire a connection of
     * its own; in all other cases it will use this one passed in as a parameter, instead.
     * @return the mainframe elements and their values in an array of strings
     */
    @SuppressWarnings("unchecked")
    public String[][] computeHalsteadResults(SubMonitor monitor, Set prgList, Map params,
            Map<Integer, ProgramInputNoGUI> inputMap, ProjectInfo pInfo, EZSourceConnection conn) {
        // collect the StmtType id's for the operators to be processed
        List<Integer> operatorsSelList = prepareStatements(params, pInfo);

        // The monitor work units are 10 after input preparation and 30 after the procedure. The
        // caller's SubMonitor has to allow for them.
        monitor.setTaskName(Messages.getString(HalsteadValue.class, "prepareData.taskName")); //$NON-NLS-1$
        monitor.subTask(Messages.getString(HalsteadValue.class, "prepareParameters.subtaskName")); //$NON-NLS-1$

        L.trace("before find program IDs for Halstead procedure"); //$NON-NLS-1$
        // find program IDs for which this report will run
        // only a program, that is a program of type assembler contains more
        // than one physical program
        List<Integer> paramHalst = new ArrayList<Integer>();
        // save the temporary programs ids
        Map<String, String> parentIds = new HashMap<String, String>();
        for (Iterator prgIt = prgList.iterator(); prgIt.hasNext();) {
            ProgramInputNoGUI pi = (ProgramInputNoGUI) prgIt.next();
            // When inputMap is given, it is filled as a side effect, keyed by program id.
            if (inputMap != null) inputMap.put(pi.getProgramID(), pi);// copy
            // 8 is the assembler program type
            if (pi.getTypeCode().intValue() == MappingConstants.ASSEMBLER) {
                Collection<Integer> childrenIDs = pi.getChildrenIDs();
                if (childrenIDs != null) {
                    for (Iterator iterator = childrenIDs.iterator(); iterator.hasNext();) {
                        Integer id = (Integer) iterator.next();
                        paramHalst.add(id);
                        parentIds.put(id.toString(), pi.getResourceID().toString());
                    }
                } else { // warning
                    L.warn("assembler program without children?! {}", pi.getName()); //$NON-NLS-1$
                    // With no children, the assembler program is passed by its own id, and its
                    // result row is kept unmerged.
                    paramHalst.add(pi.getResourceID());
                }
            } else {
                paramHalst.add(pi.getResourceID());
            }
        }
        // increment the progress
        monitor.worked(10);

        L.trace("before execute Halstead procedure"); //$NON-NLS-1$
        // execute the stored proc
        monitor.subTask(Messages.getString(HalsteadValue.class, "executingProcedure.subtaskName")); //$NON-NLS-1$
        String[][] halResults = null;
        EZSourceConnection bridge = null;
        try {
            bridge= conn != null ? conn : EZSourceConnectionManager.getCurrent();            
            // get the bridge, fill the statements table, call the SP, clean the table
            Utils.createTempTable(bridge, stmtTempTable, EZSourceDataType.Integer);
            Utils.insertValues(bridge, stmtTempTable, EZSourceDataType.Integer, operatorsSelList);
            L.trace("operators: {}", operatorsSelList);            
            // One Integer type entry is needed per parameter, so types and paramHalst must stay
            // the same length.
            List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[paramHalst.size()]);
            Collections.fill(types, EZSourceDataType.Integer);
            // If this throws, halResults stays null and the method returns an empty array. The
            // error goes into messages instead of being thrown.
            halResults = bridge.execNonTransactionalStoredProc(procName, new String[] {}, types, paramHalst);
        } catch (EZSourceConnectionException e) {
            L.error("exception at executing stored procedure", e); //$NON-NLS-1$
            messages.add(new LogMessage(
                    Messages.getString(HalsteadValue.class, "storedProcedureError.logMessage"), //$NON-NLS-1$
                    IStatus.ERROR, "com.ez.mainframe.data", e)); //$NON-NLS-1$
        } finally {
            if (bridge != null) {
                // The temp table is cleaned and dropped even when the procedure fails, because the
                // same table name is created again on the next call.
                Utils.cleanTable(bridge, stmtTempTable);
                Utils.dropTempTable(bridge, stmtTempTable);
                L.debug("after cleaning temporary table"); //$NON-NLS-1$
                //if the external connection was not used, then release it
                if(conn== null && bridge != null) EZSourceConnectionManager.release(bridge);
            }
        }
        // Both lists are cleared only after the procedure call, since paramHalst is its argument
        // list.
        operatorsSelList.clear();
        paramHalst.clear();
        // increase the progress
        monitor.worked(30);
        L.trace("after execute Halstead procedure"); //$NON-NLS-1$

        monitor.subTask(Messages.getString(HalsteadValue.class, "preparingData.subtaskName")); //$NON-NLS-1$
        // iterate the result set and put into a Map
        // the key is the program ID and the
        // value is an array of string containing the following values:
        // for operators: N1, n1 and for operands: N2, n2
        Map<String, String[]> newRes = prepareData(parentIds, halResults);
        // return results
        return newRes.values().toArray(new String[0][]);
    }

    /**
     * Prepare the results for the HALSTEAD report.
     * 
     * @param parentIds
     *            temporary map with assembler programs
     * @param halResults
     *            initial results
     * @return a map representing the results
     */
    @SuppressWarnings("boxing")
    private Map<String, String[]> prepareData(Map<String, String> parentIds, String[][] halResults) {
        Map<String, String[]> newRes = new HashMap<String, String[]>(); // result data

        // traverse the temporary results and update the assembler programs
        // results
        // with info from physical programs belonging to the assembler
        if (halResults != null) {// can be null
            L.debug("HALSTEAD results number: {}", halResults.length); //$NON-NLS-1$
            for (int i = 0; i < halResults.length; i++) {
                // Each row is expected to have at least six columns: id, N1, n1, N2, n2 and one
                // more.
                String prgId = halResults[i][0];
                String N1 = halResults[i][1];
                String n1 = halResults[i][2];
                String N2 = halResults[i][3];
                String n2 = halResults[i][4];
                // the sixth column of the result row is cleared
                halResults[i][5] = null;
               
                L.trace("program id: {}", prgId); //$NON-NLS-1$
                L.trace("N2: {}", N2); //$NON-NLS-1$
                L.trace("n2: {}", n2); //$NON-NLS-1$
                L.trace("N1: {}", N1); //$NON-NLS-1$
                L.trace("n1: {}", n1); //$NON-NLS-1$
                L.trace("\n"); //$NON-NLS-1$
                // check if the program is part of an assembler program
                String parentID = parentIds.get(prgId);
                if (parentID == null) { // normal program
                    // A second row with the same id overwrites the first.
                    newRes.put(prgId, halResults[i]);
                } else { // physical program belonging to an assembler program
                         // previous results for this assembler program
                    String[] prevRes = newRes.get(parentID);
                    // Counts of the child programs are summed as integers into the parent row. For
                    // example, N1 of 12 and 8 gives "20". Any non-numeric value throws
                    // NumberFormatException.
                    if (prevRes != null) {
                        // update previous results
                        prevRes[4] = (Integer.valueOf(prevRes[4])).intValue() + (Integer.valueOf(n2)).intValue() + ""; //$NON-NLS-1$
                        prevRes[3] = (Integer.valueOf(prevRes[3])).intValue() + (Integer.valueOf(N2)).intValue() + ""; //$NON-NLS-1$
                        prevRes[1] = (Integer.valueOf(prevRes[1])).intValue() + (Integer.valueOf(N1)).intValue() + ""; //$NON-NLS-1$
                        prevRes[2] = (Integer.valueOf(prevRes[2])).intValue() + (Integer.valueOf(n1)).intValue() + ""; //$NON-NLS-1$                 
                    } else { // no previous results
                        // The merged parent row has nine slots. Slots 5 to 8 stay null.
                        String[] save = new String[9];
                        save[0] = parentID;
                        save[1] = N1.toString();
                        save[2] = n1.toString();
                        save[3] = N2.toString();
                        save[4] = n2.toString();
                        newRes.put(parentID, save);
                    }
                }
            }
        } else {
            // no results
            L.warn("no results for HALSTEAD report"); //$NON-NLS-1$
        }
        return newRes;
    }

    /**
     * Prepare the statements and returns their ids in a list.
     * 
     * @param params
     * @param pInfo
     * @return the ids of the selected operator statement types
     */
    @SuppressWarnings("unchecked")
    private List<Integer> prepareStatements(Map params, ProjectInfo pInfo) {
        List<Integer> operatorsSelList = new ArrayList<Integer>();
        // save detector's property related with statement operators
        List availableGroups = Utils.readAvailableStmtGroups(Constants.HALSTEAD_REPORT, pInfo);
        L.debug("before get the operators names"); //$NON-NLS-1$
        String operatorNames = ""; //$NON-NLS-1$
        for (Iterator availableGroupsIterator = availableGroups.iterator(); availableGroupsIterator.hasNext();) {
            StmtGroup gr = (StmtGroup) availableGroupsIterator.next();
            Set types = gr.getTypes();
            if (types != null && !types.isEmpty()) {
                for (Iterator stmtTypeIterator = types.iterator(); stmtTypeIterator.hasNext();) {
                    StmtType stmtType = (StmtType) stmtTypeIterator.next();
                    // read the state for the current StmtType
                    String name = stmtType.getListableName();
                    String value = getStateValue(stmtType);
                    // A type is counted as an operator only when its state is "true", ignoring
                    // case. Missing states default to "true", so unconfigured types are included.
                    if (value.equalsIgnoreCase(HalsteadValue.DEFAULT_STATE)) {
                        // save the selected statement operator
                        operatorsSelList.add(stmtType.getId());
                        // This builds a comma-separated list of names for the log parameters.
                        if (!operatorNames.equalsIgnoreCase("")) { //$NON-NLS-1$
                            operatorNames += ", "; //$NON-NLS-1$
                        }
                        operatorNames += name;
                    }
                }
            }
        }
        // Note that params is changed in place with the "inputOperators" key.
        if (params != null) {
            params.put("inputOperators", operatorNames); //$NON-NLS-1$
        }
        availableGroups.clear();
        return operatorsSelList;
    }

    /**
     * Returns the value of a property.
     * 
     * @param type
     *            the <code>stmtType</code>
     * @return the default state for the given type if not exist.
     */
    @SuppressWarnings("boxing")
    private String getStateValue(StmtType type) {
        // see whether the default properties have been read or not
        if (defaultProp == null) {
            // The defaults file is read lazily, at most once per instance.
            defaultProp = readDefaultProperties();
        }
        // Per-report properties take precedence over the defaults, and both are keyed by the type
        // id as a string.
        String propValue = reportProp.get(type.getId().toString()) != null ? (String) reportProp.get(type.getId()
                .toString()) : defaultProp.getProperty(type.getId().toString());
        if (propValue == null) {
            propValue = HalsteadValue.DEFAULT_STATE;
        }
        return propValue;
    }

    /**
     * Read the properties.
     * 
     * @return Returns the default properties.
     */
    private Properties readDefaultProperties() {
        String prjPath = Utils.getProjectPathName(projectName);
        String path = prjPath.concat(File.separator)
                .concat(AnalysisType.EZSOURCE_EZREPORT_HALSTEAD_ANALYSIS.toString())
                .concat(com.ez.internal.utils.Utils.SYSTEM_FILE_SEPARATOR_PROPERTY).concat("default.properties"); //$NON-NLS-1$
        File defaultFile = new File(path);
        return Utils.readSettings(defaultFile);
    }

    /**
     * Sets the <code>stmtTyp</code> properties different from the default ones.
     * 
     * @param properties
     *            the set of changed properties.
     */
    public void setReportProperties(Map properties) {
        // The map is stored by reference, not copied. Its values must be Strings, or getStateValue
        // fails on the cast.
        reportProp = properties;
    }

    /**
     * Returns the list of <code>LogMessage</code> objects generated by the analysis.
     * 
     * @return the list of messages
     */
    public Queue<LogMessage> getMessages() {
        return messages;
    }
}
