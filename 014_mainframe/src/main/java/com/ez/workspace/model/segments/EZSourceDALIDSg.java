package com.ez.workspace.model.segments;

/** Id segment of a data access layer (DAL) element. */
public class EZSourceDALIDSg {

	private final boolean virtual;

	public EZSourceDALIDSg(boolean virtual) {
		this.virtual = virtual;
	}

	public boolean isVirtual() {
		return virtual;
	}
}
