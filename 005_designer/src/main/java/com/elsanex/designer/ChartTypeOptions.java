package com.elsanex.designer;

import org.eclipse.jface.util.Assert;

/**
 * Defines the options for chart types. 
 * <p>
 * A list of possible type codes and names for those codes
 * are held.
 * </p>
 */
public class ChartTypeOptions {
	public final int types[];
	public final String names[];

	public ChartTypeOptions(int type, String name) {
		this(new int[] {
			type
		}, new String[] {
			name
		});
	}

	/**
	 * types[i] is labelled by names[i]. Both arrays must be non-null and equal in length, and may
	 * be empty.
	 */
	public ChartTypeOptions(int types[], String names[]) {
		Assert.isNotNull(types);
		Assert.isNotNull(names);
		Assert.isTrue(types.length == names.length);
		this.types = types;
		this.names = names;
	}
}
