package com.ez.mainframe.model;

/** A statement type of the mainframe languages (for example MOVE or PERFORM of COBOL). */
public class StmtType extends Base {

	private static final long serialVersionUID = 1L;

	private final String name;

	public StmtType(Integer id, String name) {
		setId(id);
		this.name = name;
	}

	/** @return the statement type's name as stored, with underscores for blanks */
	public String getName() {
		return name;
	}

	/** @return the name to show: blanks in place of underscores */
	public String getListableName() {
		return name == null ? null : name.replace('_', ' ');
	}

	@Override
	public String toString() {
		return getListableName();
	}
}
