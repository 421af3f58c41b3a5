/*
 * Builds the designer perspective's initial layout around the editor area. A left column holds
 * navigator and outline above and properties below, a bottom folder holds problems and tasks, and
 * a hidden palette slot sits on the right. It also adds view shortcuts, the new-report wizard
 * shortcut and the designer action sets. Later folders are positioned against earlier folder ids,
 * so "topLeft" must exist before "bottomLeft" is created against it.
 */
package com.elsanex.designer.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class PerspectiveFactory implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		
		final String editors = layout.getEditorArea();
		
		float topLeftWidth = 0.28f;
		// The 0.28 ratio gives the new left folder 28 percent of the space the editor area
		// occupied.
		IFolderLayout topLeftFolder = layout.createFolder("topLeft", IPageLayout.LEFT, topLeftWidth, editors);
		topLeftFolder.addView("org.eclipse.ui.views.ResourceNavigator");
		topLeftFolder.addView(IPageLayout.ID_OUTLINE);
		
		// Positioned against the "topLeft" id, this folder takes the lower half of the left
		// column.
		IFolderLayout bottomLeftFolder = layout.createFolder("bottomLeft", IPageLayout.BOTTOM, 0.5f, "topLeft");
		bottomLeftFolder.addView("org.eclipse.ui.views.PropertySheet");
		
		float bottomWidth = 0.7f;
		IFolderLayout bottomFolder = layout.createFolder("bottom", IPageLayout.BOTTOM, bottomWidth, "org.eclipse.ui.editorss");
		bottomFolder.addView("org.eclipse.ui.views.ProblemView");
		bottomFolder.addView(IPageLayout.ID_TASK_LIST);
		
		layout.addShowViewShortcut(IPageLayout.ID_RES_NAV);
		layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
		layout.addShowViewShortcut(IPageLayout.ID_TASK_LIST);
		layout.addShowViewShortcut("org.eclipse.ui.views.ProblemView");
		layout.addShowViewShortcut("org.eclipse.ui.views.ResourceNavigator");
		layout.addShowViewShortcut("org.eclipse.gef.ui.palette_view");
		layout.addShowViewShortcut("org.eclipse.ui.console.ConsoleView");
		layout.addShowViewShortcut("org.eclipse.pde.runtime.LogView");
		
		float paletteWidth = 0.84f;
		// A placeholder shows nothing at start; the palette view lands here, right of the editors,
		// only once it is opened, and the 0.84 ratio leaves the editors most of the width.
		layout.addPlaceholder("org.eclipse.gef.ui.palette_view", IPageLayout.RIGHT, paletteWidth, editors);
		
		layout.addNewWizardShortcut("com.elsanex.designer.wizards.NewReportWizard");
		
		// Action sets are enabled by id so their menu and toolbar contributions are visible as
		// soon as the perspective opens.
		layout.addActionSet("com.elsanex.designer.editActionSet");
		layout.addActionSet("com.elsanex.designer.formatActionSet");
		layout.addActionSet("com.elsanex.designer.alignActionSet");
		layout.addActionSet("com.elsanex.designer.alignBandActionSet");
		layout.addActionSet("com.elsanex.designer.sizeActionSet");
		layout.addActionSet("com.elsanex.designer.arrangeActionSet");
		layout.addActionSet("com.elsanex.designer.viewActionSet");
		layout.addActionSet("com.elsanex.designer.wizardActionSet");
		layout.addActionSet("com.elsanex.designer.spacingActionSet");
		layout.addActionSet("com.elsanex.designer.borderActionSet");
		layout.addActionSet("com.elsanex.designer.nudgeActionSet");

	}

}
