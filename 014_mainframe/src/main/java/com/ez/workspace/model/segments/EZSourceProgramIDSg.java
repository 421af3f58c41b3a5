package com.ez.workspace.model.segments;

/** Id segment of a program; occur tells whether the program's source is in the project. */
public class EZSourceProgramIDSg {

	private final Boolean occur;

	public EZSourceProgramIDSg(Boolean occur) {
		this.occur = occur;
	}

	public Boolean getOccur() {
		return occur;
	}
}
