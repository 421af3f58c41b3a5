package com.ez.workspace.model.segments;

/** Id segment of a Control-M job. */
public class ControlmJobSg {

	private final Integer jobGeneralId;

	public ControlmJobSg(Integer jobGeneralId) {
		this.jobGeneralId = jobGeneralId;
	}

	public Integer getJobGeneralId() {
		return jobGeneralId;
	}
}
