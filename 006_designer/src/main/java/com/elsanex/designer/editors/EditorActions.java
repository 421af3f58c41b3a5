/*
 * Builds the report editor's action set in one pass: registerActions creates each action,
 * registers it in the editor's GEF ActionRegistry and, for most of them, adds the action's id to
 * one of three editor lists, stackActions, selectionActions or propertyActions.
 * registerCreateBandAction performs the same register-and-track step for a single band action and
 * is called only from registerActions. Actions built on the editor's format context, and a handful
 * of others, are registered without joining any list. Because GEF's ActionRegistry keys actions by
 * id, each action needs an id distinct from the others for all of them to stay registered.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.AddChartAxisAction;
import com.elsanex.designer.FontStyleAction;
import com.elsanex.designer.MatchHeightAction;
import com.elsanex.designer.DataSourceSelectionListener;
import com.elsanex.designer.CreateStyleAction;
import com.elsanex.designer.CopyAction;
import com.elsanex.designer.CreateConditionalStyleAction;
import com.elsanex.designer.CreateBandAction;
import com.elsanex.designer.AlignBandAction;
import com.elsanex.designer.AddParameterAction2;
import com.elsanex.designer.AddSubDatasetAction;
import com.elsanex.designer.AddCrosstabColumnGroupAction;
import com.elsanex.designer.CreateGroupAction;
import com.elsanex.designer.AddElementGroupAction;
import com.elsanex.designer.DistributeAction;
import com.elsanex.designer.CreateTemplateAction;
import com.elsanex.designer.BoundsUtil;
import com.elsanex.designer.ExportReportAction;
import com.elsanex.designer.CompileReportAction;
import com.elsanex.designer.BoxSettingsAction2;
import com.elsanex.designer.GroupAction;
import com.elsanex.designer.FormatFieldAction;
import com.elsanex.designer.AddFieldAction;
import com.elsanex.designer.ZOrderAction;
import com.elsanex.designer.AddRowGroupAction;
import com.elsanex.designer.CutAction;
import com.elsanex.designer.AlignTextAction;
import com.elsanex.designer.AddReturnValueAction;
import com.elsanex.designer.NudgeAction;
import com.elsanex.designer.CreateCrosstabParameterAction;
import com.elsanex.designer.AlignTextAction2;
import com.elsanex.designer.AddVariableAction;
import com.elsanex.designer.SelectAllAction;
import com.elsanex.designer.CollapseAllAction;
import com.elsanex.designer.ChangeChartTypeAction;
import com.elsanex.designer.NudgeSizeAction2;
import com.elsanex.designer.CreateCrosstabMeasureAction;
import com.elsanex.designer.UpdatableAction;
import com.elsanex.designer.FieldWizardAction;
import com.elsanex.designer.UngroupAction;
import com.elsanex.designer.AddChartSeriesAction;
import com.elsanex.designer.AlignAction;
import com.elsanex.designer.MatchWidthAction;
import com.elsanex.designer.FontSizeAction2;
import com.elsanex.designer.StackAction2;
import com.elsanex.designer.MoveAction;
import com.elsanex.designer.AddFontAction;
import com.elsanex.designer.BorderToggleAction2;
import com.elsanex.designer.PropertiesAction;
import com.elsanex.designer.MatchSizeAction;
import com.elsanex.designer.AddMeterIntervalAction;
import com.elsanex.designer.AddParameterAction;

import net.sf.jasperreports.engine.JRTextElement;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SaveAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.jface.action.IAction;

/**
 * Holds only static methods and no fields, so everything it creates ends up in the editor passed
 * in.
 */
