/*
 * Holds two parallel arrays, indices and labels, where labels[i] belongs to indices[i]; the arrays
 * are stored as passed, without copying.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.util.Assert;

final class IndexedLabelPair
{
	public final int[] indices;
	public final String[] labels;
	
	public IndexedLabelPair(int index, String label)
	{
		// Single-entry form: (3, "A") becomes indices {3} and labels {"A"}.
		this(new int[] { index }, new String[] { label });
	}
	
	public IndexedLabelPair(int[] indices, String[] labels)
	{
		super();
		Assert.isNotNull(indices);
		Assert.isNotNull(labels);
		// Null arrays or differing lengths fail an assertion, so both arrays always stay aligned.
		Assert.isTrue(indices.length == labels.length);
		this.indices = indices;
		this.labels = labels;
	}
}
