package com.elsanex.designer;

/** A node that may hold group header and footer bands (a report group). */
public interface GroupModel {

    /** True when the group's dataset allows bands (the main report dataset). */
    boolean hasBandSupport();

    /** True when the group already has a band of that type (group header or footer). */
    boolean hasBand(int bandType);

    String getName2();

    /** The dataset the group belongs to. */
    BaseDesigner getDefaultDataset();
}
