package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The model of a ruler: its sections (guide containers) and the units its labels use. Ruler parts
 * register with it and are refreshed when the sections change.
 */
public abstract class SectionProvider implements ElementHolder {

    private final List listeners = new ArrayList();

    /** The ruler's sections, in ruler order. */
    public abstract GuideContainer[] getSections();

    /** The units of the ruler's labels. */
    public abstract Units getReportRoot();

    public final GuideContainer[] getElements() {
        return getSections();
    }

    public final LabelSource getRoot() {
        return getReportRoot();
    }

    public final void addElement(Refreshable2 part) {
        if (!listeners.contains(part)) {
            listeners.add(part);
        }
    }

    public final void removeElement(Refreshable2 part) {
        listeners.remove(part);
    }

    /** Refreshes every registered ruler part (e.g. after the units changed). */
    protected void refresh() {
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((Refreshable2) it.next()).refresh();
        }
    }
}
