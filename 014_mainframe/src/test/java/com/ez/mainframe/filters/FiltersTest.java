/*
 * Checks the input filters that decide whether an analysis is offered for a selection: one
 * project, programs of one project, at least two projects, programs whose source exists, and
 * datasets, screens and CA7 jobs with their own conditions. Inputs come from Projects, so each
 * carries its project in the first id segment; BANK and SHOP are both COBOL and differ only by
 * name, so the mixed-project refusals come from project identity alone.
 */
package com.ez.mainframe.filters;

import static com.ez.mainframe.Projects.input;
import static com.ez.mainframe.Projects.project;
import static com.ez.mainframe.Projects.projectInput;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.internal.analysis.config.inputs.EZJobCA7InputType;
import com.ez.internal.analysis.config.inputs.EZSourceDataset;
import com.ez.internal.analysis.config.inputs.EZSourceProgram;
import com.ez.internal.analysis.config.inputs.EZSourceScreen;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.analysis.filters.EZInputParamFilter;
import com.ez.workspace.model.segments.EZSourceJobCA7IDSg;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class FiltersTest {

	private final ProjectInfo cobol = project("BANK", "COBOL");
	private final ProjectInfo other = project("SHOP", "COBOL");

	/**
	 * A null occurProperty leaves the property unset so the flag is taken from the id segment,
	 * whose own value may also be null.
	 */
	private static EZSourceProgram program(ProjectInfo pi, Boolean occurProperty, Boolean occurSegment) {
		EZSourceProgram p = input(new EZSourceProgram(), pi, new EZSourceProgramIDSg(occurSegment));
		if (occurProperty != null) {
			p.setProperty("program occur", occurProperty);
		}
		return p;
	}

	@Test
	void programsAnalysisIsOfferedForOneProjectOrProgramsOfOneProject() {
		EZInputParamFilter f = new SingleMainframeProjectOrPrgsFilter();
		// One project input, or any number of programs of one project, is accepted; the programs'
		// occur flags play no part in this filter.
		assertTrue(f.checkAnalysisAvailability(Collections.singletonList(projectInput(cobol))));
		assertTrue(f.checkAnalysisAvailability(Arrays.asList(program(cobol, true, null), program(cobol, false, null))));
		assertFalse(f.checkAnalysisAvailability(Arrays.asList(program(cobol, true, null), program(other, true, null))),
				"programs of two projects");
		assertFalse(f.checkAnalysisAvailability(Arrays.asList(program(cobol, true, null), input(new EZSourceScreen(), cobol))),
				"a screen among programs");
		assertFalse(f.checkAnalysisAvailability(Arrays.asList(projectInput(cobol), projectInput(other))), "two projects");
	}

	@Test
	void projectWithoutDefinitionIsRefused() {
		// No connection-level info is set on this project, and the filter refuses it.
		ProjectInfo undefined = new ProjectInfo();
		undefined.setName("EMPTY");
		assertFalse(new SingleMainframeProjectFilter().checkAnalysisAvailability(Collections.singletonList(projectInput(undefined))));
	}

	@Test
	void parametersRestrictTheProjectsByTheirLanguages() {
		Properties params = new Properties();
		// The lang parameter keeps only projects having that language; MIX passes because one of
		// its two languages matches.
		params.setProperty("lang", "PL1");
		EZInputParamFilter f = new SingleMainframeProjectFilter();
		f.setParameters(params);
		assertFalse(f.checkAnalysisAvailability(Collections.singletonList(projectInput(cobol))));
		assertTrue(f.checkAnalysisAvailability(Collections.singletonList(projectInput(project("MIX", "PL1", "COBOL")))));
		// the same rule holds for resources: it is checked on the project of the first input
		SingleMainframeProjectOrPrgsFilter prgs = new SingleMainframeProjectOrPrgsFilter();
		prgs.setParameters(params);
		assertFalse(prgs.checkAnalysisAvailability(Collections.singletonList(program(cobol, true, null))));
	}

	@Test
	void multipleProjectFilterNeedsAtLeastTwoProjectsAndNothingElse() {
		// Two or more project inputs are needed, and a single program among them is enough to
		// refuse the selection.
		MultipleMainframeProjectFilter f = new MultipleMainframeProjectFilter();
		assertTrue(f.checkAnalysisAvailability(Arrays.asList(projectInput(cobol), projectInput(other))));
		assertFalse(f.checkAnalysisAvailability(Collections.singletonList(projectInput(cobol))));
		assertFalse(f.checkAnalysisAvailability(Arrays.asList(projectInput(cobol), projectInput(other), program(cobol, true, null))));
	}

	@Test
	void existingProgramsNeedTheirSourceInTheProject() {
		EZInputParamFilter f = new SingleMainframeProjectOrExistingPrgsFilter();
		// A program counts as missing only when its occur flag, from the property or else from the
		// id segment, is false; the selection passes when at least one program is present.
		assertFalse(f.checkAnalysisAvailability(Collections.singletonList(program(cobol, false, null))), "single missing program");
		assertTrue(f.checkAnalysisAvailability(Collections.singletonList(program(cobol, null, null))), "occur unknown counts as present");
		assertFalse(f.checkAnalysisAvailability(Collections.singletonList(program(cobol, null, false))), "occur read from the id segment");
		List<EZSourceProgram> twoMissing = Arrays.asList(program(cobol, false, null), program(cobol, false, null));
		assertFalse(f.checkAnalysisAvailability(twoMissing));
		assertTrue(f.checkAnalysisAvailability(Arrays.asList(program(cobol, false, null), program(cobol, true, null))),
				"one present program makes the selection acceptable");
	}

	@Test
	void resourceFiltersApplyTheirOwnConditions() {
		// The dataset filters read boolean properties: the FCT one makes the datasets filter
		// refuse a dataset, and the load-library one is accepted by the plain datasets filter but
		// refused by the NoLIB variant.
		EZSourceDataset cicsDs = input(new EZSourceDataset(), cobol);
		cicsDs.setProperty("dataset from File Control Table, FCT", Boolean.TRUE);
		EZSourceDataset loadLib = input(new EZSourceDataset(), cobol);
		loadLib.setProperty("holds the load modules of the program to be executed in the JCL", Boolean.TRUE);
		EZSourceDataset plain = input(new EZSourceDataset(), cobol);
		assertFalse(new SingleMainframeProjectOrDatasetsFilter().checkAnalysisAvailability(Collections.singletonList(cicsDs)));
		assertTrue(new SingleMainframeProjectOrDatasetsFilter().checkAnalysisAvailability(Arrays.asList(plain, loadLib)));
		assertFalse(new SingleMainframeProjectOrDatasetsNoLIBFilter().checkAnalysisAvailability(Arrays.asList(plain, loadLib)));

		// The screens differ only in the segment's name and flags: the occur filter takes one
		// screen whose second argument is true, refuses a false one or two screens, and the plain
		// screens filter refuses a screen with no name.
		EZSourceScreen withLayout = input(new EZSourceScreen(), cobol, new EZSourceScreenIDSg("MAP1", true, false));
		EZSourceScreen noLayout = input(new EZSourceScreen(), cobol, new EZSourceScreenIDSg("MAP2", false, false));
		EZSourceScreen unnamed = input(new EZSourceScreen(), cobol, new EZSourceScreenIDSg(null, true, false));
		assertTrue(new SingleMainframeProjectOrScreensOccurFilter().checkAnalysisAvailability(Collections.singletonList(withLayout)));
		assertFalse(new SingleMainframeProjectOrScreensOccurFilter().checkAnalysisAvailability(Collections.singletonList(noLayout)));
		assertFalse(new SingleMainframeProjectOrScreensOccurFilter().checkAnalysisAvailability(Arrays.asList(withLayout, withLayout)),
				"one screen only");
		assertFalse(new SingleMainframeProjectOrScreensFilter().checkAnalysisAvailability(Collections.singletonList(unnamed)));

		// A CA7 job passes only with its CA7 id segment; a job input without one is refused.
		EZJobCA7InputType ca7 = input(new EZJobCA7InputType(), cobol, new EZSourceJobCA7IDSg(7, "NIGHTLY"));
		EZJobCA7InputType notScheduled = input(new EZJobCA7InputType(), cobol);
		assertTrue(new SingleMainframeProjectOrCA7JobsFilter().checkAnalysisAvailability(Collections.singletonList(ca7)));
		assertFalse(new SingleMainframeProjectOrCA7JobsFilter().checkAnalysisAvailability(Collections.singletonList(notScheduled)));
	}
}
