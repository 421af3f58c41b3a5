/*
 * Builds the report editor's Format menu, tool bar combos and retargetable actions, and routes
 * them to whichever editor panel is active. init first registers the retarget actions in a private
 * ActionRegistry and as page part listeners, then lets the superclass build the menus, then places
 * font-name, font-size and zoom combos into cool-bar tool bars or the editor tool bar. When the
 * active editor or panel changes, onEvent installs that panel's own actions as global handlers for
 * every recorded id and gives the zoom combo the panel's ZoomManager. dispose unregisters and
 * disposes the actions and removes the combos it inserted.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.AlignTextAction3;
import com.elsanex.designer.AlignmentRetargetAction;
import com.elsanex.designer.ArrangeAction;
import com.elsanex.designer.BorderToggleAction;
import com.elsanex.designer.BoxSettingsAction;
import com.elsanex.designer.EditorPanel;
import com.elsanex.designer.FontNameComboManager;
import com.elsanex.designer.FontSizeAction;
import com.elsanex.designer.FontSizeCombo;
import com.elsanex.designer.FontStyleAction2;
import com.elsanex.designer.HorizontalSpaceAction;
import com.elsanex.designer.MatchSizeAction2;
import com.elsanex.designer.ModelEventListener;
import com.elsanex.designer.MoveRetargetAction;
import com.elsanex.designer.MultiPartEditor;
import com.elsanex.designer.NudgeAction2;
import com.elsanex.designer.NudgeSizeAction;
import com.elsanex.designer.StackAction;
import com.elsanex.designer.VSpaceRetargetAction;
import com.elsanex.designer.ZoomAction;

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
 * Acts both as the workbench contributor for the editor and as a ModelEventListener, so a panel
 * switch inside a MultiPartEditor reaches onEvent as well as an editor switch.
 */
