/*
 * Holds two final values as one value object; equals and hashCode are both built from the two
 * values through Objects, so null values compare equal to null and a Pair can serve as a hash key.
 */
package com.ez.internal.utils;

import java.io.Serializable;
import java.util.Objects;

/** Two values kept together; equal when both values are equal. */
public class Pair<A, B> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final A first;
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof check lets a subclass instance equal a plain Pair that holds the same
		// values.
		if (!(obj instanceof Pair)) {
			return false;
		}
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
