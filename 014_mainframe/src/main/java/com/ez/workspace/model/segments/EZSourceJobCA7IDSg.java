package com.ez.workspace.model.segments;

/** Id segment of a job scheduled by CA-7. */
public class EZSourceJobCA7IDSg {

	private final Integer ca7JobId;
	private final String ca7JobName;

	public EZSourceJobCA7IDSg(Integer ca7JobId, String ca7JobName) {
		this.ca7JobId = ca7JobId;
		this.ca7JobName = ca7JobName;
	}

	public Integer getCa7JobId() {
		return ca7JobId;
	}

	public String getCa7JobName() {
		return ca7JobName;
	}
}
