/*
 * Builds and manages the menus, tool bar items and retarget actions of the report editor, and
 * points them at whichever designer page is active. During init, createActions registers every
 * retarget action in a private registry, listens for part changes on the page and records each id
 * as a global action id, before the superclass builds the menus and tool bars from that registry.
 * When the editor changes, accept asks the active DesignerEditor for its own ActionRegistry and
 * ZoomManager, then binds every recorded global id and the zoom combo to them. Tool bar combos go
 * into cool bar items found by id when they exist, and dispose removes only the items it kept
 * references to.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.Callback;
import com.elsanex.designer.FontNameComboContribution;
import com.elsanex.designer.FontSizeAction;
import com.elsanex.designer.BoxSettingsAction;
import com.elsanex.designer.ZOrderRetargetAction;
import com.elsanex.designer.AlignTextAction2;
import com.elsanex.designer.VerticalSpaceAction2;
import com.elsanex.designer.AlignTextAction3;
import com.elsanex.designer.AlignBandRetargetAction;
import com.elsanex.designer.ToggleBorderRetargetAction;
import com.elsanex.designer.FontStyleAction;
import com.elsanex.designer.HorizontalSpaceAction;
import com.elsanex.designer.DesignerEditor;
import com.elsanex.designer.MultiPartEditor;
import com.elsanex.designer.FormatComboItem;
import com.elsanex.designer.AlignmentRetargetAction;
import com.elsanex.designer.StackAction;
import com.elsanex.designer.NudgeRetargetAction;
import com.elsanex.designer.NudgeSizeRetargetAction;
import com.elsanex.designer.MoveAction2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IActionBars2;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * ReportEditor.ActionBarContributor
 * 
 * This class manages the report editor's action bars.
 * 
 */
