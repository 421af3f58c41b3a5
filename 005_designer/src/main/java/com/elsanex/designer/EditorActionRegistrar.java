/*
 * Builds the report editor's actions and stores each one in the editor's action registry. Most of
 * them also put their id in one of the editor's three lists: state, selection or property.
 * registerActions is the entry point and reads the registry, the id lists and the report outline
 * from the editor. Most blocks follow one pattern: construct the action, register it, then add its
 * id to a list. registerIndexedAction applies that same pattern to one CreateBandAction per index.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SaveAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

public class EditorActionRegistrar {

    /**
     * GEF's ActionRegistry keys actions by id, so an action registered later with an id already
     * present replaces the earlier one. For that reason, every action built here must report its
     * own distinct id for all of them to stay reachable.
     */
    public static void registerActions(ReportEditor editor) {
        // Register actions in action registry
        ActionRegistry registry = editor.getActionRegistry();
        
        // Undo and Redo are bound to the workbench undo and redo command ids, so key bindings for
        // those commands reach them. Their ids go on the state list, not the selection list.
        IAction action = new UndoAction(editor);
        action.setActionDefinitionId("org.eclipse.ui.edit.undo");
        registry.registerAction(action);
        editor.getStateActions().add(action.getId());
        
        action = new RedoAction(editor);
        action.setActionDefinitionId("org.eclipse.ui.edit.redo");
        registry.registerAction(action);
        editor.getStateActions().add(action.getId());
        
        // Delete is bound to the workbench delete command and, unlike Undo and Redo, joins the
        // selection list.
        action = new DeleteAction(editor);
        action.setActionDefinitionId("org.eclipse.ui.edit.delete");
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        
        // Save gets no command id here. Its id goes on the property list, and it is the only
        // action in this method that uses that list.
        action = new SaveAction(editor);
        registry.registerAction(action);
        editor.getPropertyActions().add(action.getId());
        
        // Select All is registered and bound to the workbench select-all command, but its id is
        // added to none of the three lists.
        action = new SelectAllAction(editor);
        action.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
        registry.registerAction(action);
        
        // Six AlignmentAction2 instances are built, one per PositionConstants value (left, right,
        // top, bottom, center, middle). Casting the editor to IWorkbenchPart selects the
        // constructor that takes a workbench part.
        action = new AlignmentAction2((IWorkbenchPart)editor, PositionConstants.LEFT);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AlignmentAction2((IWorkbenchPart)editor, PositionConstants.RIGHT);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AlignmentAction2((IWorkbenchPart)editor, PositionConstants.TOP);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AlignmentAction2((IWorkbenchPart)editor, PositionConstants.BOTTOM);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AlignmentAction2((IWorkbenchPart)editor, PositionConstants.CENTER);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AlignmentAction2((IWorkbenchPart)editor, PositionConstants.MIDDLE);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

        // AlignBandAction repeats the same six positions in its own class. Its ids must differ
        // from each other and from the AlignmentAction2 ids, or the registry keeps only the last
        // action for a shared id.
        action = new AlignBandAction((IWorkbenchPart)editor, PositionConstants.LEFT);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AlignBandAction((IWorkbenchPart)editor, PositionConstants.RIGHT);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AlignBandAction((IWorkbenchPart)editor, PositionConstants.TOP);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AlignBandAction((IWorkbenchPart)editor, PositionConstants.BOTTOM);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AlignBandAction((IWorkbenchPart)editor, PositionConstants.CENTER);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AlignBandAction((IWorkbenchPart)editor, PositionConstants.MIDDLE);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

        // Match width, match height and the alignment action all follow the usual pattern:
        // construct, register, add to the selection list.
        action = new MatchWidthAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

        action = new MatchHeightAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

        action = new AlignmentAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

        // Registers one CreateBandAction per index, covering indices 0 through 11 once each. Index
        // 10 comes between 6 and 7, and this sequence sets the order in which the ids are appended
        // to the selection list.
        registerIndexedAction(editor, 0);
        registerIndexedAction(editor, 1);
        registerIndexedAction(editor, 2);
        registerIndexedAction(editor, 3);
        registerIndexedAction(editor, 4);
        registerIndexedAction(editor, 5);
        registerIndexedAction(editor, 6);
        registerIndexedAction(editor, 10);
        registerIndexedAction(editor, 7);
        registerIndexedAction(editor, 8);
        registerIndexedAction(editor, 9);
        registerIndexedAction(editor, 11);

        // Each action that adds a model item to the report (sub dataset, font, template, style,
        // conditional style, field, group, parameter, subreport parameter, return value, variable,
        // element group) is registered and added to the selection list.
        action = new AddSubDatasetAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AddFontAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new TemplateActionFactory(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AddStyleAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new CreateConditionalStyleAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AddFieldAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new CreateGroupAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new CreateParameterAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AddSubreportParameterAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AddReturnValueAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AddVariableAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new AddElementGroupAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        // Builds one ActionIds action for each entry of ActionIds.IDS, passing that entry to the
        // constructor. An empty array registers nothing.
        int idActionIds[] = ActionIds.IDS;
        for (int i = 0; i < idActionIds.length; i++) {
        	action = new ActionIds(editor, idActionIds[i]);
        	registry.registerAction(action);
        	editor.getSelectionActions().add(action.getId());
        }
        // The four crosstab actions (parameter, measure, row group, column group) join the
        // selection list like the model-adding actions above.
        action = new CreateCrosstabParameterAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new CreateCrosstabMeasureAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new CreateCrosstabRowGroupAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        action = new CrosstabColumnGroupAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        
        // Properties, cut, copy and paste each follow the same construct, register,
        // add-to-selection-list pattern.
        action = new PropertiesAction(editor);
        registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

        action = new CutAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        
        action = new CopyAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        
        action = new PasteAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        
		// These font style actions are built from editor.getReportOutline() rather than the
		// editor, and they are only registered. No id list receives them, and the same holds for
		// the text alignment, crosstab group and font size actions that follow.
		registry.registerAction(new FontStyleAction2(editor.getReportOutline(), 1));
		registry.registerAction(new FontStyleAction2(editor.getReportOutline(), 2));
		registry.registerAction(new FontStyleAction2(editor.getReportOutline(), 4));
		registry.registerAction(new FontStyleAction2(editor.getReportOutline(), 8));

        registry.registerAction(new AlignTextAction(editor.getReportOutline(), 1));
        registry.registerAction(new AlignTextAction(editor.getReportOutline(), 2));
        registry.registerAction(new AlignTextAction(editor.getReportOutline(), 3));
        registry.registerAction(new AlignTextAction(editor.getReportOutline(), 4));

        registry.registerAction(new CrosstabGroupAction(editor.getReportOutline(), 1));
        registry.registerAction(new CrosstabGroupAction(editor.getReportOutline(), 2));
        registry.registerAction(new CrosstabGroupAction(editor.getReportOutline(), 3));
        
		// The two font size actions are registered with argument 2 first, then 1.
		registry.registerAction(new FontSizeAction2(editor.getReportOutline(), 2));
		registry.registerAction(new FontSizeAction2(editor.getReportOutline(), 1));
        
		// Format field, convert static text, change chart type, add meter interval and create
		// chart axis each join the selection list.
		action = new FormatFieldAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new ConvertStaticTextAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new ChangeChartTypeAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new AddMeterIntervalAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new CreateChartAxisAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		// Four ZOrderAction instances are made, with arguments 0 through 3, and each joins the
		// selection list. All four must report distinct ids to stay registered side by side.
		action = new ZOrderAction(editor, 0);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new ZOrderAction(editor, 1);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new ZOrderAction(editor, 2);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new ZOrderAction(editor, 3);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		// ToggleGridAction is built once with true and once with false, and both join the
		// selection list. MoveAction below follows the same pairing.
		action = new ToggleGridAction(editor, true);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new ToggleGridAction(editor, false);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new MoveAction(editor, true);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new MoveAction(editor, false);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		// CollapseAllAction is registered without joining any id list.
		registry.registerAction(new CollapseAllAction(editor));

		// NudgeAction is created with the arguments 1, 4, 16 and 8, in that order, and
		// NudgeSizeAction repeats the same four arguments. Each instance joins the selection list.
		action = new NudgeAction(editor, 1);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new NudgeAction(editor, 4);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new NudgeAction(editor, 16);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new NudgeAction(editor, 8);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new NudgeSizeAction(editor, 1);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new NudgeSizeAction(editor, 4);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new NudgeSizeAction(editor, 16);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new NudgeSizeAction(editor, 8);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		// TextFormatAction is created with 0, 2, 1 and 3, in that order, and VerticalSpaceAction
		// repeats that order. Every instance joins the selection list.
		action = new TextFormatAction(editor, 0);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new TextFormatAction(editor, 2);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new TextFormatAction(editor, 1);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new TextFormatAction(editor, 3);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new VerticalSpaceAction(editor, 0);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new VerticalSpaceAction(editor, 2);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new VerticalSpaceAction(editor, 1);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new VerticalSpaceAction(editor, 3);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		// Group and ungroup both join the selection list.
		action = new GroupAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		action = new UngroupAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());
        
		// The field wizard and export report actions are registered only and join no id list.
		registry.registerAction(new FieldWizardAction(editor));

		registry.registerAction(new ExportReportAction(editor));

		// ImportParametersAction is the last editor-based action placed on the selection list.
		action = new ImportParametersAction(editor);
		registry.registerAction(action);
        editor.getSelectionActions().add(action.getId());

		// Five BorderToggleAction instances, with arguments 0 through 4, and the box settings
		// action are built from the report outline and registered only.
		registry.registerAction(new BorderToggleAction(editor.getReportOutline(), 0));
		registry.registerAction(new BorderToggleAction(editor.getReportOutline(), 1));
		registry.registerAction(new BorderToggleAction(editor.getReportOutline(), 2));
		registry.registerAction(new BorderToggleAction(editor.getReportOutline(), 3));
		registry.registerAction(new BorderToggleAction(editor.getReportOutline(), 4));

		registry.registerAction(new BoxSettingsAction2(editor.getReportOutline()));
    }

    /**
     * Builds a CreateBandAction for the given index and registers it in the editor's own registry,
     * the same one registerActions uses. It then appends the action's id to the selection list. An
     * index passed twice would produce an action whose id may replace the earlier one.
     */
    private static void registerIndexedAction(ReportEditor editor, int index) {
        IAction action = new CreateBandAction(editor, index);
        editor.getActionRegistry().registerAction(action);
        editor.getSelectionActions().add(action.getId());
    }
}
