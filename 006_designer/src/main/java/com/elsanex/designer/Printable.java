package com.elsanex.designer;

/**
 * Design children whose height and two print flags are read as ints.
 */
public interface Printable extends DesignChild {

	public abstract int getHeight5();

	public abstract int isRemoveLineWhenBlank2();

	public abstract int isPrintInFirstWholeBand2();

}
