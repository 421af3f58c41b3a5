package com.ez.internal.id;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Identity of a workspace entity, made of segments (beans such as the project or program segment),
 * at most one per segment class.
 */
public class EZEntityID {

	private final Map<Class<?>, Object> segments = new LinkedHashMap<Class<?>, Object>();

	/** Adds the segment, replacing any earlier segment of the same class. */
	public EZEntityID addSegment(Object segment) {
		segments.put(segment.getClass(), segment);
		return this;
	}

	/** @return the segment of the given class, or null when the id has none */
	public Object getSegment(Class<?> segmentClass) {
		return segments.get(segmentClass);
	}
}
