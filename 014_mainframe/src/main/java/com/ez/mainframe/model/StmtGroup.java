/*
 * Models a group of statement types, identified by the id it sets through Base, with a name, an
 * optional parent name and a set of subgroups. Member types are kept in a set created by every
 * constructor, and getType finds a stored member by matching ids. When a display name has been
 * set, it replaces the name in toString.
 */
package com.ez.mainframe.model;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StmtGroup extends Base
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Holdings\n5737-B16\n" + //$NON-NLS-1$
			"\ufffd\ufffd Copyright Sample Holdings 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Sample Holdings.\n\n"; //$NON-NLS-1$

	private String name;
	private Set<StmtType> types;
	private String parent;
	private Set subgroups;

	private String displayName;

	public StmtGroup() {
		types = new HashSet<StmtType>();
	}

	public StmtGroup(Integer id) {
		this();
		setId(id);
	}

	public StmtGroup(Integer id, String name) {
		this(id);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set getTypes() {
		return types;
	}

	/**
	 * Compares ids rather than instances, so a different StmtType object with the same id returns
	 * the stored one. Returns null when the type is null or no member has that id.
	 */
	public StmtType getType(StmtType type) {
		if ((types == null) || (type == null)) {
			return null;
		}
		Iterator iter = types.iterator();
		while (iter.hasNext()) {
			StmtType t = (StmtType) iter.next();
			if (t.getId().equals(type.getId())) {
				return t;
			}
		}
		return null;
	}

	public void addType(StmtType obj) {
		if (types == null) {
			types = new HashSet<StmtType>();
		}
		types.add(obj);
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public Set getSubgroups() {
		return subgroups;
	}

	public void setSubgroups(Set subgroups) {
		this.subgroups = subgroups;
	}

	/**
	 * Falls back to the plain name until setDisplayName is called.
	 */
	@Override
	public String toString() {
		return (displayName != null) ? displayName : name;
	}

	public void setDisplayName(String grDisplayName) {
		this.displayName = grDisplayName;
	}

}
