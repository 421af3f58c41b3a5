/*
 * Runs MainframeProjectProvider against TestProjectsService, whose static fields each test sets
 * before loading projects. The first test checks which names become projects, their types and
 * descriptions, and the configurator calls. The second checks that a throwing service leaves the
 * caller's list unchanged.
 */
package com.ez.analysis.base.mainframe.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.mainframe.model.ProjectInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MainframeProjectProviderTest {

	/**
	 * Clears the failure and the names after each test, so a failure set by one test cannot make
	 * the next one throw.
	 */
	@AfterEach
	void reset() {
		TestProjectsService.failure = null;
		TestProjectsService.names = null;
	}

	@Test
	void listsTheServicesProjectsSkippingUnreadableOnes() {
		Map<String, com.ez.ezsource.connection.ProjectInfo> infos = new HashMap<>();
		infos.put("BANK", TestProjectsService.info("BANK", "VSE", "COBOL", "PL1"));
		infos.put("SHOP", TestProjectsService.info("SHOP", null));
		TestProjectsService.infos = infos;
		// The empty name and "BROKEN" have no entry in infos, so the service answers null for them
		// and they must not become projects. The two kept projects follow the order of the names.
		TestProjectsService.names = Arrays.asList("BANK", "", "BROKEN", "SHOP");

		List<ProjectInfo> projects = new ArrayList<ProjectInfo>();
		List<String> configured = new ArrayList<String>();
		// The configurator records each name it is given, proving it runs once per kept project,
		// in list order.
		new MainframeProjectProvider().loadProjects(projects, pi -> configured.add(pi.getName()), new NullProgressMonitor());

		assertEquals(2, projects.size());
		ProjectInfo bank = projects.get(0);
		assertEquals("BANK", bank.getName());
		assertEquals("VSE", bank.getType());
		assertFalse(bank.isEclipse());
		// The languages appear in the description joined by a comma and a space.
		assertTrue(bank.getDescription().contains("COBOL, PL1"), bank.getDescription());
		assertEquals("SHOP", projects.get(1).getName());
		assertEquals("MVS", projects.get(1).getType(), "no environment reads as MVS");
		assertEquals(Arrays.asList("BANK", "SHOP"), configured);
	}

	@Test
	void aFailingServiceLeavesTheListAsItWas() {
		TestProjectsService.failure = new IllegalStateException("projects service down");
		List<ProjectInfo> projects = new ArrayList<ProjectInfo>();
		ProjectInfo kept = new ProjectInfo();
		projects.add(kept);
		// loadProjects must return normally although availableProjects throws, and a null
		// configurator is accepted.
		new MainframeProjectProvider().loadProjects(projects, null, new NullProgressMonitor());
		assertEquals(Arrays.asList(kept), projects);
	}
}
