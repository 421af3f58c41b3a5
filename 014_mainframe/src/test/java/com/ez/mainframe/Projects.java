/*
 * Builds the project and input objects the filter and metrics tests feed in. info makes the
 * connection-level ProjectInfo, project wraps it in the model ProjectInfo with the MVS
 * environment, and projectInput and input give analysis inputs an entity id whose first segment
 * names that project.
 */
package com.ez.mainframe;

import com.ez.ezsource.connection.ProjectInfoFactory;
import com.ez.ezsource.connection.ServerType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.Arrays;

/** Builds projects and analysis inputs for tests. */
public final class Projects {

	private Projects() {
	}

	/**
	 * Only name, environment and languages vary; every project built here is relational, has CICS
	 * maps, runs on SQL Server and is off the mainframe, which the statement-group expectations in
	 * other tests rely on.
	 */
	public static com.ez.ezsource.connection.ProjectInfo info(String name, String env, String... languages) {
		ProjectInfoFactory f = new ProjectInfoFactory(name);
		f.setEnvironment(env);
		f.setLanguages(Arrays.asList(languages));
		f.setDbTypes(Arrays.asList("RELATIONAL"));
		f.setMapTypes(Arrays.asList("CICS"));
		f.setDbEngine(ServerType.SqlServer);
		f.setOnMainframe(false);
		return f.build();
	}

	public static ProjectInfo project(String name, String... languages) {
		ProjectInfo pi = new ProjectInfo();
		pi.setName(name);
		pi.setInfo(info(name, "MVS", languages));
		return pi;
	}

	public static EZSourceProjectInputType projectInput(ProjectInfo pi) {
		EZSourceProjectInputType in = new EZSourceProjectInputType();
		in.setProperty("PROJECT_INFO", pi);
		in.setEntID(new EZEntityID().addSegment(new EZSourceProjectIDSg(pi.getName(), pi)));
		return in;
	}

	/** An input of the given kind in the project, with extra id segments. */
	public static <T extends EZObjectType> T input(T in, ProjectInfo pi, Object... segments) {
		// The project segment always comes first and the extra segments follow in the order given;
		// with none the id holds the project segment alone.
		EZEntityID id = new EZEntityID().addSegment(new EZSourceProjectIDSg(pi.getName(), pi));
		for (Object s : segments) {
			id.addSegment(s);
		}
		in.setEntID(id);
		return in;
	}
}