public class ReportEditorActionBarContributor
		extends EditorActionBarContributor
		implements Callback {

	/** Action registry for this contributor **/
	private ActionRegistry actionRegistry = new ActionRegistry();

	/** Retarget actions managed by this contributor **/
	private List retargetActions = new ArrayList();

	/** Ids of the global actions managed by this contributor **/
	private List globalActionIds = new ArrayList();

	/* Toolbar items contributed by this contributor */
	private IToolBarManager formatToolBarManager;
	/**
	 * The next three fields are assigned only when the format cool bar item is found, all three in
	 * the same branch, so dispose can treat a non-null formatToolBarManager as proof that they are
	 * all set.
	 */
	private FontNameComboContribution fontNameComboContribution;
	private Separator formatSeparator;
	private FormatComboItem formatItem;

	/**
	 * Set from the view cool bar item. zoomComboItem stays null when that item already holds a
	 * zoom widget, and then both dispose and accept skip the zoom combo.
	 */
	private IToolBarManager viewToolBarManager;
	private ZoomComboContributionItem zoomComboItem;

	/**
	 * Class constructor.
	 */
	public ReportEditorActionBarContributor() {
		super();
	}

	/**
	 * Create all the actions.
	 */
	private void createActions() {

		// One variable is reused for each action that needs an action definition id set before
		// registration. The actions with no definition id are passed straight to
		// addRetargetAction.
		RetargetAction action = null;

		// Add common edit menu items
		action = new LabelRetargetAction(ActionFactory.CUT.getId(), "Cut");
		// The definition id links the action to the workbench command of the same id, so that
		// command's key binding triggers it.
		action.setActionDefinitionId("org.eclipse.ui.edit.cut");
		addRetargetAction(action);

		action = new LabelRetargetAction(ActionFactory.COPY.getId(), "Copy");
		action.setActionDefinitionId("org.eclipse.ui.edit.copy");
		addRetargetAction(action);

		action = new LabelRetargetAction(ActionFactory.PASTE.getId(), "Paste");
		action.setActionDefinitionId("org.eclipse.ui.edit.paste");
		addRetargetAction(action);

		action = new UndoRetargetAction();
		action.setActionDefinitionId("org.eclipse.ui.edit.undo");
		addRetargetAction(action);

		action = new RedoRetargetAction();
		action.setActionDefinitionId("org.eclipse.ui.edit.redo");
		addRetargetAction(action);

		action = new DeleteRetargetAction();
		action.setActionDefinitionId("org.eclipse.ui.edit.delete");
		addRetargetAction(action);

		action = new RetargetAction(ActionFactory.SELECT_ALL.getId(), "Select &All");
		action.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
		addRetargetAction(action);

		// Add retarget actions
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.LEFT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.CENTER));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.RIGHT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.TOP));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.MIDDLE));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.BOTTOM));
		addRetargetAction(new AlignBandRetargetAction(PositionConstants.LEFT));
		addRetargetAction(new AlignBandRetargetAction(PositionConstants.CENTER));
		addRetargetAction(new AlignBandRetargetAction(PositionConstants.RIGHT));
		addRetargetAction(new AlignBandRetargetAction(PositionConstants.TOP));
		addRetargetAction(new AlignBandRetargetAction(PositionConstants.MIDDLE));
		addRetargetAction(new AlignBandRetargetAction(PositionConstants.BOTTOM));
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());
		addRetargetAction(new FontStyleAction(1));
		addRetargetAction(new FontStyleAction(2));
		addRetargetAction(new FontStyleAction(4));
		addRetargetAction(new FontStyleAction(8));
		addRetargetAction(new AlignTextAction2(1));
		addRetargetAction(new AlignTextAction2(2));
		addRetargetAction(new AlignTextAction2(3));
		addRetargetAction(new AlignTextAction2(4));
		addRetargetAction(new AlignTextAction3(1));
		addRetargetAction(new AlignTextAction3(2));
		addRetargetAction(new AlignTextAction3(3));
		addRetargetAction(new FontSizeAction(2));
		addRetargetAction(new FontSizeAction(1));
		addRetargetAction(new ZOrderRetargetAction(3));
		addRetargetAction(new ZOrderRetargetAction(2));
		addRetargetAction(new ZOrderRetargetAction(1));
		addRetargetAction(new ZOrderRetargetAction(0));
		addRetargetAction(new StackAction(true));
		addRetargetAction(new StackAction(false));
		addRetargetAction(new MoveAction2(true));
		addRetargetAction(new MoveAction2(false));
		addRetargetAction(new NudgeRetargetAction(1));
		addRetargetAction(new NudgeRetargetAction(4));
		addRetargetAction(new NudgeRetargetAction(16));
		addRetargetAction(new NudgeRetargetAction(8));
		addRetargetAction(new NudgeSizeRetargetAction(1));
		addRetargetAction(new NudgeSizeRetargetAction(4));
		addRetargetAction(new NudgeSizeRetargetAction(16));
		addRetargetAction(new NudgeSizeRetargetAction(8));
		addRetargetAction(new HorizontalSpaceAction(0));
		addRetargetAction(new HorizontalSpaceAction(1));
		addRetargetAction(new HorizontalSpaceAction(2));
		addRetargetAction(new HorizontalSpaceAction(3));
		addRetargetAction(new VerticalSpaceAction2(0));
		addRetargetAction(new VerticalSpaceAction2(1));
		addRetargetAction(new VerticalSpaceAction2(2));
		addRetargetAction(new VerticalSpaceAction2(3));

		action = new LabelRetargetAction("com.elsanex.designer.matchWidth", "Same Width");
		action.setActionDefinitionId("com.elsanex.designer.matchWidth");
		addRetargetAction(action);

		action = new LabelRetargetAction("com.elsanex.designer.matchHeight", "Same Height");
		action.setActionDefinitionId("com.elsanex.designer.matchHeight");
		addRetargetAction(action);

		action = new LabelRetargetAction("com.elsanex.designer.matchSize", "Same Size");
		action.setActionDefinitionId("com.elsanex.designer.matchSize");
		addRetargetAction(action);

		// The third argument 2 is the value of IAction.AS_CHECK_BOX, so these toggles show a
		// checked state rather than acting as push buttons.
		action = new RetargetAction("com.elsanex.designer.toggleMarginsVisibility", "Show Margins", 2);
		action.setActionDefinitionId("com.elsanex.designer.toggleMarginsVisibility");
		addRetargetAction(action);

		action = new RetargetAction("com.elsanex.designer.toggleRulersVisibility", "Show Rulers", 2);
		action.setActionDefinitionId("com.elsanex.designer.toggleRulersVisibility");
		addRetargetAction(action);

		action = new RetargetAction("com.elsanex.designer.toggleSnapToGuides", "Snap To Guides", 2);
		action.setActionDefinitionId("com.elsanex.designer.toggleSnapToGuides");
		addRetargetAction(action);

		action = new RetargetAction("com.elsanex.designer.toggleGridVisibility", "Show Grid", 2);
		action.setActionDefinitionId("com.elsanex.designer.toggleGridVisibility");
		addRetargetAction(action);

		action = new RetargetAction("com.elsanex.designer.toggleSnapToGrid", "Snap To Grid", 2);
		action.setActionDefinitionId("com.elsanex.designer.toggleSnapToGrid");
		addRetargetAction(action);

		action = new RetargetAction("com.elsanex.designer.gridSize", "Grid Size...");
		action.setActionDefinitionId("com.elsanex.designer.gridSize");
		addRetargetAction(action);

		action = new LabelRetargetAction("com.elsanex.designer.queryWizard", "Field Wizard...");
		action.setActionDefinitionId("com.elsanex.designer.queryWizard");
		addRetargetAction(action);

		action = new LabelRetargetAction("com.elsanex.designer.formatField", "Format Field...");
		action.setActionDefinitionId("com.elsanex.designer.formatField");
		addRetargetAction(action);

		action = new LabelRetargetAction("com.elsanex.designer.convertStaticText", "Convert To Text Field");
		action.setActionDefinitionId("com.elsanex.designer.convertStaticText");
		addRetargetAction(action);

		action = new LabelRetargetAction("com.elsanex.designer.properties", "Properties");
		action.setActionDefinitionId("com.elsanex.designer.properties");
		addRetargetAction(action);

		action = new LabelRetargetAction("com.elsanex.designer.group", "Group");
		action.setActionDefinitionId("com.elsanex.designer.group");
		addRetargetAction(action);

		action = new LabelRetargetAction("com.elsanex.designer.ungroup", "Ungroup");
		action.setActionDefinitionId("com.elsanex.designer.ungroup");
		addRetargetAction(action);

		action = new RetargetAction("com.elsanex.designer.pageSettings", "Page Settings...");
		action.setActionDefinitionId("com.elsanex.designer.pageSettings");
		addRetargetAction(action);

		action = new RetargetAction("com.elsanex.designer.export", "Report Export...");
		action.setActionDefinitionId("com.elsanex.designer.export");
		addRetargetAction(action);

		addRetargetAction(new ToggleBorderRetargetAction(0));
		addRetargetAction(new ToggleBorderRetargetAction(1));
		addRetargetAction(new ToggleBorderRetargetAction(2));
		addRetargetAction(new ToggleBorderRetargetAction(3));
		addRetargetAction(new ToggleBorderRetargetAction(4));
		addRetargetAction(new BoxSettingsAction());

		action = new RetargetAction("com.elsanex.designer.changeChartType", "Change Chart Type...");
		action.setActionDefinitionId("com.elsanex.designer.changeChartType");
		addRetargetAction(action);

	}

	/**
	 * Register this contributor for the global actions Print.
	 */
	private void addPrintAction() {
		// Print is only recorded as a global id and gets no retarget action, so accept still
		// routes the editor's print action to the workbench Print command.
		addGlobalActionId(ActionFactory.PRINT.getId());
	}

	/**
	 * Initialise the contributions - called by Eclipse.
	 */
	public void init(
			IActionBars bars) {
		// Actions must be in the registry before super.init runs, because
		// EditorActionBarContributor.init calls contributeToMenu, and that method looks every menu
		// entry up by id in the same registry.
		createActions();
		addPrintAction();
		super.init(bars);

		// Setup ToolBarManagers
		IToolBarManager tbm = bars.getToolBarManager();
		// Only IActionBars2 exposes a cool bar. When it is absent, cb stays null and setupToolBars
		// falls back to the plain tool bar.
		ICoolBarManager cb = null;
		if (bars instanceof IActionBars2) {
			cb = ((IActionBars2) bars).getCoolBarManager();
		}
		setupToolBars(tbm, cb);
	}

	/**
	 * Setup the ToolBarManagers for the format and zoom toolbars.
	 */
	private void setupToolBars(IToolBarManager tbm, ICoolBarManager cb) {

		// If the format action set's cool bar item exists, the font name and format combos go
		// before its "Format1" entry when there is one and are appended otherwise. The references
		// are kept so that dispose can remove them.
		formatToolBarManager = findToolBarManager(cb, "com.elsanex.designer.formatActionSet");
		if (formatToolBarManager != null) {
			if (formatToolBarManager.find("Format1") != null) {
				formatToolBarManager.insertBefore("Format1", fontNameComboContribution = new FontNameComboContribution(getPage()));
				formatToolBarManager.insertBefore("Format1", formatSeparator = new Separator());
				formatToolBarManager.insertBefore("Format1", formatItem = new FormatComboItem(getPage()));
			} else {
				formatToolBarManager.add(fontNameComboContribution = new FontNameComboContribution(getPage()));
				formatToolBarManager.add(formatSeparator = new Separator());
				formatToolBarManager.add(formatItem = new FormatComboItem(getPage()));
			}
		} else {
			// Fallback without a format cool bar item: the combos go onto the editor's own tool
			// bar and no references are kept, so dispose does not remove or dispose them.
			tbm.add(new FontNameComboContribution(getPage()));
			tbm.add(new Separator());
			tbm.add(new FormatComboItem(getPage()));
		}

		viewToolBarManager = findToolBarManager(cb, "com.elsanex.designer.viewActionSet");
		if (viewToolBarManager != null) {
			// The zoom combo is added only if the view tool bar has no GEF zoom widget yet. This
			// prevents a second combo, and it leaves zoomComboItem null.
			if (viewToolBarManager.find("org.eclipse.gef.zoom_widget") == null) {
				if (viewToolBarManager.find("View1") != null) {
					viewToolBarManager.insertBefore("View1", zoomComboItem = new ZoomComboContributionItem(getPage()));
				} else {
					viewToolBarManager.add(zoomComboItem = new ZoomComboContributionItem(getPage()));
				}
			}
		} else {
			// In the fallback case the zoom combo is kept in zoomComboItem, so accept still gives
			// it a zoom manager, but dispose does not remove it because viewToolBarManager is
			// null.
			tbm.add(new Separator());
			tbm.add(zoomComboItem = new ZoomComboContributionItem(getPage()));
		}

	}

	/**
	 * Returns the tool bar manager of the cool bar item with the given id. It returns null when
	 * there is no cool bar or no such item, and each caller takes that null as the signal to use
	 * the plain tool bar.
	 */
	private IToolBarManager findToolBarManager(ICoolBarManager cb, String id) {

		// Without a cool bar the plain tool bar is used instead
		if (cb == null) {
			return null;
		}
		IContributionItem toolBarItem = cb.find(id);
		if (toolBarItem == null) {
			return null;
		}
		return ((ToolBarContributionItem) toolBarItem).getToolBarManager();
	}

	/**
	 * Clean up when the contributor is disposed.
	 */
	public void dispose() {
		// Each retarget action is removed as a page part listener before it is disposed. After
		// this call the action list and registry are null, so no later method here may use them.
		super.dispose();
		disposeRetargetActions();

		if (formatToolBarManager != null) {
			// Every contribution is removed from the manager before it is disposed, so the shared
			// cool bar never keeps a disposed widget. The separator has no dispose step here.
			formatToolBarManager.remove(fontNameComboContribution);
			fontNameComboContribution.dispose();
			fontNameComboContribution = null;
			formatToolBarManager.remove(formatSeparator);
			formatSeparator = null;
			formatToolBarManager.remove(formatItem);
			formatItem.dispose();
			formatItem = null;
		}

		// zoomComboItem is checked on its own because the view item may exist while the zoom combo
		// was skipped after an existing zoom widget was found.
		if ((viewToolBarManager != null) && (zoomComboItem != null)) {
			viewToolBarManager.remove(zoomComboItem);
			zoomComboItem.dispose();
			zoomComboItem = null;
		}

	}

	/**
	 * Called by the Eclipse framework before it populates the
	 * menu.
	 * @param menuManager The main menu manager.
	 */
	public void contributeToMenu(
			IMenuManager menuManager) {
		// Every entry is fetched from this contributor's registry by id, so only ids that
		// createActions registered produce a working item. The retarget actions then forward to
		// the active editor's handler.
		super.contributeToMenu(menuManager);

		// Add Format menu
		MenuManager formatMenu = new MenuManager("&Format");

		MenuManager alignMenu = new MenuManager("A&lign");
		alignMenu.add(getAction2("com.elsanex.designer.alignLeft"));
		alignMenu.add(getAction2("com.elsanex.designer.alignCenter"));
		alignMenu.add(getAction2("com.elsanex.designer.alignRight"));
		alignMenu.add(new Separator());
		alignMenu.add(getAction2("com.elsanex.designer.alignTop"));
		alignMenu.add(getAction2("com.elsanex.designer.alignMiddle"));
		alignMenu.add(getAction2("com.elsanex.designer.alignBottom"));
		formatMenu.add(alignMenu);

		MenuManager alignBandMenu = new MenuManager("Align in &Container");
		alignBandMenu.add(getAction2("com.elsanex.designer.alignBandLeft"));
		alignBandMenu.add(getAction2("com.elsanex.designer.alignBandCenter"));
		alignBandMenu.add(getAction2("com.elsanex.designer.alignBandRight"));
		alignBandMenu.add(new Separator());
		alignBandMenu.add(getAction2("com.elsanex.designer.alignBandTop"));
		alignBandMenu.add(getAction2("com.elsanex.designer.alignBandMiddle"));
		alignBandMenu.add(getAction2("com.elsanex.designer.alignBandBottom"));
		formatMenu.add(alignBandMenu);

		MenuManager arrangeMenu = new MenuManager("&Arrange");
		arrangeMenu.add(getAction2("com.elsanex.designer.bringToFront"));
		arrangeMenu.add(getAction2("com.elsanex.designer.bringForward"));
		arrangeMenu.add(getAction2("com.elsanex.designer.sendBackward"));
		arrangeMenu.add(getAction2("com.elsanex.designer.sendToBack"));
		arrangeMenu.add(new Separator());
		arrangeMenu.add(getAction2("com.elsanex.designer.stackLeftToRight"));
		arrangeMenu.add(getAction2("com.elsanex.designer.stackRightToLeft"));
		formatMenu.add(arrangeMenu);

		MenuManager sizeMenu = new MenuManager("&Size");
		sizeMenu.add(getAction2("com.elsanex.designer.matchWidth"));
		sizeMenu.add(getAction2("com.elsanex.designer.matchHeight"));
		sizeMenu.add(getAction2("com.elsanex.designer.matchSize"));
		formatMenu.add(sizeMenu);

		MenuManager hspaceMenu = new MenuManager("&Space Horizontally");
		hspaceMenu.add(getAction2("com.elsanex.designer.hspaceEqual"));
		hspaceMenu.add(getAction2("com.elsanex.designer.hspaceIncrease"));
		hspaceMenu.add(getAction2("com.elsanex.designer.hspaceDecrease"));
		hspaceMenu.add(getAction2("com.elsanex.designer.hspaceRemove"));
		formatMenu.add(hspaceMenu);

		MenuManager vspaceMenu = new MenuManager("&Space Vertically");
		vspaceMenu.add(getAction2("com.elsanex.designer.vspaceEqual"));
		vspaceMenu.add(getAction2("com.elsanex.designer.vspaceIncrease"));
		vspaceMenu.add(getAction2("com.elsanex.designer.vspaceDecrease"));
		vspaceMenu.add(getAction2("com.elsanex.designer.vspaceRemove"));
		formatMenu.add(vspaceMenu);

		// The Format menu is placed right after the workbench menu with id "edit".
		menuManager.insertAfter("edit", formatMenu);

	}

	/**
	 * Called by the Eclipse framework when the active editor is changed.
	 */
	public void setActiveEditor(
			IEditorPart editor) {
		// Get the design editor from the active part of the multi editor page

		MultiPartEditor multiEditor = (MultiPartEditor) editor;
		// The editor is cast to MultiPartEditor, so this contributor assumes it is attached only
		// to that editor type. Nothing is rebound while no inner part is active.
		if (multiEditor.getActivePart() != null) {
			accept(multiEditor.getActivePart());
		}

	}

	/**
	 * Fetch the action registry from the DesignerEditor.
	 */
	public void accept(
			DesignerEditor editor) {

		// Class objects for the adapter lookups are loaded by name only once and cached in static
		// fields that every instance of this contributor shares.
		if (editor instanceof IAdaptable) {
			Object o = ((IAdaptable) editor).getAdapter(ReportEditorActionBarContributor.actionRegistryClass == null
					? (ReportEditorActionBarContributor.actionRegistryClass = loadClass("org.eclipse.gef.ui.actions.ActionRegistry"))
					: ReportEditorActionBarContributor.actionRegistryClass);
			// This registry belongs to the designer editor, not to this contributor. Its actions
			// become the handlers that the retarget actions in this contributor forward to.
			ActionRegistry reg = (ActionRegistry) o;
			if (reg != null) {
				IActionBars bars = getActionBars();

				// Every recorded id is rebound, including ids the editor has no action for. In
				// that case reg.getAction returns null, which clears the previous editor's
				// handler, so no stale action is left active.
				for (int i = 0; i < globalActionIds.size(); i++) {
					String id = (String) globalActionIds.get(i);
					bars.setGlobalActionHandler(id, reg.getAction(id));
				}
				// Makes the workbench see the new handlers now, so retarget actions update their
				// enabled state for the new editor.
				getActionBars().updateActionBars();
			}

			// The zoom manager from the editor's adapter is passed even when it is null, and this
			// detaches the combo from the previous editor's zoom.
			if (zoomComboItem != null) {
				o = ((IAdaptable) editor).getAdapter(zoomManagerClass == null
						? (zoomManagerClass = loadClass("org.eclipse.gef.editparts.ZoomManager"))
						: zoomManagerClass);
				ZoomManager zoomManager = (ZoomManager) o;

				zoomComboItem.setZoomManager(zoomManager);
			}
		}

	}

	/**
	 * Register an action with this contributor's action registry.
	 */
	private void registerAction2(
			IAction action) {
		// Puts the action in this contributor's own registry, which getAction2 later reads when
		// the menus are built.
		getActionRegistry().registerAction((IAction) action);
	}

	/**
	 * Add an ID for a global action. Global actions, such as cut
	 * copy, and paste are managed by this contributor.
	 */
	private void addGlobalActionId(
			String actionId) {
		// The list keeps insertion order and is not checked for duplicates. accept walks all of it
		// each time the active editor changes.
		globalActionIds.add(actionId);
	}

	/**
	 * Add a retarget action and keep a reference to it.
	 */
	private void addRetargetAction(
			RetargetAction action) {
		// A retarget action must follow part activation to find the active part's handler, so each
		// one is registered as a page part listener and its id is added to the global ids that
		// accept binds.
		registerAction2((IAction) action);
		retargetActions.add(action);
		getPage().addPartListener(action);
		addGlobalActionId(action.getId());
	}

	/**
	 * Dispose all retarget actions.
	 */
	private void disposeRetargetActions() {
		// Iterates by index over the raw list. Each action is removed from the page listeners
		// before it is disposed, so that part events stop reaching it.
		for (int i = 0; i < retargetActions.size(); i++) {
			RetargetAction action = (RetargetAction) retargetActions.get(i);
			getPage().removePartListener(action);
			action.dispose();
		}
		// The registry is disposed after the loop, and both fields are then set to null.
		actionRegistry.dispose();
		retargetActions = null;
		actionRegistry = null;

	}

	/**
	 * Get an action by its Id.
	 */
	private IAction getAction2(
			String actionId) {
		// Returns whatever the registry holds for the id, which is null if createActions did not
		// register it.
		return getActionRegistry().getAction(actionId);
	}

	/**
	 * Get the action registry for this contributor.
	 */
	private ActionRegistry getActionRegistry() {
		return actionRegistry;
	}
	/**
	 * Holds the ActionRegistry class, loaded on first use by accept through loadClass. It is
	 * public and static, so every contributor instance shares the same value.
	 */
	public static Class actionRegistryClass;

	/**
	 * Load a class by name.
	 */
	public static Class loadClass(
			String className) {
		// Looks the class up with Class.forName. A missing class becomes a NoClassDefFoundError,
		// which is unchecked, so callers need no catch block.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
	/**
	 * Holds the ZoomManager class, filled the same lazy way as actionRegistryClass the first time
	 * accept sets up the zoom combo.
	 */
	public static Class zoomManagerClass;
}
