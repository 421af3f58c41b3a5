package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/*
 * Keeps the report's horizontal guides in sync with its elements and refreshes
 * them when the page settings of the report change.
 */
/**
 * @exclude
 */
public class PageBreakManager extends ReportPropertyBase implements PropertyChangeListener {
  private DesignerSession report;

/**
 * @exclude
 */
  public PageBreakManager(DesignerSession report) {
    this.report = report;
    // Listens to the report so page changes can refresh the guides.
    this.report.addPropertyChangeListener(this);
    // Stored guides outside 0 up to size() are dropped. Each one kept is written back to the
    // report as it is added.
    int[] breaks = report.getHGuides();
    int max = size();
    for (int i = 0; i < breaks.length; i++) {
      if (breaks[i] >= 0 && breaks[i] < max)
        addElement(new ObservableValue(breaks[i]));
    }
  }

  /**
  * { @inheritDoc }
   */
  public int size() {
    // Page width without the left and right margins
    return report.getPageWidth2() - report.getLeftMargin2() - report.getRightMargin2();
  }

  /**
  * { @inheritDoc }
   */
  public boolean isEmpty() {
    // Never reports empty, even with no guides.
    return false;
  }

/**
 * @exclude
 */
  public void propertyChange(PropertyChangeEvent e) {
    String name = e.getPropertyName();
    if (name.equals("report.pageWidth") ||
            name.equals("report.leftMargin") ||
            name.equals("report.rightMargin") ||
            name.equals("report.pageSize") ||
            name.equals("report.orientation") ||
            name.equals("report.pageSettings")) {
      // Listeners are told first, then the report receives the current guide list.
      fireSelectionChanged();
      updateBreaks();
    }
  }

  /**
  * { @inheritDoc }
   */
  public void addElement(ChildContainer child) {
    // Every structural change writes the full guide list back to the report.
    super.addElement(child);
    updateBreaks();
  }

  /**
  * { @inheritDoc }
   */
  public void removeElement(ChildContainer child) {
    super.removeElement(child);
    updateBreaks();
  }

  /**
  * { @inheritDoc }
   */
  public void insertElement(ChildContainer child, int index) {
    super.insertElement(child, index);
    updateBreaks();
  }

  private void updateBreaks() {
    report.setHGuides(getIndexes());
  }
}
