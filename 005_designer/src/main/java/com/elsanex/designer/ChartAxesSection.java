/*
 * Tree node for the axes of a multi-axis chart, wrapping the plot's axis list and keeping it in
 * step with its ChartAxisNode children. Each axis node gets a generated title. Children are
 * inserted into and removed from the JasperReports list and the node list at the same position,
 * and each change fires a "children" event. Validation requires at least one axis and then copies
 * the first axis's chart dataset onto the parent chart.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.charts.JRChartAxis;
import net.sf.jasperreports.charts.JRMultiAxisPlot;
import net.sf.jasperreports.charts.design.JRDesignChartAxis;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.design.JRDesignChart;

public class ChartAxesSection extends DesignNode2 {
    /**
     * Shared by createChildren, insertChild and setParent, so every axis title in this section
     * comes from one generator.
     */
    private UniqueNameGenerator axisNamer = new UniqueNameGenerator("Axis_");

    /**
     * The parent chart's plot must be a JRMultiAxisPlot. Its axes list becomes this node's value,
     * and the children are built right away.
     */
    public ChartAxesSection(ChartElement parent) {
        super(parent, ((JRMultiAxisPlot) ((JRChart) parent.getValue())
                .getPlot()).getAxes());
        reloadChildren();
    }

    public void addPropertyDescriptors(List descriptors) {
    }

    public String getTypeName() {
        return "CHART_AXES";
    }

    public int getPosition2() {
        return 45;
    }

    public String getName2() {
        return "Axes";
    }

    public String getDescription2() {
        return "Axes";
    }

    public boolean containsChild(ReportElementNode child) {
        return child instanceof ChartAxisNode;
    }

    /**
     * Children are visited only when the visitor's visit call on this section returns true.
     */
    public void accept(DesignVisitor visitor) {
        if (visitor.visit(this)) {
            List children = getChildren();
            for (int i = 0; i < children.size(); i++) {
                ((ReportElementNode) children.get(i)).accept(visitor);
            }
        }
    }

    /**
     * A null axes list yields no children. Otherwise there is one node per axis, in list order,
     * each titled with the next name from axisNamer.
     */
    public List createChildren() {
        List axes = (List) getValue();
        if (axes != null) {
            // Wrap the axis elements into nodes
            List result = new ArrayList(axes.size());
            for (int i = 0; i < axes.size(); i++) {
                ChartAxisNode axis = new ChartAxisNode(this,
                        (JRChartAxis) axes.get(i));
                axis.setTitle(axisNamer.nextName());
                result.add(axis);
            }            
            return result;
        }
        return new ArrayList();
    }
    
    /**
     * The index is applied to the axes list and the node list alike, so both must already hold the
     * same items in the same order. A child without a description gets a generated title first.
     */
    public void insertChild(int index, ReportElementNode child) {
        child.addChild(this);
        if (child.getDescription2() == null) {
            ((ChartAxisNode) child).setTitle(axisNamer.nextName());            
        }
        ((List) getValue()).add(index, child.getValue());
        getChildren().add(index, child);
        propertyChangeSupport.firePropertyChange("children", null, 
                getChildren());
    }
    
    public void addSibling(ReportElementNode child) {
        insertChild(getChildren().size(), child);
    }

    public void setParent(ReportElementNode newParent) {
        ((ChartAxisNode) newParent).setTitle(
                axisNamer.copyName(newParent.getDescription2()));
        addSibling(newParent);
    }
    
    /**
     * Removes the child from both lists by equality, then fires "children" with the updated node
     * list.
     */
    public void removeChild(ReportElementNode child) {        
        child.addChild(null);
        getChildren().remove(child);
        ((List) getValue()).remove(child.getValue());
        propertyChangeSupport.firePropertyChange("children", null, 
                getChildren());
    }
    
    public int indexOfChild(ReportElementNode child) {
        return getChildren().indexOf(child);
    }
    
    public boolean isLeaf() {
        return true;
    }
        
    public void applyToChildren(ElementProcessor visitor) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ((ChartAxisNode) children.get(
                    i)).propagate(visitor);
        }        
    }
    
    public void visit(ProblemCollector collector) {
        // Make sure that at least one axis exists
        if (getChildren().isEmpty()) {
            collector.addProblem(this, 
                    "At least one axis is required");
        } else {
            syncDatasetFromAxis();
        }
    }
    
    /**
     * Only a design chart can take the dataset, and only when the first axis has a chart of its
     * own; the other axes are not consulted.
     */
    private void syncDatasetFromAxis() {
        JRChart jrChart = (JRChart) ((ChartElement) getParent()).getValue();
        if (jrChart instanceof JRDesignChart) {
            JRDesignChartAxis jrAxis = (JRDesignChartAxis) ((ChartAxisNode) 
                    getChildren().get(0)).getValue();
            if (jrAxis.getChart() != null) {
                ((JRDesignChart) jrChart).setDataset(
                        jrAxis.getChart().getDataset());
            }
        }
    }

}
