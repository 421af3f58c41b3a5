/*
 * Builds the designer's right-click menu from actions held in a GEF action registry. The
 * constructor stores the registry. Then buildContextMenu lays down a fixed sequence of named
 * separator groups and reads the viewer's current selection to decide whether the grid, query and
 * page-setting entries apply. It then appends each listed action that reports itself enabled into
 * one of those groups, nesting the alignment, arrangement, sizing, spacing and band actions in
 * submenus. The order of the groups, not the order of the append calls, fixes where each section
 * sits in the finished menu.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.ActionIds;
import com.elsanex.designer.ContainerPart2;
import com.elsanex.designer.ElementEditPart;
import com.elsanex.designer.DesignerPageEditPart;
import com.elsanex.designer.PageEditPart;

import java.util.List;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.actions.ActionFactory;

// Context Menu Provider for Designer Actions
public final class DesignerContextMenuProvider extends ContextMenuProvider {
    
    /**
     * Source of every action the menu shows: each entry in buildContextMenu is fetched from here
     * by its id, so those actions need to be registered before the menu is first built.
     */
    private ActionRegistry actionRegistry;
    
    /**
     * The viewer goes to ContextMenuProvider, whose getViewer() later supplies the selection that
     * buildContextMenu inspects.
     */
    public DesignerContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
        super(viewer);
        this.actionRegistry = registry;
    }

    /**
     * Adds the same eleven named groups, in the same order, that buildContextMenu lays down
     * inline; a group has to exist in the menu before appendToGroup can target it.
     */
    private static final void addGroupSeparators(IMenuManager manager) {
        manager.add(new Separator("org.eclipse.gef.group.undo"));
        manager.add(new Separator("org.eclipse.gef.group.copy"));
        manager.add(new Separator("org.eclipse.gef.group.print"));
        manager.add(new Separator("org.eclipse.gef.group.edit"));
        manager.add(new Separator("align"));
        manager.add(new Separator("org.eclipse.gef.group.view"));
        manager.add(new Separator("org.eclipse.gef.group.find"));
        manager.add(new Separator("group.add"));
        manager.add(new Separator("org.eclipse.gef.group.rest"));
        manager.add(new Separator("additions"));
        manager.add(new Separator("org.eclipse.gef.group.save"));
    }


    /**
     * Runs each time the menu is about to be shown, so the selection and every isEnabled check are
     * read fresh on each showing. The separators must come first, because appendToGroup rejects a
     * group id the menu does not yet hold.
     */
    public final void buildContextMenu(IMenuManager menu) {
        IAction a;
        
        // Add Standard Menu Separators...
        menu.add(new Separator("org.eclipse.gef.group.undo"));
        // Groups are shown in the order they are added here, and an item's position follows its
        // group. So Cut/Copy, although appended near the end, still appear right after Undo/Redo.
        menu.add(new Separator("org.eclipse.gef.group.copy"));
        menu.add(new Separator("org.eclipse.gef.group.print"));
        menu.add(new Separator("org.eclipse.gef.group.edit"));
        menu.add(new Separator("align"));
        menu.add(new Separator("org.eclipse.gef.group.view"));
        menu.add(new Separator("org.eclipse.gef.group.find"));
        menu.add(new Separator("group.add"));
        menu.add(new Separator("org.eclipse.gef.group.rest"));
        menu.add(new Separator("additions"));
        menu.add(new Separator("org.eclipse.gef.group.save"));


        // Undo / Redo...
        menu.appendToGroup("org.eclipse.gef.group.undo", actionRegistry.getAction(ActionFactory.UNDO.getId()));
        // Undo and Redo are appended without an isEnabled test, so they always appear, greyed out
        // when there is nothing to undo or redo.
        menu.appendToGroup("org.eclipse.gef.group.undo", actionRegistry.getAction(ActionFactory.REDO.getId()));
        
        
        // Selection Specific Items...
        List l = getViewer().getSelectedEditParts();
        // An empty selection switches all three flags on, so a click on blank canvas offers the
        // grid, query and page-setting entries.
        boolean pageActions = l.isEmpty();
        boolean reportActions = pageActions;
        // reportActions and gridActions start from the same empty-selection test as pageActions
        // and are only widened below.
        boolean gridActions = pageActions;
        
        // With exactly one part selected, its type sets the flags; a selection of two or more
        // leaves all three false. Example: a lone ContainerPart2 turns on pageActions and
        // reportActions but leaves gridActions false. The first matching instanceof wins, so
        // reordering the checks changes the outcome for a part that matches more than one type.
        if ((!pageActions) && l.size() == 1) {
            EditPart o = (EditPart) l.get(0);
            if (o instanceof DesignerPageEditPart) {
                pageActions = true;
                reportActions = true;
                gridActions = true;
            } else if (o instanceof PageEditPart) {
                reportActions = true;
                gridActions = true;
            } else if (o instanceof ContainerPart2) {
                pageActions = true;
                reportActions = true;
            } else if (o instanceof ElementEditPart) {
                reportActions = true;
            }
        }
        
        // Once gridActions is set, the three grid entries are appended whether or not they are
        // enabled.
        if (gridActions) {
            menu.appendToGroup("org.eclipse.gef.group.view", actionRegistry.getAction("com.elsanex.designer.toggleGridVisibility"));
            menu.appendToGroup("org.eclipse.gef.group.view", actionRegistry.getAction("com.elsanex.designer.toggleSnapToGrid"));
            menu.appendToGroup("org.eclipse.gef.group.view", actionRegistry.getAction("com.elsanex.designer.gridSize"));
        }
        
        if (reportActions) {
            a = actionRegistry.getAction("com.elsanex.designer.queryWizard");
            // The query wizard needs both reportActions and its own enabled state to appear.
            if (a.isEnabled()) {
                menu.appendToGroup("group.add", a);
            }
        }
        if (pageActions) {
            a = actionRegistry.getAction("com.elsanex.designer.pageSettings");
            // A pageSettings id that is absent from the registry is skipped rather than added.
            if (a != null && a.isEnabled()) {
                menu.appendToGroup("org.eclipse.gef.group.edit", a);
            }
        }

        // Alignment
        MenuManager mgr = new MenuManager("A&lign");
        // Each lookup and its enabled test share one expression; a disabled action is left out of
        // the submenu entirely rather than shown greyed.
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignLeft")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignCenter")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignRight")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignTop")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignMiddle")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignBottom")).isEnabled()) {
            mgr.add(a);
        }
        
        // An empty submenu is never attached, so when none of the six alignment actions is enabled
        // the Align entry does not appear at all.
        if (!mgr.isEmpty()) {
            menu.appendToGroup("align", mgr);
        }

        // Align in container
        mgr = new MenuManager("Align in &Container");
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignBandLeft")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignBandCenter")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignBandRight")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignBandTop")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignBandMiddle")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.alignBandBottom")).isEnabled()) {
            mgr.add(a);
        }
        // Same rule as Align: the container-alignment submenu appears only if at least one of its
        // six actions is enabled.
        if (!mgr.isEmpty()) {
            menu.appendToGroup("align", mgr);
        }

        // Arrange
        mgr = new MenuManager("&Arrange");
        if ((a = actionRegistry.getAction("com.elsanex.designer.bringToFront")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.bringForward")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.sendBackward")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.sendToBack")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.stackLeftToRight")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.stackRightToLeft")).isEnabled()) {
            mgr.add(a);
        }

        // Align, Align in Container, Arrange, Size and both spacing submenus all share the align
        // group and are listed in the order they are appended.
        if (!mgr.isEmpty()) {
            menu.appendToGroup("align", mgr);
        }
        
        // Size
        mgr = new MenuManager("&Size");
        if ((a = actionRegistry.getAction("com.elsanex.designer.matchWidth")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.matchHeight")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.matchSize")).isEnabled()) {
            mgr.add(a);
        }
        if (!mgr.isEmpty()) {
            menu.appendToGroup("align", mgr);
        }
        
        // Horizontal Spacing
        mgr = new MenuManager("&Space Horizontally");
        if ((a = actionRegistry.getAction("com.elsanex.designer.hspaceEqual")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.hspaceIncrease")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.hspaceDecrease")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.hspaceRemove")).isEnabled()) {
            mgr.add(a);
        }
        if (!mgr.isEmpty()) {
            menu.appendToGroup("align", mgr);
        }
        
        // Vertical Spacing
        mgr = new MenuManager("&Space Vertically");
        if ((a = actionRegistry.getAction("com.elsanex.designer.vspaceEqual")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.vspaceIncrease")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.vspaceDecrease")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.vspaceRemove")).isEnabled()) {
            mgr.add(a);
        }
        if (!mgr.isEmpty()) {
            menu.appendToGroup("align", mgr);
        }

        // Bands
        mgr = new MenuManager("Add &Band");
        // The twelve band-creation actions are collected into an Add Band submenu under group.add,
        // ahead of the single creation items appended after it.
        if ((a = actionRegistry.getAction("com.elsanex.designer.createTitle")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createPageHeader")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createColumnHeader")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createDetail")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createColumnFooter")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createPageFooter")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createLastPageFooter")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createSummary")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createGroupHeader")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createGroupFooter")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createBackground")).isEnabled()) {
            mgr.add(a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createNoData")).isEnabled()) {
            mgr.add(a);
        }
        
        // If no band can currently be created, the Add Band submenu is omitted.
        if (!mgr.isEmpty()) {
            menu.appendToGroup("group.add", mgr);
        }
    
        // Structural    
        if ((a = actionRegistry.getAction("com.elsanex.designer.createDataset")).isEnabled()) {
            // Structural creation actions go straight into group.add rather than into a submenu,
            // so each enabled one is a top-level entry in the order written here.
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createFont")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createTemplate")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createStyle")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createConditionalStyle")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createField")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createGroup")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createParameter")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createSubreportParameter")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createSubreportReturnValue")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createVariable")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createElementGroup")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.importParametersWizard")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        
        // Element-creation ids come from a shared array, and each enabled one is appended in array
        // order, between importParametersWizard and the crosstab entries; an empty array adds
        // nothing.
        String[] addElIds = ActionIds.ADD_ELEMENT_ACTION_IDS;
        for (int n = 0; n < addElIds.length; n++) {
            if ((a = actionRegistry.getAction(addElIds[n])).isEnabled()) {
                menu.appendToGroup("group.add", a);
            }
        }

        // The four crosstab creation entries close group.add, each shown only when enabled.
        if ((a = actionRegistry.getAction("com.elsanex.designer.createCrosstabParameter")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createCrosstabMeasure")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createCrosstabRowGroup")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }
        if ((a = actionRegistry.getAction("com.elsanex.designer.createCrosstabColumnGroup")).isEnabled()) {
            menu.appendToGroup("group.add", a);
        }


        // Copy / Cut / Paste / Delete...
        a = actionRegistry.getAction(ActionFactory.CUT.getId());
        // Clipboard entries are shown only when enabled and line up as Cut, Copy, Paste, Delete in
        // the copy group.
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.copy", a);
        }

        a = actionRegistry.getAction(ActionFactory.COPY.getId());
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.copy", a);
        }

        a = actionRegistry.getAction(ActionFactory.PASTE.getId());
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.copy", a);
        }

        // Delete sits with the clipboard actions in the copy group rather than in edit.
        a = actionRegistry.getAction(ActionFactory.DELETE.getId());
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.copy", a);
        }
        
        
        // Structural Items
        a = actionRegistry.getAction("com.elsanex.designer.group");
        // Group and Ungroup join the edit group after pageSettings, which was appended earlier and
        // therefore sits above them.
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.edit", a);
        }
        a = actionRegistry.getAction("com.elsanex.designer.ungroup");
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.edit", a);
        }

        // Formatting items...
        a = actionRegistry.getAction("com.elsanex.designer.formatField");
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.edit", a);
        }
        // The chart and text formatting entries follow Group/Ungroup in the edit group, each only
        // when enabled.
        a = actionRegistry.getAction("com.elsanex.designer.changeChartType");
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.edit", a);
        }
        a = actionRegistry.getAction("com.elsanex.designer.createChartMeterInterval");
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.edit", a);
        }
        a = actionRegistry.getAction("com.elsanex.designer.createChartAxis");
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.edit", a);
        }
        a = actionRegistry.getAction("com.elsanex.designer.convertStaticText");
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.edit", a);
        }

        // Properties goes into the rest group, which was added after group.add, so it appears
        // below all the creation entries.
        a = actionRegistry.getAction("com.elsanex.designer.properties");
        if (a.isEnabled()) {
            menu.appendToGroup("org.eclipse.gef.group.rest", a);
        }

    }
    
    private ActionRegistry getActionRegistry() {
        return actionRegistry;
    }
    
    /**
     * Swapping the registry changes where the next buildContextMenu looks up every action id.
     */
    private void setActionRegistry(ActionRegistry actionRegistry) {
        this.actionRegistry = actionRegistry;
    }

}