public class ReportEditorActionBarContributor extends EditorActionBarContributor
		implements ModelEventListener
{

	/**
	 * Holds this contributor's own retarget actions by id; contributeToMenu looks its entries up
	 * here, so the menu always shows these forwarding actions rather than any panel's concrete
	 * ones. It is nulled in dispose.
	 */
	private ActionRegistry actionRegistry = new ActionRegistry();

	/**
	 * Keeps the retarget actions in registration order so disposeRetargetActions can remove each
	 * one as a part listener before disposing it.
	 */
	private List retargetActions = new ArrayList();

	// ids of the actions whose global handlers follow the active editor panel
	private List globalActionIds = new ArrayList();

	/**
	 * The format and view fields are set only when the matching cool-bar tool bar exists, and
	 * dispose uses them to remove exactly the items that were inserted there.
	 */
	private IToolBarManager formatToolBar;
	private FontNameComboManager formatItem;
	private Separator formatSeparator;
	private FontSizeCombo formatSecondaryItem;

	private IToolBarManager viewToolBar;
	private ZoomComboContributionItem zoomCombo;
	
	/**
	 * Creates every retarget action and passes each through addRetargetAction, either directly or
	 * through registerAction. After init the global id list holds 83 entries: 82 from this method
	 * plus the print id.
	 */
	private void addDefaultActions()
	{
		LabelRetargetAction cutAction;
		(cutAction = new LabelRetargetAction(ActionFactory.CUT.getId(), "Cut"))
			.setActionDefinitionId("org.eclipse.ui.edit.cut");
		addRetargetAction(cutAction);
		
		LabelRetargetAction copyAction;
		(copyAction = new LabelRetargetAction(ActionFactory.COPY.getId(), "Copy"))
			.setActionDefinitionId("org.eclipse.ui.edit.copy");
		addRetargetAction(copyAction);

		LabelRetargetAction pasteAction;
		(pasteAction = new LabelRetargetAction(ActionFactory.PASTE.getId(), "Paste"))
			.setActionDefinitionId("org.eclipse.ui.edit.paste");		
		addRetargetAction(pasteAction);
		
		UndoRetargetAction undoAction;
		(undoAction = new UndoRetargetAction()).setActionDefinitionId("org.eclipse.ui.edit.undo");
		addRetargetAction(undoAction);
		
		RedoRetargetAction redoAction;
		(redoAction = new RedoRetargetAction()).setActionDefinitionId("org.eclipse.ui.edit.redo");
		addRetargetAction(redoAction);
		
		DeleteRetargetAction deleteAction;
		(deleteAction = new DeleteRetargetAction()).setActionDefinitionId("org.eclipse.ui.edit.delete");
		addRetargetAction(deleteAction);
		
		RetargetAction selectAllAction;
		(selectAllAction = new RetargetAction(ActionFactory.SELECT_ALL.getId(), "Select &All"))
			.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
		addRetargetAction(selectAllAction);

		// PositionConstants values select the side or axis each alignment action works on.
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.LEFT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.CENTER));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.RIGHT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.TOP));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.MIDDLE));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.BOTTOM));

		// Both registerAction and addRetargetAction end in addRetargetAction, so these also become
		// global ids that follow the active panel.
		registerAction(new ZoomAction(1));
		registerAction(new ZoomAction(2));
		registerAction(new ZoomAction(4));
		registerAction(new ZoomAction(8));
		registerAction(new ZoomAction(16));
		registerAction(new ZoomAction(32));
		
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());

		registerAction(new FontStyleAction2(PositionConstants.LEFT));
		registerAction(new FontStyleAction2(PositionConstants.CENTER));
		registerAction(new FontStyleAction2(PositionConstants.RIGHT));
		registerAction(new FontStyleAction2(PositionConstants.TOP));
		
		registerAction(new MatchSizeAction2(1));
		registerAction(new MatchSizeAction2(2));
		registerAction(new MatchSizeAction2(3));
		registerAction(new MatchSizeAction2(4));

		registerAction(new AlignTextAction3(1));
		registerAction(new AlignTextAction3(2));
		registerAction(new AlignTextAction3(3));
		
		registerAction(new FontSizeAction(2));
		registerAction(new FontSizeAction(1));

		registerAction(new ArrangeAction(3));
		registerAction(new ArrangeAction(2));
		registerAction(new ArrangeAction(1));
		registerAction(new ArrangeAction(0));
		
		registerAction(new StackAction(true));
		registerAction(new StackAction(false));
		
		addRetargetAction(new MoveRetargetAction(true));
		addRetargetAction(new MoveRetargetAction(false));

		registerAction(new NudgeAction2(1));
		registerAction(new NudgeAction2(4));
		registerAction(new NudgeAction2(16));
		registerAction(new NudgeAction2(8));

		registerAction(new NudgeSizeAction(1));
		registerAction(new NudgeSizeAction(4));
		registerAction(new NudgeSizeAction(16));
		registerAction(new NudgeSizeAction(8));
		
		registerAction(new HorizontalSpaceAction(0));
		registerAction(new HorizontalSpaceAction(1));
		registerAction(new HorizontalSpaceAction(2));
		registerAction(new HorizontalSpaceAction(3));

		addRetargetAction(new VSpaceRetargetAction(0));
		addRetargetAction(new VSpaceRetargetAction(1));
		addRetargetAction(new VSpaceRetargetAction(2));
		addRetargetAction(new VSpaceRetargetAction(3));

		// One variable is reused for each action below, because addRetargetAction keeps its own
		// reference.
		RetargetAction retargetAction;
		
		(retargetAction = new LabelRetargetAction("com.elsanex.designer.matchWidth", "Same Width"))
			.setActionDefinitionId("com.elsanex.designer.matchWidth");
		addRetargetAction(retargetAction);

		(retargetAction = new LabelRetargetAction("com.elsanex.designer.matchHeight", "Same Height"))
			.setActionDefinitionId("com.elsanex.designer.matchHeight");
		addRetargetAction(retargetAction);
		
		(retargetAction = new LabelRetargetAction("com.elsanex.designer.matchSize", "Same Size"))
			.setActionDefinitionId("com.elsanex.designer.matchSize");
		addRetargetAction(retargetAction);
		
		(retargetAction = new RetargetAction(
				"com.elsanex.designer.toggleMarginsVisibility", "Show Margins", IAction.AS_CHECK_BOX))
			.setActionDefinitionId("com.elsanex.designer.toggleMarginsVisibility");
		addRetargetAction(retargetAction);
		
		(retargetAction = new RetargetAction(
				"com.elsanex.designer.toggleRulersVisibility", "Show Rulers", IAction.AS_CHECK_BOX))
			.setActionDefinitionId("com.elsanex.designer.toggleRulersVisibility");
		addRetargetAction(retargetAction);

		(retargetAction = new RetargetAction(
				"com.elsanex.designer.toggleSnapToGuides", "Snap To Guides", IAction.AS_CHECK_BOX))
			.setActionDefinitionId("com.elsanex.designer.toggleSnapToGuides");
		addRetargetAction(retargetAction);

		(retargetAction = new RetargetAction(
				"com.elsanex.designer.toggleGridVisibility", "Show Grid", IAction.AS_CHECK_BOX))
			.setActionDefinitionId("com.elsanex.designer.toggleGridVisibility");
		addRetargetAction(retargetAction);

		(retargetAction = new RetargetAction(
				"com.elsanex.designer.toggleSnapToGrid", "Snap To Grid", IAction.AS_CHECK_BOX))
			.setActionDefinitionId("com.elsanex.designer.toggleSnapToGrid");
		addRetargetAction(retargetAction);

		(retargetAction = new RetargetAction(
				"com.elsanex.designer.gridSize", "Grid Size..."))
			.setActionDefinitionId("com.elsanex.designer.gridSize");
		addRetargetAction(retargetAction);

		(retargetAction = new LabelRetargetAction("com.elsanex.designer.queryWizard", "Field Wizard..."))
			.setActionDefinitionId("com.elsanex.designer.queryWizard");
		addRetargetAction(retargetAction);

		(retargetAction = new LabelRetargetAction("com.elsanex.designer.formatField", "Format Field..."))
			.setActionDefinitionId("com.elsanex.designer.formatField");
		addRetargetAction(retargetAction);

		(retargetAction = new LabelRetargetAction("com.elsanex.designer.convertStaticText", "Convert To Text Field"))
			.setActionDefinitionId("com.elsanex.designer.convertStaticText");
		addRetargetAction(retargetAction);

		(retargetAction = new LabelRetargetAction("com.elsanex.designer.properties", "Properties"))
			.setActionDefinitionId("com.elsanex.designer.properties");
		addRetargetAction(retargetAction);

		(retargetAction = new LabelRetargetAction("com.elsanex.designer.group", "Group"))
			.setActionDefinitionId("com.elsanex.designer.group");
		addRetargetAction(retargetAction);

		(retargetAction = new LabelRetargetAction("com.elsanex.designer.ungroup", "Ungroup"))
			.setActionDefinitionId("com.elsanex.designer.ungroup");
		addRetargetAction(retargetAction);

		(retargetAction = new RetargetAction("com.elsanex.designer.pageSettings", "Page Settings..."))
			.setActionDefinitionId("com.elsanex.designer.pageSettings");
		addRetargetAction(retargetAction);

		(retargetAction = new RetargetAction("com.elsanex.designer.export", "Report Export..."))
			.setActionDefinitionId("com.elsanex.designer.export");
		addRetargetAction(retargetAction);

		registerAction(new BorderToggleAction(0));
		registerAction(new BorderToggleAction(1));
		registerAction(new BorderToggleAction(2));
		registerAction(new BorderToggleAction(3));
		registerAction(new BorderToggleAction(4));

		registerAction(new BoxSettingsAction());

		(retargetAction = new RetargetAction("com.elsanex.designer.changeChartType", "Change Chart Type..."))
			.setActionDefinitionId("com.elsanex.designer.changeChartType");
		addRetargetAction(retargetAction);
	}

	/**
	 * Print is recorded only as a global id, with no retarget action, so its handler comes solely
	 * from the active panel's registry in onEvent.
	 */
	private void addPrintAction()
	{
		addGlobalActionId(ActionFactory.PRINT.getId());
	}

	/**
	 * The actions must be registered before super.init, because the superclass init calls
	 * contributeToMenu, which fetches them from the registry by id. getPage is already usable
	 * here, since the workbench supplies the page before calling init(IActionBars).
	 */
	@Override
	public void init(IActionBars bars)
	{
		addDefaultActions();
		addPrintAction();

		super.init(bars);
		
		IToolBarManager toolBar = bars.getToolBarManager();
		// A cool bar exists only when the bars implement IActionBars2; otherwise it stays null and
		// addToolBarItems falls back to the editor tool bar.
		ICoolBarManager coolBar = null;
		if (bars instanceof IActionBars2)
		{
			coolBar = ((IActionBars2)bars).getCoolBarManager();
		}
		addToolBarItems(toolBar, coolBar);
	}

	/**
	 * Prefers the tool bars contributed under the format and view action sets, and puts the combos
	 * ahead of the "Format1" or "View1" marker when that marker exists, otherwise at the end.
	 */
	private void addToolBarItems(IToolBarManager toolBar, ICoolBarManager coolBar)
	{
		formatToolBar = findToolBarManager(coolBar, "com.elsanex.designer.formatActionSet");
		if (formatToolBar != null)
		{
			// For example, if the format tool bar has a "Format1" item, the three inserts land
			// before it in order font name, separator, font size, leaving the marker after them.
			if (formatToolBar.find("Format1") != null)
			{
				formatToolBar.insertBefore("Format1", formatItem = new FontNameComboManager(getPage()));
				formatToolBar.insertBefore("Format1", formatSeparator = new Separator());
				formatToolBar.insertBefore("Format1", formatSecondaryItem = new FontSizeCombo(getPage()));
			}
			else
			{
				formatToolBar.add(formatItem = new FontNameComboManager(getPage()));
				formatToolBar.add(formatSeparator = new Separator());
				formatToolBar.add(formatSecondaryItem = new FontSizeCombo(getPage()));
			}
		}
		else
		{
			// In this branch the combos are not stored in the fields, so formatToolBar stays null
			// and dispose skips the format cleanup.
			toolBar.add(new FontNameComboManager(getPage()));
			toolBar.add(new Separator());
			toolBar.add(new FontSizeCombo(getPage()));
		}

		viewToolBar = findToolBarManager(coolBar, "com.elsanex.designer.viewActionSet");
		if (viewToolBar != null)
		{
			// When a zoom widget is already present, none is created and zoomCombo stays null, so
			// onEvent and dispose both skip the zoom combo.
			if (viewToolBar.find("org.eclipse.gef.zoom_widget") == null)
			{
				if (viewToolBar.find("View1") != null)
				{
					viewToolBar.insertBefore("View1", zoomCombo = new ZoomComboContributionItem(getPage()));
				}
				else
				{
					viewToolBar.add(zoomCombo = new ZoomComboContributionItem(getPage()));
				}
			}
		}
		else
		{
			toolBar.add(new Separator());
			toolBar.add(zoomCombo = new ZoomComboContributionItem(getPage()));
		}
	}

	/**
	 * Returns null when there is no cool bar or no item with that id. A found item is cast to
	 * ToolBarContributionItem to reach its tool bar manager.
	 */
	private static IToolBarManager findToolBarManager(ICoolBarManager coolBar, String id)
	{
		if (coolBar == null)
			return null;
		IContributionItem item = coolBar.find(id);
		if (item != null)
			return ((ToolBarContributionItem)item).getToolBarManager();
		else
			return null;
	}

	@Override
	public void dispose()
	{
		// After disposeRetargetActions the registry and action list are null, so getAction and the
		// other registry methods must not run again on this instance.
		super.dispose();

		disposeRetargetActions();
		
		// formatItem, formatSeparator and formatSecondaryItem are all set together whenever
		// formatToolBar is non-null, so each can be removed without its own null check.
		if (formatToolBar != null)
		{
			formatToolBar.remove(formatItem);
			formatItem.dispose();
			formatItem = null;
			
			formatToolBar.remove(formatSeparator);
			formatSeparator = null;

			formatToolBar.remove(formatSecondaryItem);
			formatSecondaryItem.dispose();
			formatSecondaryItem = null;
		}

		if (viewToolBar != null && zoomCombo != null)
		{
			viewToolBar.remove(zoomCombo);
			zoomCombo.dispose();
			zoomCombo = null;
		}
	}

	/**
	 * Adds a Format menu with submenus for alignment, container alignment, arrangement, size and
	 * spacing after the "edit" entry of the menu bar.
	 */
	@Override
	public void contributeToMenu(IMenuManager menu)
	{
		super.contributeToMenu(menu);

		MenuManager format = new MenuManager("&Format");
		{
			MenuManager align = new MenuManager("A&lign");
			{
				// Each getAction call reads this contributor's registry, so an entry resolves only
				// to an action added in addDefaultActions under that exact id.
				align.add(getAction("com.elsanex.designer.alignLeft"));
				align.add(getAction("com.elsanex.designer.alignCenter"));
				align.add(getAction("com.elsanex.designer.alignRight"));
				align.add(new Separator());
				align.add(getAction("com.elsanex.designer.alignTop"));
				align.add(getAction("com.elsanex.designer.alignMiddle"));
				align.add(getAction("com.elsanex.designer.alignBottom"));
			}
			format.add(align);

			MenuManager alignBand = new MenuManager("Align in &Container");
			{
				alignBand.add(getAction("com.elsanex.designer.alignBandLeft"));
				alignBand.add(getAction("com.elsanex.designer.alignBandCenter"));
				alignBand.add(getAction("com.elsanex.designer.alignBandRight"));
				alignBand.add(new Separator());
				alignBand.add(getAction("com.elsanex.designer.alignBandTop"));
				alignBand.add(getAction("com.elsanex.designer.alignBandMiddle"));
				alignBand.add(getAction("com.elsanex.designer.alignBandBottom"));
			}
			format.add(alignBand);
	
			MenuManager arrangeMenu = new MenuManager("&Arrange");
			{
				arrangeMenu.add(getAction("com.elsanex.designer.bringToFront"));
				arrangeMenu.add(getAction("com.elsanex.designer.bringForward"));
				arrangeMenu.add(getAction("com.elsanex.designer.sendBackward"));
				arrangeMenu.add(getAction("com.elsanex.designer.sendToBack"));
				arrangeMenu.add(new Separator());
				arrangeMenu.add(getAction("com.elsanex.designer.stackLeftToRight"));
				arrangeMenu.add(getAction("com.elsanex.designer.stackRightToLeft"));
			}
			format.add(arrangeMenu);
			
			MenuManager size = new MenuManager("&Size");
			{
				size.add(getAction("com.elsanex.designer.matchWidth"));
				size.add(getAction("com.elsanex.designer.matchHeight"));
				size.add(getAction("com.elsanex.designer.matchSize"));
			}
			format.add(size);
			
			MenuManager spaceHorizontally = new MenuManager("&Space Horizontally");
			{
				spaceHorizontally.add(getAction("com.elsanex.designer.hspaceEqual"));
				spaceHorizontally.add(getAction("com.elsanex.designer.hspaceIncrease"));
				spaceHorizontally.add(getAction("com.elsanex.designer.hspaceDecrease"));
				spaceHorizontally.add(getAction("com.elsanex.designer.hspaceRemove"));
			}
			format.add(spaceHorizontally);
			
			MenuManager spaceVertically = new MenuManager("&Space Vertically");
			{
				spaceVertically.add(getAction("com.elsanex.designer.vspaceEqual"));
				spaceVertically.add(getAction("com.elsanex.designer.vspaceIncrease"));
				spaceVertically.add(getAction("com.elsanex.designer.vspaceDecrease"));
				spaceVertically.add(getAction("com.elsanex.designer.vspaceRemove"));
			}
			format.add(spaceVertically);
		}
		menu.insertAfter("edit", format);		
	}

	/**
	 * The editor is cast to MultiPartEditor, so any other editor type throws ClassCastException
	 * here. With no active panel nothing changes, and the handlers from the previous panel stay
	 * installed.
	 */
	public void setActiveEditor(IEditorPart editor)
	{
		MultiPartEditor multiPartEditor = (MultiPartEditor)editor;
		if (multiPartEditor.getActivePart() != null)
		{
			onEvent(multiPartEditor.getActivePart());
		}
	}

	/**
	 * Needs the panel to be IAdaptable. When the panel adapts to an ActionRegistry, every recorded
	 * global id is bound to that registry's action of the same id. An id the panel does not supply
	 * gets null as its handler. The zoom combo is pointed at the panel's ZoomManager whether or
	 * not a registry was found.
	 */
	public final void onEvent(EditorPanel panel)
	{
		if (panel instanceof IAdaptable)
		{
			ActionRegistry actionRegistry = (ActionRegistry)((IAdaptable)panel).
					getAdapter(ActionRegistry.class);
			if (actionRegistry != null)
			{
				IActionBars bars = getActionBars();
				for (int i = 0; i < globalActionIds.size(); i++)
				{
					String actionId = (String)globalActionIds.get(i);
					bars.setGlobalActionHandler(actionId, actionRegistry
						.getAction(actionId));
				}
				// updateActionBars makes the retarget actions pick up the newly set handlers.
				getActionBars().updateActionBars();
			}
			if (zoomCombo != null)
			{
				zoomCombo.setZoomManager((ZoomManager) ((IAdaptable) panel)
					.getAdapter(ZoomManager.class));
			}
		}
	}

	/**
	 * Every action registered here is a retarget action: it follows the active panel's handler
	 * like the ones added through addRetargetAction.
	 */
	private void registerAction(IAction action)
	{
		addRetargetAction((RetargetAction) action);
	}

	/**
	 * No duplicate check is made; the same id added twice is simply set twice in onEvent.
	 */
	private void addGlobalActionId(String actionId)
	{
		globalActionIds.add(actionId);
	}

	/**
	 * Four steps keep one action consistent: registry lookup by id for menus, list entry for
	 * disposal, part listener so it tracks the active part's handler, and global id so onEvent
	 * forwards the panel's action for it.
	 */
	private void addRetargetAction(RetargetAction action)
	{
		getActionRegistry().registerAction(action);
		retargetActions.add(action);
		getPage().addPartListener(action);
		addGlobalActionId(action.getId());
	}

	/**
	 * Each action is removed as a part listener before it is disposed, so the page no longer calls
	 * into a disposed action. The registry is then disposed and both fields are cleared.
	 */
	private void disposeRetargetActions()
	{
		for (int i = 0; i < retargetActions.size(); i++)
		{
			RetargetAction action = (RetargetAction)retargetActions.get(i);
			getPage().removePartListener(action);
			action.dispose();
		}
		getActionRegistry().dispose();
		retargetActions = null;
		actionRegistry = null;
	}

	private IAction getAction(String actionId)
	{
		return getActionRegistry().getAction(actionId);
	}

	private ActionRegistry getActionRegistry()
	{
		return actionRegistry;
	}
}