public final class EditorActions
{
    /**
     * Each call constructs fresh action objects; calling it twice on one editor would re-register
     * the GEF undo, redo, delete and save actions under their fixed ids, replacing the earlier
     * ones in the registry while their ids are appended to the editor's lists a second time.
     */
    public static void registerActions(ReportEditor editor)
    {
        // Fetched once and reused for every inline registration below; registerCreateBandAction
        // fetches the registry again for itself.
        ActionRegistry registry = editor.getActionRegistry();
        // One variable is reassigned for each action, so each action's getId() is read right after
        // it is registered and before the next assignment overwrites it.
        IAction action;
        action = new UndoAction(editor);
        // Binding to the standard workbench command id lets the workbench's undo key binding and
        // menu entry reach this action.
        action.setActionDefinitionId("org.eclipse.ui.edit.undo");
        registry.registerAction(action);
        // Undo and redo go into the stack list rather than the selection list, since GEF's
        // UndoAction and RedoAction take their enabled state from the command stack, not from the
        // selection.
        editor.stackActions().add(action.getId());
        action = new RedoAction(editor);
        action.setActionDefinitionId("org.eclipse.ui.edit.redo");
        registry.registerAction(action);
        editor.stackActions().add(action.getId());
        action = new DeleteAction(editor);
        action.setActionDefinitionId("org.eclipse.ui.edit.delete");
        registry.registerAction(action);
        // Delete acts on the current selection, so its id joins the selection list.
        editor.selectionActions().add(action.getId());
        action = new SaveAction(editor);
        registry.registerAction(action);
        // Save is tracked in the property list; GEF's SaveAction enables itself from the editor's
        // dirty state, which the workbench announces as a property change.
        editor.propertyActions().add(action.getId());
        // Select all gets the standard command id but is registered only; its id is put in none of
        // the three lists.
        action = new SelectAllAction(editor);
        action.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
        registry.registerAction(action);
        // Each AlignAction gets one of the PositionConstants LEFT, RIGHT, TOP, BOTTOM, CENTER and
        // MIDDLE, so every value yields a distinct action; each needs its own id or the later
        // registration would collide in the registry.
        action = new AlignAction(editor, PositionConstants.LEFT);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AlignAction(editor, PositionConstants.RIGHT);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AlignAction(editor, PositionConstants.TOP);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AlignAction(editor, PositionConstants.BOTTOM);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AlignAction(editor, PositionConstants.CENTER);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AlignAction(editor, PositionConstants.MIDDLE);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // The band variants take the same six PositionConstants values as AlignAction above, in
        // the same order, and are tracked the same way.
        action = new AlignBandAction(editor, PositionConstants.LEFT);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AlignBandAction(editor, PositionConstants.RIGHT);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AlignBandAction(editor, PositionConstants.TOP);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AlignBandAction(editor, PositionConstants.BOTTOM);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AlignBandAction(editor, PositionConstants.CENTER);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AlignBandAction(editor, PositionConstants.MIDDLE);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // Match width, height and size follow the same register-then-track pattern and take no
        // argument beyond the editor.
        action = new MatchWidthAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new MatchHeightAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // The fully qualified name refers to the same MatchSizeAction that is imported, so it
        // behaves exactly as the short name would.
        action = new com.elsanex.designer.MatchSizeAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // Each value from 0 to 11 is passed exactly once through the helper, giving twelve band
        // actions.
        registerCreateBandAction(editor, 0);
        registerCreateBandAction(editor, 1);
        registerCreateBandAction(editor, 2);
        registerCreateBandAction(editor, 3);
        registerCreateBandAction(editor, 4);
        registerCreateBandAction(editor, 5);
        registerCreateBandAction(editor, 6);
        // Because 10 comes between 6 and 7 and 11 comes last, the band ids enter the selection
        // list in the order 0 to 6, 10, 7, 8, 9, 11 rather than numerically.
        registerCreateBandAction(editor, 10);
        registerCreateBandAction(editor, 7);
        registerCreateBandAction(editor, 8);
        registerCreateBandAction(editor, 9);
        registerCreateBandAction(editor, 11);
        // From here to the chart loop every action takes only the editor and has its id tracked in
        // the selection list.
        action = new AddSubDatasetAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AddFontAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new CreateTemplateAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new CreateStyleAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new CreateConditionalStyleAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AddFieldAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new CreateGroupAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AddParameterAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // AddParameterAction and AddParameterAction2 are two separate classes registered side by
        // side; both remain in the registry only if their ids differ.
        action = new AddParameterAction2(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AddReturnValueAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AddVariableAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AddElementGroupAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // one series action per chart dataset type
        for (int i = 0; i < AddChartSeriesAction.datasetTypes.length; i++)
        {
            // An empty datasetTypes array registers no series action; N entries register N, and
            // each entry must yield its own id for all of them to stay in the registry.
            action = new AddChartSeriesAction(editor, AddChartSeriesAction.datasetTypes[i]);
            registry.registerAction(action);
            editor.selectionActions().add(action.getId());
        }
        // The four crosstab actions follow, each taking only the editor and tracked like the
        // create actions above.
        action = new CreateCrosstabParameterAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new CreateCrosstabMeasureAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AddRowGroupAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new AddCrosstabColumnGroupAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new PropertiesAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // Cut and copy are tracked as selection actions, like delete at the top of this method.
        action = new CutAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new CopyAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new UpdatableAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // formatting actions are registered only, not tracked as selection actions
        registry.registerAction(new FontStyleAction(editor.formatContext(), 1));
        // The four font style values 1, 2, 4 and 8 are distinct powers of two, and one action is
        // registered for each.
        registry.registerAction(new FontStyleAction(editor.formatContext(), 2));
        // Each of these calls formatContext() again rather than keeping its result in a local
        // variable.
        registry.registerAction(new FontStyleAction(editor.formatContext(), 4));
        registry.registerAction(new FontStyleAction(editor.formatContext(), 8));
        // Horizontal text alignment goes through AlignTextAction2 with the four JRTextElement
        // horizontal constants, while vertical alignment goes through AlignTextAction with the
        // three vertical ones.
        registry.registerAction(new AlignTextAction2(editor.formatContext(), JRTextElement.HORIZONTAL_ALIGN_LEFT));
        registry.registerAction(new AlignTextAction2(editor.formatContext(), JRTextElement.HORIZONTAL_ALIGN_CENTER));
        registry.registerAction(new AlignTextAction2(editor.formatContext(), JRTextElement.HORIZONTAL_ALIGN_RIGHT));
        registry.registerAction(new AlignTextAction2(editor.formatContext(), JRTextElement.HORIZONTAL_ALIGN_JUSTIFIED));
        registry.registerAction(new AlignTextAction(editor.formatContext(), JRTextElement.VERTICAL_ALIGN_TOP));
        registry.registerAction(new AlignTextAction(editor.formatContext(), JRTextElement.VERTICAL_ALIGN_MIDDLE));
        registry.registerAction(new AlignTextAction(editor.formatContext(), JRTextElement.VERTICAL_ALIGN_BOTTOM));
        // FontSizeAction2 is registered with 2 before 1.
        registry.registerAction(new FontSizeAction2(editor.formatContext(), 2));
        registry.registerAction(new FontSizeAction2(editor.formatContext(), 1));
        // Tracking resumes here: from FormatFieldAction on, actions are again built on the editor
        // and their ids added to the selection list.
        action = new FormatFieldAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // DataSourceSelectionListener is held in the IAction variable, so it is registered and
        // tracked like any other action here.
        action = new DataSourceSelectionListener(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // The fully qualified names for the chart-type, meter-interval and chart-axis actions name
        // the same classes as the imports.
        action = new com.elsanex.designer.ChangeChartTypeAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new com.elsanex.designer.AddMeterIntervalAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new com.elsanex.designer.AddChartAxisAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // ZOrderAction is created for 0 to 3 in ascending order, one tracked action per value.
        action = new ZOrderAction(editor, 0);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new ZOrderAction(editor, 1);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new ZOrderAction(editor, 2);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new ZOrderAction(editor, 3);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // StackAction2 and MoveAction each take true and then false; the two instances of each
        // class need different ids for both to stay in the registry.
        action = new StackAction2(editor, true);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new StackAction2(editor, false);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new MoveAction(editor, true);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new MoveAction(editor, false);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // Collapse all is registered but not tracked, so its id joins none of the editor's lists.
        action = new CollapseAllAction(editor);
        registry.registerAction(action);
        // NudgeAction and NudgeSizeAction2 below each take 1, 4, 16 and 8, the same order in both
        // lists.
        action = new NudgeAction(editor, 1);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new NudgeAction(editor, 4);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new NudgeAction(editor, 16);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new NudgeAction(editor, 8);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new NudgeSizeAction2(editor, 1);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new NudgeSizeAction2(editor, 4);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new NudgeSizeAction2(editor, 16);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new NudgeSizeAction2(editor, 8);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // DistributeAction is created for 0, 2, 1 and 3 in that order, and BoundsUtil below takes
        // the same four values in the same order.
        action = new DistributeAction(editor, 0);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new DistributeAction(editor, 2);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new DistributeAction(editor, 1);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new DistributeAction(editor, 3);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // BoundsUtil is assigned to the IAction variable, so it is registered and tracked like the
        // actions around it.
        action = new BoundsUtil(editor, 0);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new BoundsUtil(editor, 2);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new BoundsUtil(editor, 1);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new BoundsUtil(editor, 3);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new GroupAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        action = new UngroupAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // FieldWizardAction and ExportReportAction are built inline without keeping a reference,
        // so their ids are put in no list.
        registry.registerAction(new FieldWizardAction(editor));
        registry.registerAction(new com.elsanex.designer.ExportReportAction(editor));
        // CompileReportAction is kept in the variable again so that its id can join the selection
        // list.
        action = new CompileReportAction(editor);
        registry.registerAction(action);
        editor.selectionActions().add(action.getId());
        // BorderToggleAction2 takes the values 0 to 4; these and the line color action use the format
        // context and are left untracked.
        registry.registerAction(new BorderToggleAction2(editor.formatContext(), 0));
        registry.registerAction(new BorderToggleAction2(editor.formatContext(), 1));
        registry.registerAction(new BorderToggleAction2(editor.formatContext(), 2));
        registry.registerAction(new BorderToggleAction2(editor.formatContext(), 3));
        registry.registerAction(new BorderToggleAction2(editor.formatContext(), 4));
        // The last registration; it takes only the format context, with no numeric argument.
        registry.registerAction(new BoxSettingsAction2(editor.formatContext()));
    }
    
    /**
     * Performs, for one CreateBandAction, the same three steps as each inline block above, which
     * keeps each of the twelve band calls to one line; bandType is passed through unchanged.
     */
    private static void registerCreateBandAction(ReportEditor editor, int bandType)
    {
        IAction action = new CreateBandAction(editor, bandType);
        // The registry is fetched from the editor on each call rather than passed in from
        // registerActions.
        editor.getActionRegistry().registerAction(action);
        // Without this step the band action would still be in the registry but missing from the
        // editor's selection list.
        editor.selectionActions().add(action.getId());
    }
}
