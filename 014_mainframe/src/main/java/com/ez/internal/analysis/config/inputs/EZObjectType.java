package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

import java.util.HashMap;
import java.util.Map;

/**
 * An input of an analysis: the entity it stands for (its id made of segments) and the named
 * properties that the workspace attached to it.
 */
public class EZObjectType {

	private EZEntityID entID;

	private final Map<String, Object> properties = new HashMap<String, Object>();

	public EZEntityID getEntID() {
		return entID;
	}

	public void setEntID(EZEntityID entID) {
		this.entID = entID;
	}

	/** @return the property stored under the name, or null when it is not set */
	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}
}
