package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Collection of GuideContainers for a report, framed by a leading and a
 * trailing MarginPositionListener. Refreshes its listeners when the children or
 * the report units change.
 */
public class ReportTreeChildren extends SectionProvider implements
        PropertyChangeListener {
    
    private ReportDesign report;
    private MarginPositionListener leadingNode;
    private MarginPositionListener trailingNode;

    private List observedChildren;
    private List cachedChildren;

    /**
     * Creates the collection and registers listeners.
     * 
     * @param report
     */
    public ReportTreeChildren(ReportDesign report) {
        this.report = report;
        // Created once and reused, so every getChildren result starts and ends with the same two
        // instances.
        leadingNode = new MarginPositionListener(report, 8);
        trailingNode = new MarginPositionListener(report, 32);
        report.addPropertyChangeListener(this);
        ((DesignTreeNode) report.getRootNode()).addNamedPropertyChangeListener("children",
                this);
        attachChildListeners();
    }

    private void detachChildListeners() {
        if (observedChildren == null) {
            return;
        }
        for (int i = 0; i < observedChildren.size(); ++i) {
            ((GroupElement) observedChildren.get(i)).removeNamedPropertyChangeListener(
                    "children", this);
        }
        observedChildren = null;
    }

    private void attachChildListeners() {
        // Detaching first keeps a GroupElement from being registered twice when the root's children
        // change.
        detachChildListeners();
        // A private copy, so a later detach removes exactly the nodes that were attached, even if
        // the root's list has changed since.
        observedChildren = new ArrayList(report.getRootNode().getChildren());
        for (int i = 0; i < observedChildren.size(); ++i) {
            ((GroupElement) observedChildren.get(i)).addNamedPropertyChangeListener(
                    "children", this);
        }
    }

    /**
     * Generate a list of the items in this collection: the leading node, the
     * guides of each ordered band and the trailing node.
     * @return
     */
    public GuideContainer[] getSections() {
        if (cachedChildren == null) {
            // Filled lazily and cleared on every "children" event, so the band order is recomputed
            // only after a change.
            cachedChildren = report.getBands();
        }
        // Two extra slots for the leading and trailing nodes; three bands give five entries.
        ArrayList sections = new ArrayList(cachedChildren.size() + 2);
        sections.add(leadingNode);
        for (int i = 0; i < cachedChildren.size(); ++i) {
            sections.add(((BandNode) cachedChildren.get(i)).getPropertySource());
        }
        sections.add(trailingNode);
        return (GuideContainer[]) sections.toArray(new GuideContainer[sections
                .size()]);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("children")) {
            // Only a change on the root alters which GroupElements are watched; a GroupElement's change
            // just needs a rebuild.
            if (evt.getSource() == report.getRootNode()) {
                attachChildListeners();
            }
            cachedChildren = null;
            // The cache is cleared before notifying, so listeners that call getChildren see the
            // new bands.
            refresh();
        } else if (evt.getPropertyName().equals("report.units")) {
            refresh();
        }
    }

    /**
     * @return the report model's display unit system.
     */
    public Units getReportRoot() {
        return report.getUnits();
    }

}
