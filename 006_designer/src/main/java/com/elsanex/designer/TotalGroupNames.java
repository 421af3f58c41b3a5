package com.elsanex.designer;

/** Compares a crosstab group name with the total-group name of a cell. */
public final class TotalGroupNames {
    private TotalGroupNames() {
    }

    /** True when both names are null or equal. */
    public static boolean matches(String groupName, String totalGroupName) {
        return groupName == null ? totalGroupName == null : groupName.equals(totalGroupName);
    }
}
