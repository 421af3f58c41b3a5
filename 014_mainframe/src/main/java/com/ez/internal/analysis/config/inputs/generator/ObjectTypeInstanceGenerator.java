package com.ez.internal.analysis.config.inputs.generator;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of classes keyed by a numeric code and a type string; the same code may map to
 * different classes under different type strings.
 *
 * @param <T> base type of the registered classes
 */
public class ObjectTypeInstanceGenerator<T> {

	private final String defaultType;

	private final Map<MappingKey<Integer>, Class<? extends T>> mappings = new HashMap<MappingKey<Integer>, Class<? extends T>>();

	public ObjectTypeInstanceGenerator(String defaultType) {
		this.defaultType = defaultType;
	}

	/** @return the type string used when a caller gives none */
	public String getDefaultType() {
		return defaultType;
	}

	/** Registers the class for the code under the type string; a later mapping replaces it. */
	public void addMapping(int code, String type, Class<? extends T> objectClass) {
		mappings.put(new MappingKey<Integer>(Integer.valueOf(code), type), objectClass);
	}

	/** @return the class mapped to the code under the type string, else {@link #getDefaultObject} */
	public Class<? extends T> getObjectClass(int code, String type) {
		MappingKey<Integer> key = new MappingKey<Integer>(Integer.valueOf(code), type);
		Class<? extends T> mapped = mappings.get(key);
		return mapped != null ? mapped : getDefaultObject(key);
	}

	/** @return the class mapped to the code under the default type */
	public Class<? extends T> getObjectClass(int code) {
		return getObjectClass(code, defaultType);
	}

	/** The class for a key that has no mapping: none here; subclasses may give a fallback. */
	public Class<? extends T> getDefaultObject(MappingKey<?> mappingKey) {
		return null;
	}
}
