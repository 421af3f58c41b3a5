package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the guides of a report within the page width between the margins and
 * stores their positions in the report design. The guides are refreshed when
 * the margins or page width change.
  */
public final class PageWidthListener
        extends ChildrenEditPolicy
        implements PropertyChangeListener {

    private ReportDesign model;

    /**
     * Creates a new PageWidthListener with the given model.
     * @param model Report Design model.
     */
    public PageWidthListener(ReportDesign model) {
        this.model = model;
        // Registered first, so page changes made after construction already update the guides.
        model.addPropertyChangeListener(this);

        // Add a child for each guide of the model that lies within the
        // available width.
        int[] positions = model.getHGuides();
        int size = getIndexLimit();
        for (int i = 0; i < positions.length; i++) {
            // Guides outside 0 to width-1 are dropped. With a page width of 595 and margins of 20
            // each, only positions 0 to 554 are kept.
            if (positions[i] >= 0 && positions[i] < size) {
                addItem(new ChangeNotifier(positions[i]));
            }
        }
    }

    /**
     * Returns the page width after subtracting the left and right margins.
     *
     * @return the width available.
     */
    public final int getIndexLimit() {
        // This can be zero or negative when the margins exceed the page width; then no guide is
        // kept.
        return model.getPageWidth()
                - model.getLeftMargin()
                - model.getRightMargin();
    }

    /**
     * @return false.
     */
    public final boolean isExpanded() {
        return false;
    }

    /**
     * Refreshes the guide positions when the report's page width or margins
     * change.
     *
     * @param event Property change event that fired.
     */
    public final void propertyChange(PropertyChangeEvent event) {
        String prop = event.getPropertyName();
        // Property names are compared with equals, so a null name here would throw.
        if (prop.equals("report.pageWidth")
                || prop.equals("report.leftMargin")
                || prop.equals("report.rightMargin")
                // These properties cover page format changes.
                || prop.equals("report.pageSize")
                || prop.equals("report.orientation")
                || prop.equals("report.pageSettings")) {
            fireChanged();
            refreshLayout();
        }
    }

    /**
     * Adds a guide and stores the new guide positions in the model.
     */
    @Override
    public final void addItem(ChangeNotifier guide) {
        super.addItem(guide);
        refreshLayout();
    }

    /**
     * Removes a guide and stores the new guide positions in the model.
     */
    @Override
    public final void removeItem(ChangeNotifier guide) {
        super.removeItem(guide);
        refreshLayout();
    }

    /**
     * Adds a guide at the given index and stores the new guide positions in
     * the model.
     */
    @Override
    public final void setItemIndex(ChangeNotifier guide, int index) {
        super.setItemIndex(guide, index);
        refreshLayout();
    }

    /**
     * Stores the current guide positions in the report design.
     */
    private void refreshLayout() {
        // Every add or remove writes the whole list of positions back, so the model always matches
        // the children.
        model.setHGuides(getItemIndices());
    }
}
