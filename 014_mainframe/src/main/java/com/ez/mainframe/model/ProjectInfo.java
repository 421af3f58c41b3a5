package com.ez.mainframe.model;

import java.util.List;

/**
 * A project as the user interface lists it: its name, type, description and the repository's
 * information about it ({@link com.ez.ezsource.connection.ProjectInfo}).
 */
public class ProjectInfo {

	private com.ez.ezsource.connection.ProjectInfo info;
	private String type;
	private boolean eclipse;
	private String name;
	private String description;

	public com.ez.ezsource.connection.ProjectInfo getInfo() {
		return info;
	}

	public void setInfo(com.ez.ezsource.connection.ProjectInfo info) {
		this.info = info;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** @return true for a project of the Eclipse workspace, false for a repository project */
	public boolean isEclipse() {
		return eclipse;
	}

	public void setEclipse(boolean eclipse) {
		this.eclipse = eclipse;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** @return true when the repository's information about the project is known */
	public boolean hasDefinition() {
		return info != null;
	}

	/**
	 * @return a one-line summary of the repository information: environment, languages, database
	 *         types and map types, each part only when known; null without information
	 */
	public String getInform() {
		if (info == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		append(sb, "Environment", info.getEnvironment());
		append(sb, "Languages", join(info.getLanguages()));
		append(sb, "DB types", join(info.getDbTypes()));
		append(sb, "Map types", join(info.getMapTypes()));
		return sb.toString();
	}

	private static void append(StringBuilder sb, String label, String value) {
		if (value == null || value.isEmpty()) {
			return;
		}
		if (sb.length() > 0) {
			sb.append("; ");
		}
		sb.append(label).append(": ").append(value);
	}

	private static String join(List<?> values) {
		if (values == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Object v : values) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(v);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return name;
	}
}
