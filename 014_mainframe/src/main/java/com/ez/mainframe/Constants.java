/*
 * Collects shared constants: key fragments for group and type settings, numeric report codes, two
 * folder names and a license notice. HalsteadValue passes HALSTEAD_REPORT to
 * Utils.readAvailableStmtGroups to load its statement groups.
 */
package com.ez.mainframe;

/**
 * This class combines the most used constants for Mainframe project.
 */
public class Constants {
	public static final String COPYRIGHT =
	    "\n\n" + //$NON-NLS-1$
	    "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
	    "5737-B16\n" + //$NON-NLS-1$
	    "\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
	    "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	    "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
	
    /**
     * The dotted pieces combine by concatenation; for example, GROUP_DOT_KEY, an id of 3 and
     * DOT_NAME_KEY join to group.3.name.
     */
    public static final String GROUPS_KEY = "groups"; //$NON-NLS-1$
	public static final String GROUP_DOT_KEY = "group."; //$NON-NLS-1$
	public static final String DOT_NAME_KEY = ".name"; //$NON-NLS-1$
	public static final String DOT_PARENT_KEY = ".parent"; //$NON-NLS-1$
	public static final String DOT_SUBGROUPS_KEY = ".subgroups"; //$NON-NLS-1$
	public static final String TYPE_DOT_KEY = "type."; //$NON-NLS-1$
	public static final String DOT_GROUPS_KEY = ".groups"; //$NON-NLS-1$

	/**
	 * The report codes are distinct but not contiguous, so they cannot be treated as a range.
	 */
	public static final int HALSTEAD_REPORT = 4;
	public static final int HEURISTIC_REPORT = 5;
	public static final int CYCLOMATIC_REPORT = 50;
	public static final int MAINTAINABILITY_IDX_REPORT = 51;
	
	public static final String LIB_DIRECTORY = "Mainframe Library Members"; //$NON-NLS-1$
	
	public static final String ENDEVOR_DIRECTORY = "Endevor"; //$NON-NLS-1$

}
