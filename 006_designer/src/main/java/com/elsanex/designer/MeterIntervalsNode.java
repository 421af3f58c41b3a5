/*
 * Tree node over a meter chart's interval list that keeps its children and that list aligned index
 * for index. Each child is named from this node's own generator when created, inserted without a
 * name, or replaced. Each insert or removal fires a "children" property change carrying the full
 * child list.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.charts.JRMeterPlot;
import net.sf.jasperreports.charts.util.JRMeterInterval;
import net.sf.jasperreports.engine.JRChart;

public final class MeterIntervalsNode extends DesignTreeNode {
  /**
   * There is one generator per node, so generated names are unique only among this chart's
   * intervals.
   */
  private NameGenerator intervalIdGenerator = new NameGenerator("MeterInterval_");

  public MeterIntervalsNode(ChartElement chart) {
    // The model is the plot's interval list, so the chart's plot must be a JRMeterPlot.
    super(chart, ((JRMeterPlot) ((JRChart) chart.getModel()).getPlot()).getIntervals());
    loadChildren();
  }

  protected final void collectPropertyDescriptors(List list) {
  }

  public final String getTypeKey() {
    return "CHART_METER_INTERVALS";
  }

  public final int getTypeCode() {
  	return 43;
  }

  public final String getTypeName() {
    return "MeterIntervals";
  }

  public final String getName2() {
    return "Meter Intervals";
  }

  public final boolean acceptsChild(DesignNode child) {
    return child instanceof MeterIntervalElement;
  }

  public final void accept(DesignVisitor visitor) {
  	if (visitor.visit(this)) {
	    List children = getChildren();
	    for (int i = 0; i < children.size(); i++) {
	      ((DesignNode) children.get(i)).accept(visitor);
	    }
  	}
  }

  protected final List createChildren() {
    List intervals;
    // A null interval list yields an empty child list.
    if ((intervals = (List) getModel()) != null) {
      List children;
      children = new ArrayList(intervals.size());
      for (int i = 0; i < intervals.size(); i++) {
        MeterIntervalElement element;
        (element = new MeterIntervalElement(this, (JRMeterInterval) intervals.get(i)))
          .setName(intervalIdGenerator.nextName());
        children.add(element);
      }
      return children;
    }
    else {
      return new ArrayList();
    }
  }

  public final void insertChild(int index, DesignNode child) {
    child.setParent(this);
    if (child.getName2() == null) {
      // initialize gauge interval name
      ((MeterIntervalElement) child).setName(intervalIdGenerator.nextName());
    }
    ((List) getModel()).add(index, child.getModel());
    getChildren().add(index, child);
    propertyChangeSupport.firePropertyChange("children", null, getChildren());
  }

  public final void addChild(DesignNode child) {
    insertChild(getChildren().size(), child);
  }

  public final void replaceChild(DesignNode child) {
  	((MeterIntervalElement) child).setName(intervalIdGenerator.copyName(child.getName2()));
    addChild(child);
  }

  public final void removeChild(DesignNode child) {
    child.setParent(null);
  	getChildren().remove(child);
    ((List) getModel()).remove(child.getModel());
    propertyChangeSupport.firePropertyChange("children", null, getChildren());
  }

  public final int indexOfChild(DesignNode child) {
    return getChildren().indexOf(child);
  }

  public final boolean isContainer() {
    return true;
  }
}
