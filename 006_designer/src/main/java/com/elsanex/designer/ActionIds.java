package com.elsanex.designer;

/** Ids of the actions the design context menu offers under "Add". */
public final class ActionIds {
    private ActionIds() {
    }

    /** One insert action per element kind, in the order of InsertElementAction.TYPES. */
    public static final String[] ADD_ELEMENT_ACTION_IDS = new String[InsertElementAction.TYPES.length];

    static {
        for (int i = 0; i < ADD_ELEMENT_ACTION_IDS.length; i++) {
            ADD_ELEMENT_ACTION_IDS[i] = InsertElementAction.idFor(InsertElementAction.TYPES[i]);
        }
    }
}
