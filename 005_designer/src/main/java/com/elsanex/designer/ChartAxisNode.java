/*
 * Tree node that wraps a chart axis and holds at most one chart as its only child. Children come
 * from the axis's chart, and inserting or removing a child updates the axis's chart through
 * DesignUtils. The axis position is exposed as a combo-box property whose index is one less than
 * the stored byte. A fixed list of chart type codes limits which charts may be attached.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.charts.JRChartAxis;
import net.sf.jasperreports.charts.design.JRDesignChartAxis;
import net.sf.jasperreports.engine.design.JRDesignChart;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class ChartAxisNode extends DesignNode2 {

	/**
	 * Static, so one cached descriptor array is shared by all axis nodes once
	 * getPropertyDescriptors first builds it.
	 */
	private static IPropertyDescriptor[] propertyDescriptors;

	public static final String CATEGORY_AXIS = "Axis";
	public static final String POSITION_PROPERTY = "position";

	private static final String[] POSITION_LABELS = {"Left Or Top", "Right Or Bottom"};

	private String title;

	public ChartAxisNode() {
		// Builds a detached node around a fresh axis with no parent node and no chart.
		this(null, new JRDesignChartAxis(null));
	}

	public ChartAxisNode(ChartAxesSection parent, JRChartAxis axis) {
		super(parent, axis);
		reloadChildren();
	}

	public String getTypeName() {
		return "CHART_AXIS";
	}

	public String getName2() {
		return CATEGORY_AXIS;
	}

	public boolean isDirty() {
		return true;
	}

	public ReportElementNode copy() {
		// The copy wraps an axis copied by DesignCopier and has no parent node.
		return new ChartAxisNode(null, DesignCopier.copyChartAxis((JRChartAxis)getValue()));
	}

	public void validate(ProblemCollector collector) {
		// An axis with no chart child is reported as a problem.
		if (getChildren().isEmpty()) {
			collector.addProblem(this, "Axis must have a chart associated with it");
		}
	}

	public int getPosition2() {
		return 46;
	}

	/**
	 * The visitor's return value is ignored: the node is always visited, and then its chart child
	 * if there is one.
	 */
	public void accept(DesignVisitor visitor) {
		visitor.visit(this);
		if (!getChildren().isEmpty()) {
			((ChartElement)getChildren().get(0)).accept(visitor);
		}
	}

	public boolean isLeaf() {
		return false;
	}

	public List createChildren() {
		List result = new ArrayList(1);
		JRChartAxis axis = (JRChartAxis)getValue();
		// An axis without a chart yields an empty list, so the node has no children.
		if (axis.getChart() != null) {
			result.add(new ChartElement(this, axis.getChart()));
		}
		return result;
	}

	public void propagate(ElementVisitor visitor) {
		if (!getChildren().isEmpty()) {
			((ChartElement)getChildren().get(0)).propagate(visitor);
		}
	}

	public void addPropertyDescriptors(List list) {
		ComboBoxPropertyDescriptor descriptor =
			new ComboBoxPropertyDescriptor(POSITION_PROPERTY, "Position", POSITION_LABELS);
		descriptor.setDescription("Specifies the relative position of the axis");
		descriptor.setCategory(CATEGORY_AXIS);
		descriptor.setLabelProvider(new ArrayLabelProvider(POSITION_LABELS));
		list.add(descriptor);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		if (propertyDescriptors == null) {
			propertyDescriptors = getPropertyDescriptorArray();
		}
		return propertyDescriptors;
	}

	public Object getPropertyValue(Object propertyKey) {
		if (POSITION_PROPERTY.equals(propertyKey)) {
			// Converts the stored position to a zero-based combo index, so stored 1 gives index 0
			// ("Left Or Top") and stored 2 gives index 1 ("Right Or Bottom").
			return new Integer(getPosition3() - 1);
		} else {
			return super.getPropertyValue(propertyKey);
		}
	}

	public void setPropertyValue(Object propertyKey, Object value) {
		if (POSITION_PROPERTY.equals(propertyKey)) {
			// Reverses getPropertyValue's shift, so combo index 1 is stored as position 2.
			setPosition((byte)(((Integer)value).byteValue() + 1));
		} else {
			super.setPropertyValue(propertyKey, value);
		}
	}

	public boolean containsChild(ReportElementNode child) {
		// Accepts a chart only while the axis has none, which keeps at most one child.
		return child instanceof ChartElement && getChildren().isEmpty()
				&& isAcceptableType(((ChartElement)child).getChartType());
	}

	public boolean isAcceptableType(byte type) {
		return type == 3
			|| type == 2
			|| type == 14
			|| type == 12
			|| type == 11
			|| type == 7
			|| type == 15
			|| type == 1
			|| type == 13
			|| type == 10
			|| type == 4
			|| type == 16
			|| type == 6
			|| type == 5
			|| type == 20;
	}

	/**
	 * The index is ignored and the chart is always appended; rejected children are dropped without
	 * any error.
	 */
	public void insertChild(int index, ReportElementNode newChild) {
		if (!containsChild(newChild)) {
			return;
		}
		newChild.addChild(this);
		// The chart element is attached to the report design before it becomes the axis's chart.
		DesignUtils.attachToDesign((JRDesignElement)newChild.getValue(), (JasperDesign)getReport().getValue());
		getChildren().add(newChild);
		DesignUtils.setChart((JRDesignChartAxis)getValue(),
				(JRDesignChart)newChild.getValue());
		// A chart that has no description yet gets one here, after it is linked into the tree.
		if (newChild.getDescription2() == null) {
			((Designable)newChild).initDescription();
		}
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}

	public void addSibling(ReportElementNode newSibling) {
		insertChild(getChildren().size(), newSibling);
	}

	public void setParent(ReportElementNode newParent) {
		((Designable)newParent).setReport(getReport());
		// The node is given this node's report before it is appended as a child.
		addSibling(newParent);
	}

	public void removeChild(ReportElementNode child) {
		child.addChild(null);
		getChildren().remove(child);
		// The axis's chart is cleared whichever child is passed, since an axis holds only one.
		DesignUtils.setChart((JRDesignChartAxis)getValue(), null);
		propertyChangeSupport.firePropertyChange("children", null, getChildren());
	}

	public int indexOfChild(ReportElementNode child) {
		return getChildren().indexOf(child);
	}

	public String getDescription2() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		fireNameChanged();
	}

	private void setPosition(byte position) {
		byte oldPosition = getPosition3();
		((JRDesignChartAxis)getValue()).setPosition(position);
		// The old and new position bytes are passed to the event as boxed values.
		propertyChangeSupport.firePropertyChange(POSITION_PROPERTY, oldPosition, position);
	}

	private byte getPosition3() {
		return ((JRChartAxis)getValue()).getPosition();
	}

}
