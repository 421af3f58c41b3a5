package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * What refers to one report group, as found by {@link GroupElementCollector}: elements evaluated
 * on it, images, text fields, charts and crosstabs using it for evaluation, increment or reset.
 */
public class GroupCollection {
    public final List elements = new ArrayList();
    public final List images = new ArrayList();
    public final List textFields = new ArrayList();
    public final List chartsInGroup = new ArrayList();
    public final List chartsIncrement = new ArrayList();
    public final List chartsReset = new ArrayList();
    public final List crosstabsIncrement = new ArrayList();
    public final List crosstabsReset = new ArrayList();
}
