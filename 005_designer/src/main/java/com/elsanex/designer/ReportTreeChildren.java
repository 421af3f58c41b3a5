package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Collection of ElementContainers for a report, framed by a leading and a
 * trailing MarginPropertySource. Notifies its listeners when the children or
 * the report units change.
 */
public class ReportTreeChildren extends AbstractChangeSource implements
        PropertyChangeListener {
    
    private DesignerSession report;
    private MarginPropertySource leadingNode;
    private MarginPropertySource trailingNode;

    private List observedChildren;
    private List cachedChildren;

    /**
     * Creates the collection and registers listeners.
     * 
     * @param report
     */
    public ReportTreeChildren(DesignerSession report) {
        this.report = report;
        // Created once and reused, so every getChildren result starts and ends with the same two
        // instances.
        leadingNode = new MarginPropertySource(report, 8);
        trailingNode = new MarginPropertySource(report, 32);
        report.addChildListener(this);
        report.getRootNode().addPropertyChangeListener("children",
                this);
        attachChildListeners();
    }

    private void detachChildListeners() {
        if (observedChildren == null) {
            return;
        }
        for (int i = 0; i < observedChildren.size(); ++i) {
            ((GroupNode) observedChildren.get(i)).removePropertyChangeListener(
                    "children", this);
        }
        observedChildren = null;
    }

    private void attachChildListeners() {
        // Detaching first keeps a GroupNode from being registered twice when the root's children
        // change.
        detachChildListeners();
        // A private copy, so a later detach removes exactly the nodes that were attached, even if
        // the root's list has changed since.
        observedChildren = new ArrayList(report.getRootNode().getChildren());
        for (int i = 0; i < observedChildren.size(); ++i) {
            ((GroupNode) observedChildren.get(i)).addPropertyChangeListener(
                    "children", this);
        }
    }

    /**
     * Generate a list of the items in this collection: the leading node, the
     * guides of each ordered band and the trailing node.
     * @return
     */
    public ElementContainer[] getChildren() {
        if (cachedChildren == null) {
            // Filled lazily and cleared on every "children" event, so the band order is recomputed
            // only after a change.
            cachedChildren = report.getOrderedBands();
        }
        // Two extra slots for the leading and trailing nodes; three bands give five entries.
        ArrayList magnets = new ArrayList(cachedChildren.size() + 2);
        magnets.add(leadingNode);
        for (int i = 0; i < cachedChildren.size(); ++i) {
            magnets.add(((BandPart) cachedChildren.get(i)).getGuides());
        }
        magnets.add(trailingNode);
        return (ElementContainer[]) magnets.toArray(new ElementContainer[magnets
                .size()]);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("children")) {
            // Only a change on the root alters which GroupNodes are watched; a GroupNode's change
            // just needs a rebuild.
            if (evt.getSource() == report.getRootNode()) {
                attachChildListeners();
            }
            cachedChildren = null;
            // The cache is cleared before notifying, so listeners that call getChildren see the
            // new bands.
            fireAttached();
        } else if (evt.getPropertyName().equals("report.units")) {
            fireDetached();
        }
    }

    /**
     * @return the report model's display unit system.
     */
    public UnitSystem getModel() {
        return report.getUnits();
    }

}
