/*
 * A tree node for a multi-axis chart whose own object is the plot's axes list, with one
 * ChartTypeRules child per axis. Each child is named by a generator with the prefix "Axis_".
 * Inserting and removing change the axes list and the child list together, so both keep the same
 * order, and each change fires a "children" property change. Validation requires at least one
 * axis, then copies the first axis chart's dataset onto the parent chart.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.charts.JRChartAxis;
import net.sf.jasperreports.charts.JRMultiAxisPlot;
import net.sf.jasperreports.charts.design.JRDesignChartAxis;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.design.JRDesignChart;

public final class ElementContainer2 extends DesignTreeNode {
    private NameGenerator axisNames;

    public ElementContainer2(ChartElement parent) {
        // The parent's object must be a chart whose plot is a multi-axis plot, and the plot's axes
        // list becomes this node's object.
        super(parent, ((JRMultiAxisPlot) ((JRChart) parent.getJasperObject()).getPlot()).getAxes());
        axisNames = new NameGenerator("Axis_");
        // The name generator is created before the children are loaded, and createChildren takes
        // names from it.
        loadChildren();
    }

    @Override
    protected final void collectPropertyDescriptors(List list) {
    }

    public final String getTypeKey() {
        return "CHART_AXES";
    }

    public final int getTypeCode() {
        return 45;
    }

    public final String getTypeName() {
        return "Axes";
    }

    @Override
    public final String getName2() {
        return "Axes";
    }

    @Override
    public final boolean acceptsChild(DesignNode child) {
        // Only ChartTypeRules nodes are accepted as children.
        return child instanceof ChartTypeRules;
    }

    public final void accept(DesignVisitor visitor) {
        // Children are visited only when the visitor accepts this node.
        if (visitor.accepts(this)) {
            List children = getChildren3();
            for (int i = 0; i < children.size(); i++)
                ((DesignNode) children.get(i)).accept(visitor);

        }
    }

    @Override
    protected final List createChildren() {
        List axes;
        // A null axes list gives no children. Otherwise each axis, in list order, gets a node
        // named with the next generated name, so three axes get three successive names.
        if ((axes = (List) getJasperObject()) != null) {
            List children = new ArrayList<>(axes.size());
            for (int i = 0; i < axes.size(); i++) {
                ChartTypeRules axisPart;
                (axisPart = new ChartTypeRules(this, (JRChartAxis) axes.get(i))).setName(axisNames.nextName());
                children.add(axisPart);
            }

            return children;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public final void insertChild(int position, DesignNode child) {
        // The child is added to both lists at the same position, so the indexes of nodes and axes
        // stay aligned.
        child.setParent(this);
        // Only an unnamed child gets a generated name; a child that already has a name keeps it.
        if (child.getName2() == null)
            ((ChartTypeRules) child).setName(axisNames.nextName());
        ((List) getJasperObject()).add(position, child.getJasperObject());
        getChildren3().add(position, child);
        // Listeners receive null as the old value and the live child list as the new value.
        propertyChangeSupport.firePropertyChange("children", null, getChildren3());
    }

    @Override
    public final void addChild(DesignNode child) {
        // Appends the child by inserting it at the current size.
        insertChild(getChildren3().size(), child);
    }

    @Override
    public final void replaceChild(DesignNode child) {
        // The child is renamed with the generator's copy of its current name, then appended
        // through insertChild.
        String name = child.getName2();
        ((ChartTypeRules) child).setName(axisNames.copyName(name));
        addChild(child);
    }

    @Override
    public final void removeChild(DesignNode child) {
        // Reverses insertChild; the axes list drops the child's own object.
        child.setParent(null);
        getChildren3().remove(child);
        ((List) getJasperObject()).remove(child.getJasperObject());
        propertyChangeSupport.firePropertyChange("children", null, getChildren3());
    }

    @Override
    public final int indexOfChild(DesignNode child) {
        return getChildren3().indexOf(child);
    }

    public final boolean isExpandable() {
        return true;
    }

    public final void accept(ElementVisitor visitor) {
        List children = getChildren3();
        for (int i = 0; i < children.size(); i++)
            ((ChartTypeRules) children.get(i)).accept(visitor);

    }

    @Override
    protected final void validate(ErrorCollector collector) {
        // An empty axis list is reported, and validation stops there.
        if (getChildren3().isEmpty()) {
            collector.addError(this, "At least one axis is required");
            return;
        }
        JRChart chart;
        JRDesignChartAxis firstAxis;
        // When the parent is a design chart and the first axis has a chart, that chart's dataset
        // replaces the parent chart's dataset, so validating also changes the model.
        if ((chart = (JRChart) ((ChartElement) getParent()).getJasperObject()) instanceof JRDesignChart && (firstAxis = (JRDesignChartAxis) ((ChartTypeRules) getChildren3().get(0)).getJasperObject()).getChart() != null)
            ((JRDesignChart) chart).setDataset(firstAxis.getChart().getDataset());
    }

    private void syncDataset() {
        JRChart chart;
        JRDesignChartAxis firstAxis;
        if ((chart = (JRChart) ((ChartElement) getParent()).getJasperObject()) instanceof JRDesignChart && (firstAxis = (JRDesignChartAxis) ((ChartTypeRules) getChildren3().get(0)).getJasperObject()).getChart() != null)
            ((JRDesignChart) chart).setDataset(firstAxis.getChart().getDataset());
    }
}
