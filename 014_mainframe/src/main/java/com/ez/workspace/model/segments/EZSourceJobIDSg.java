package com.ez.workspace.model.segments;

/** Id segment of a JCL job. */
public class EZSourceJobIDSg {

	private final boolean deleted;

	public EZSourceJobIDSg(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isDeleted() {
		return deleted;
	}
}
