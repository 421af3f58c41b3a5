package com.ez.mainframe.model;

import com.ez.common.model.BaseListable;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class contains the necessary information for a applications when using-off workbench.
 * 
 *  
 */
public class ApplicationInputNoGUI implements BaseListable, Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	/**Name of the element*/
	private String name;
	/**id of the selected applications*/
	private String appID = null;
	/**list of programs of the selected applications*/
	private Set<String> programs;

	/**
	 * application input contstructor
	 * @param applicationID id of the selected applications
	 */
	public ApplicationInputNoGUI(String applicationID) {
		// Only the id is set; name stays null, so getListableName returns null and compareTo
		// throws on a null name.
		appID = applicationID;
	}

	public ApplicationInputNoGUI(String name, String appID) {
		this.name = name;
		this.appID = appID;
	}

	/**
	 * return the name of the element
	 * @return String the name of the element
	 */
	public String getListableName() {
		return name;
	}

	/**
	 * debug information
	 * @return debug information
	 */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("Application ");
		buff.append(name);
		// Program list is shown only once one has been set or added.
		if (programs != null)
			{
			buff.append(": ");
			buff.append(programs);
			}
		return buff.toString();
	}

	/**
	 * return the id of the application
	 * @return id of the application
	 */
	public String getApplicationID() {
		return appID;
	}

	/**
	 * set id of the application
	 * @param applications id of the application
	 */
	public void setApplicationID(String applications) {
		appID = applications;
	}

	/**
	 * set id the name of the application
	 * @param name name of the application
	 */
	public void setListableName(String name) {
		this.name = name;
	}

	/**
	 * return the list of all programs belong to selected application
	 * @return a set of programs names
	 */
	public Set<String> getPrograms() {
		return programs;
	}

	/**
	 * set the list of all programs in the current application
	 * @param programs programs names
	 */
	public void setPrograms(Set<String> programs) {
		this.programs = programs;
	}

	/**add a program to the list of programs within an application
	 * @param prg program name
	 */
	public void addProgram(String prg) {
		if (programs == null)
			{
			// A TreeSet keeps program names sorted in toString, and adding a null name throws.
			programs = new TreeSet<String>();
			}
		programs.add(prg);
	}

	@Override
	public int compareTo(Object o) {
		// Objects of other types compare as equal (0), which is not symmetric with their own
		// compareTo.
		int res = 0;
		if (o instanceof ApplicationInputNoGUI)
			{
			// Orders by name first; throws NullPointerException if either name is null, and on a
			// tie neither appID may be null.
			res = name.compareTo(((ApplicationInputNoGUI) o).name);
			if (res == 0)
				{
				if (appID.compareTo(((ApplicationInputNoGUI) o).appID) != 0)
					{
					// Ties on name put appIDs in descending order, the reverse of the name order.
					res = -appID.compareTo(((ApplicationInputNoGUI) o).appID);
					}
				}
			}
		return res;
	}

	public String getTypeText() {
		// This input carries no type: no text, no code, and hasType reports false.
		return null;
	}

	public Integer getTypeCode() {
		return null;
	}

	public boolean hasType() {
		return false;
	}
}
