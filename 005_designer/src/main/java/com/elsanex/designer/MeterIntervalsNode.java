/*
 * Tree node that wraps the interval list of a meter chart's plot and keeps one
 * MeterIntervalElement child per interval. The children list and the underlying interval list are
 * changed together at matching positions, and each change fires a "children" property event. A
 * UniqueNameGenerator names children built from the plot and inserted children that have no name.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.charts.JRMeterPlot;
import net.sf.jasperreports.charts.util.JRMeterInterval;
import net.sf.jasperreports.engine.JRChart;

public class MeterIntervalsNode extends DesignNode2 {
	
	private UniqueNameGenerator intervalNamer = new UniqueNameGenerator("MeterInterval_"); 

	public MeterIntervalsNode(ChartElement chart) {
		// Requires the chart's value to be a JRChart whose plot is a JRMeterPlot; the plot's
		// interval list becomes this node's value and must accept add and remove.
		super(chart, ((JRMeterPlot) ((JRChart) chart.getValue()).getPlot()).getIntervals());
		reloadChildren();
	}
	
	public void addPropertyDescriptors(List descriptors) {
		// add no properties
	}

	public String getKey() {
		return "CHART_METER_INTERVALS";
	}

	public int getDefaultSize() {
		return 43;
	}

	public String getName2() {
		return "MeterIntervals";
	}

	public String getDescription2() {
		return "Meter Intervals";
	}
	
	public boolean containsChild(ReportNode child) {
		return child instanceof MeterIntervalElement;
	}
	
	public void accept(NodeVisitor visitor) {
		if (visitor.visit(this)) {
			List children = getChildren();
			for (int i = 0; i < children.size(); i++) {
				((ReportNode) children.get(i)).accept(visitor);
			}
		}
	}

	/**
	 * Returns an empty list when there is no interval list; otherwise one named element per
	 * interval, in the same order.
	 */
	public List createChildren() {
		List intervals = (List) this.getValue();
		if (intervals != null) {
			List children = new ArrayList(intervals.size());
			for (int i = 0; i < intervals.size(); i++) {
				MeterIntervalElement subdataset = 
					new MeterIntervalElement(this, (JRMeterInterval) intervals.get(i));
				subdataset.setCustomName(intervalNamer.nextName());
				children.add(subdataset);
			}
			return children;
		}
		else {
			return new ArrayList();
		}
	}

	public void insertChild(int index, ReportNode child) {
		// The child is linked to this node through addChild before either list changes; a child
		// that is not a MeterIntervalElement fails the cast when it has no name.
		child.addChild(this);
		// give the child a generated name if it has none
		if (child.getDescription2() == null) {
			((MeterIntervalElement) child).setCustomName(intervalNamer.nextName());
		}
		((List) this.getValue()).add(index, child.getValue());
		// Uses the same index as the interval list just above, so position i in both lists refers
		// to the same interval.
		getChildren().add(index, child);
		this.propertyChangeSupport.firePropertyChange("children", null, this.getChildren());
	}

	public void addSibling(ReportNode child) {
		insertChild(getChildren().size(), child);
	}
	
	/**
	 * Gives the passed element a generator copy of its own name, then appends it as the last
	 * child.
	 */
	public void setParent(ReportNode newParent) {
		((MeterIntervalElement) newParent).setCustomName(
				intervalNamer.copyName(newParent.getDescription2()));
		addSibling(newParent);
	}

	public void removeChild(ReportNode child) {
		// Unlinks the child by passing null, then removes it and its interval by equality rather
		// than by index.
		child.addChild(null);
		getChildren().remove(child);
		((List) this.getValue()).remove(child.getValue());
		this.propertyChangeSupport.firePropertyChange("children", null, this.getChildren());
	}
	
	public int indexOfChild(ReportNode child) {
		return getChildren().indexOf(child);
	}

	public boolean isLeaf() {
		return true;
	}

}
