package com.ez.common.model;

import java.io.Serializable;

/**
 * A repository resource chosen as analysis input: its name, its resource type code, its id in the
 * repository database and, optionally, its id in the object database.
 */
public class BaseResourceInput implements BaseListable, Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected Integer type;
	protected Integer resourceID;
	protected String odbRID;

	public BaseResourceInput(String name) {
		this.name = name;
	}

	public BaseResourceInput(String name, Integer type) {
		this(name);
		this.type = type;
	}

	public BaseResourceInput(String name, Integer type, Integer resourceID) {
		this(name, type);
		this.resourceID = resourceID;
	}

	public BaseResourceInput(String name, Integer type, Integer resourceID, String odbRID) {
		this(name, type, resourceID);
		this.odbRID = odbRID;
	}

	public String getName() {
		return name;
	}

	public Integer getResourceID() {
		return resourceID;
	}

	public Integer getTypeCode() {
		return type;
	}

	public String getOdbRID() {
		return odbRID;
	}

	public String getListableName() {
		return name;
	}

	/** Orders by listable name, ignoring case. */
	public int compareTo(Object o) {
		String other = ((BaseListable) o).getListableName();
		return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(getListableName()), String.valueOf(other));
	}

	@Override
	public String toString() {
		return name + (type != null ? " [" + type + "]" : "");
	}
}
