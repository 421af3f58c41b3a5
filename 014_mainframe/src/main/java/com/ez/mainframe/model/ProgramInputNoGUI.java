package com.ez.mainframe.model;

import com.ez.mainframe.data.utils.Utils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains the necessary information for a program input when using-off workbench.
 * 
 * 
 */
public class ProgramInputNoGUI extends MultiAppInputNoGUI {

	/**
	 * The Constant COPYRIGHT.
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n" + "\ufffd\ufffd Copyright Example Corp. 2003, 2019.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final Logger L = LoggerFactory.getLogger(ProgramInputNoGUI.class);
	private static final long serialVersionUID = 1L;
	/** the prg ids of its children */
	private Set<Integer> childrensID;

	/** The ancestor name. */
	private String ancestorName;
	/** The Ancestor DB ID */
	private Integer ancestorDBId;
	protected String path;
	/**
	 * if true, the resource's path is displayed next to the listable name.
	 */
	protected boolean displayPath = false;

	/**
	 * Program information constructor
	 * 
	 * @param name
	 *            name of the program
	 */
	public ProgramInputNoGUI(String name) {
		super(name);
	}

	/**
	 * Program information constructor
	 * 
	 * @param name
	 *            name of the program
	 * @param type
	 *            type of the program
	 */
	public ProgramInputNoGUI(String name, Integer type) {
		super(name, type);
	}

	/**
	 * ProgramInputNoGUI
	 * 
	 * @param name
	 * @param type
	 * @param dbID
	 */
	public ProgramInputNoGUI(String name, Integer type, Integer dbID) {
		super(name, type, dbID);
	}

	/**
	 * ProgramInputNoGUI
	 * 
	 * @param name
	 * @param type
	 * @param dbID
	 * @param odbRID
	 */
	public ProgramInputNoGUI(String name, Integer type, Integer dbID, String odbRID) {
		super(name, type, dbID, odbRID);
	}

	/**
	 * Sets the type.
	 * 
	 * @param type
	 *            the type
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * return name of the program contained applications
	 * 
	 * @return name of the program
	 */
	public String getNameWithApp() {
		StringBuffer buff = new StringBuffer();
		buff.append(name);
		// Application names are appended straight after the name in set format, e.g. "PRG1[APP1,
		// APP2]".
		if (applicationsName != null && !applicationsName.isEmpty()) {
			buff.append(applicationsName);
		}
		return buff.toString();
	}

	/**
	 * return name
	 * 
	 * @return name of the program
	 */
	@Override
	public String toString() {
		return name;
	}

	public int compareTo(Object o) {
		int res = 0;
		if (o instanceof ProgramInputNoGUI) {
			ProgramInputNoGUI other = (ProgramInputNoGUI) o;
			// Case-insensitive on listable names, but equals is case-sensitive, so compareTo may
			// return 0 for objects that are not equal.
			res = this.getListableName().compareToIgnoreCase(other.getListableName());
			if (res == 0) {
				// A tie on name falls back to type in descending order; a null type on this object
				// throws.
				if (!this.type.equals(other.type)) {
					res = -this.type.compareTo(other.type);
				}
			}
		}
		return res;
	}

	@Override
	public boolean equals(Object arg0) {
		if (arg0 instanceof ProgramInputNoGUI) {

			ProgramInputNoGUI other = (ProgramInputNoGUI) arg0;
			// A null name or type on either side makes the objects unequal, even to themselves.
			// hashCode is not overridden to match.
			if (getListableName() != null && other.getListableName() != null) {
				if (this.getListableName().equals(other.getListableName())) {
					if (getTypeCode() != null && other.getTypeCode() != null) {
						return getTypeCode().equals(other.getTypeCode());
					}
				}
			}
		}
		return false;
	}

	/**
	 * Gets the program iD.
	 * 
	 * @return the program iD
	 */
	public Integer getProgramID() {
		return this.resourceID;
	}

	/**
	 * set the info for children
	 * 
	 * @param programID
	 *            the id of the program
	 */
	public void setProgramID(Integer programID) {
		this.resourceID = programID;
	}

	/**
	 * This method is used to add children of this program
	 * 
	 * @param id
	 *            child program id
	 */
	public void addChildId(final String id) {
		if (childrensID == null) {
			childrensID = new HashSet<Integer>();
		}
		// Throws NumberFormatException for an id that is not numeric.
		childrensID.add(Integer.valueOf(id));
	}

	/**
	 * Gets the ids of all children of this program
	 * 
	 * @return the ids of all children of this program
	 */
	public Collection<Integer> getChildrenIDs() {
		return childrensID;
	}

	/**
	 * Gets the ancestor name.
	 * 
	 * @return the ancestor name
	 */
	public String getAncestorName() {
		return ancestorName;
	}

	/**
	 * Sets the ancestor name.
	 * 
	 * @param ancestorName
	 *            the ancestor name
	 */
	public void setAncestorName(String ancestorName) {
		// The ancestor name is kept only for CSECT, ASM_ENTRY or COBOL types; otherwise the call
		// is ignored. A null type throws when it is unboxed.
		if ((MappingConstants.CSECT == type) || (MappingConstants.ASM_ENTRY == type) || (MappingConstants.COBOL == type)) {
			this.ancestorName = ancestorName;
		}
	}

	/**
	 * Gets the AncestorDB ID.
	 * 
	 * @return the AncestorDBId
	 */
	public Integer getAncestorDBId() {
		return ancestorDBId;
	}

	/**
	 * Sets the ancestor DB id info.
	 * 
	 * @param ancestorDBId
	 *            the DBId
	 */
	public void setAncestorDBId(Integer ancestorDBId) {
		this.ancestorDBId = ancestorDBId;
	}

	@Override
	public String getListableName() {
		// Built as "ancestor:name", plus " (path)" only when path display is on and a path is set.
		StringBuilder sb = getNameNoPath();
		if (displayPath && (path != null)) {
			sb.append(" ("); //$NON-NLS-1$
			// Always true here, because the outer test already needs a non-null path, so "N/A" is
			// never appended.
			if (path != null)
				sb.append(path);
			else
				sb.append("N/A"); //$NON-NLS-1$
			sb.append(")"); //$NON-NLS-1$
		}
		return sb.toString();
	}

	/**
	 * Gets the resource's name without its path.
	 * 
	 * @return the resource's name without its path
	 */
	public StringBuilder getNameNoPath() {
		StringBuilder sb = null;
		String res = super.getListableName();
		// Adds an ancestor prefix only for a non-empty ancestor name that Utils.filterNullValue
		// keeps.
		if ((Utils.filterNullValue(ancestorName) != null) && !ancestorName.isEmpty()) {
			sb = new StringBuilder(ancestorName);
			sb.append(":"); //$NON-NLS-1$
			sb.append(res);
		}
		if (sb == null)
			sb = new StringBuilder(res);
		return sb;
	}

	/**
	 * Sets the resource's path.
	 * 
	 * @param path
	 *            the resource's path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Gets the resource's path.
	 * 
	 * @return the resource's path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * If true, displays the resource's path next to the listable name.
	 * 
	 * @param b
	 *            true/false
	 */
	public void displayPath(boolean b) {
		displayPath = b;
	}

}
