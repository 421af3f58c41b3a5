/*
 * Lays out the initial perspective around the editor area. A left column is split into a
 * navigator/outline folder above a properties folder. A folder below holds problems and tasks, and
 * a placeholder on the right is reserved for the palette view. It also registers the view and
 * new-wizard shortcuts and turns on the designer's action sets. Later folders are placed relative
 * to ids created earlier, such as "topLeft", so the order of the steps matters.
 */
package com.elsanex.designer.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Factory for creating the ElsaNex perspective.
 */
public class PerspectiveFactory implements IPerspectiveFactory {
    /**
     * See the general contract in {@link IPerspectiveFactory}.
     * @param  layout  page layout
     */
    public void createInitialLayout(IPageLayout layout) {
        IFolderLayout folder;
        String editorArea;
        
        editorArea = layout.getEditorArea();
        
        // The ratio is the share kept by the left or top part, so this folder takes 28% of the
        // editor area's width.
        folder = layout.createFolder("topLeft", IPageLayout.LEFT, 0.28f, editorArea);
        folder.addView(IPageLayout.ID_RES_NAV);
        folder.addView(IPageLayout.ID_OUTLINE);
        
        // "topLeft" must already exist at this point; the 0.5 ratio splits that column evenly,
        // with properties below.
        folder = layout.createFolder("bottomLeft", IPageLayout.BOTTOM, 0.5f, "topLeft");
        folder.addView(IPageLayout.ID_PROP_SHEET);
        
        // At 0.7 the reference part keeps 70% of the height and this folder takes the bottom 30%.
        folder = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.7f, "org.eclipse.ui.editorss");
        folder.addView(IPageLayout.ID_PROBLEM_VIEW);
        folder.addView(IPageLayout.ID_TASK_LIST);
        
        // show view shortcuts
        layout.addShowViewShortcut(IPageLayout.ID_RES_NAV);
        // These shortcuts put the listed views on the Show View menu without opening them.
        layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
        layout.addShowViewShortcut(IPageLayout.ID_TASK_LIST);
        layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);
        layout.addShowViewShortcut(IPageLayout.ID_RES_NAV);
        layout.addShowViewShortcut("org.eclipse.gef.ui.palette_view");
        layout.addShowViewShortcut("org.eclipse.ui.console.ConsoleView");
        layout.addShowViewShortcut("org.eclipse.pde.runtime.LogView");
        
        // A placeholder opens nothing at first; when the palette view is opened, it docks to the
        // right, with the editor area keeping 84% of the width.
        layout.addPlaceholder("org.eclipse.gef.ui.palette_view", IPageLayout.RIGHT, 0.84f, editorArea);

        // new shortcuts
        layout.addNewWizardShortcut("com.elsanex.designer.wizards.NewReportWizard");

        // action sets
        layout.addActionSet("com.elsanex.designer.editActionSet");
        // Each action set added here is visible whenever this perspective is active.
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
