package com.ez.internal.analysis.config.inputs.generator;

import java.util.Objects;

/**
 * Key of a type mapping: a code (such as a program type id) together with the type string that
 * says which family of codes it belongs to.
 *
 * @param <T> type of the code
 */
public class MappingKey<T> {

	private final T code;
	private final String type;

	public MappingKey(T code, String type) {
		this.code = code;
		this.type = type;
	}

	public T getCode() {
		return code;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MappingKey)) {
			return false;
		}
		MappingKey<?> other = (MappingKey<?>) obj;
		return Objects.equals(code, other.code) && Objects.equals(type, other.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(code, type);
	}

	@Override
	public String toString() {
		return type + ":" + code;
	}
}
