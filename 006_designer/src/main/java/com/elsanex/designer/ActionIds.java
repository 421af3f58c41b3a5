package com.elsanex.designer;

/** Ids of the actions the design context menu offers under "Add" after the report items. */
public final class ActionIds {
    private ActionIds() {
    }

    /** The chart series actions, one per chart dataset type (see AddChartSeriesAction). */
    public static final String[] ADD_ELEMENT_ACTION_IDS = AddChartSeriesAction.actionIds;
}
