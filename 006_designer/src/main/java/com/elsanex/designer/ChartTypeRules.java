/*
 * Wraps a JasperReports chart axis as a designer tree node that holds at most one child, the
 * ChartElement for the axis's chart. The child list is built from the axis's chart when the node
 * is constructed. Inserting or removing that child also rewrites the axis's private chart field
 * through reflection and fires a CHILDREN change. A chart is accepted only while the node is empty
 * and only if its type can sit on an axis. The property sheet shows the axis position as a
 * zero-based combo index, shifted by one against the model value.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.charts.JRChartAxis;
import net.sf.jasperreports.charts.design.JRDesignChartAxis;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.design.JRDesignChart;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ChartTypeRules extends DesignTreeNode {

    public ChartTypeRules() {
        // A fresh axis has no chart, so this node starts with no children and fails validation
        // until a chart is added.
        this(null, new JRDesignChartAxis(null));
    }

    public ChartTypeRules(final ElementContainer2 parent, final JRChartAxis part) {
        super(parent, part);
        loadChildren();
    }

    public final String getTypeKey() {
        return "CHART_AXIS";
    }

    public final String getTypeName() {
        return "Axis";
    }
    
    @Override
    public final boolean isRemovable() {
        return true;
    }

    @Override
    public final DesignNode copy() {
        final JRChartAxis part = (JRChartAxis) getModel();
        return new ChartTypeRules(null,JRDesignCopier.copyChartAxis(part));
    }

    @Override
    protected final void validate(ErrorCollector collector) {
        if (getChildren().isEmpty()) {
            // An axis without its chart child is reported as an error, which happens only when the
            // model's chart is null.
            collector.addError(this, "Axis must have a chart associated with it");
        }
    }

    public final int getTypeCode() {
        return 46;
    }

    /**
     * The visitor sees the axis first and then the chart child, if there is one.
     */
    public final void accept(DesignVisitor visitor) {
	    visitor.visit(this);
	    if (!getChildren().isEmpty()) {
		    ChartElement child = (ChartElement) getChildren().get(0);
		    child.accept(visitor);
	    }
    }

    public final boolean isResizable() {
        return false;
    }

    @Override
    protected final List createChildren() {
	    final List list = new ArrayList(1);
	    final JRChartAxis part = (JRChartAxis) getModel();
	    // When the chart is null the list stays empty and the axis is left childless.
	    if (part.getChart() != null) {
		    final ChartElement chart = new ChartElement(this, part.getChart());
		    list.add(chart);
	    }
	    return list;
    }

    /**
     * Element visitors skip the axis itself and reach only its chart.
     */
    public final void accept(ElementVisitor visitor) {
	    if (!getChildren().isEmpty()) {
		    ChartElement child = (ChartElement) getChildren().get(0);
		    child.accept(visitor);
	    }
    }

    @Override
    public final boolean acceptsChild(DesignNode node) {
	    // The node takes a second chart only after the first has been removed, because it accepts
	    // a chart only while it has no children.
	    if (node instanceof ChartElement && getChildren().isEmpty()) {
		    byte typeCode = ((ChartElement) node).getChartType();
		    if (isValidTypeCode(typeCode)) {
			    return true;
		    }
	    }
	    return false;
    }

    /** Chart type codes that may be placed on an axis */
    public static boolean isValidTypeCode(byte typeCode) {
	    // Returns true for exactly the sixteen listed bar, line, area, XY, scatter, bubble, time
	    // series, high-low, candlestick and Gantt types. Any other code, such as a pie chart,
	    // returns false.
	    if (typeCode != JRChart.CHART_TYPE_BAR && typeCode != JRChart.CHART_TYPE_BAR3D
		    && typeCode != JRChart.CHART_TYPE_XYBAR && typeCode != JRChart.CHART_TYPE_STACKEDBAR
		    && typeCode != JRChart.CHART_TYPE_STACKEDBAR3D && typeCode != JRChart.CHART_TYPE_LINE
		    && typeCode != JRChart.CHART_TYPE_XYLINE && typeCode != JRChart.CHART_TYPE_AREA
		    && typeCode != JRChart.CHART_TYPE_XYAREA && typeCode != JRChart.CHART_TYPE_SCATTER
		    && typeCode != JRChart.CHART_TYPE_BUBBLE && typeCode != JRChart.CHART_TYPE_TIMESERIES
		    && typeCode != JRChart.CHART_TYPE_HIGHLOW && typeCode != JRChart.CHART_TYPE_CANDLESTICK
		    && typeCode != JRChart.CHART_TYPE_STACKEDAREA && typeCode != JRChart.CHART_TYPE_GANTT) {
		    return false;
	    }
	    return true;
    }

    @Override
    public final void insertChild(int index, DesignNode child) {
	    // A rejected child is dropped silently, with no exception and no event.
	    if (!acceptsChild(child)) { 
		    return;
	    }
	    child.setParent(this);
        
        // The child's model must be a JRDesignElement, and this node must already belong to a
        // report whose model is a JasperDesign. The report is used as the child's default style
        // provider.
        final JRDesignElement part = (JRDesignElement) child.getModel();
        final JasperDesign jasper = (JasperDesign)getReport().getModel();
        Reflection.setField(part, "defaultStyleProvider", jasper);
	    
	    getChildren().add(child);
	    
	    // The axis model is linked to the chart by writing its private chart field, because a
	    // JRDesignChartAxis is built with its chart fixed.
	    final JRDesignChartAxis part2 = (JRDesignChartAxis) getModel();
	    final JRDesignChart chart = (JRDesignChart) child.getModel();
        Reflection.setField(part2, "chart", chart);

	    if (child.getName() == null) {
		    ((ElementModel)child).invalidate();
	    }
		// Listeners get a null old value and the live child list as the new value.
		propertyChangeSupport.firePropertyChange(CHILDREN, null, getChildren());
    }

    @Override
    public final void addChild(DesignNode child) {
	    insertChild(getChildren().size(), child);
    }

    @Override
    public final void attachChild(DesignNode child) {
	    ((ElementModel) child).setController(getReport());
	    addChild(child);
    }

    @Override
    public final void removeChild(DesignNode child) {
	    child.setParent(null);
	    getChildren().remove(child);
	    // The chart field is cleared no matter which child is passed, which works because the axis
	    // holds one chart at most.
	    final JRDesignChartAxis part = (JRDesignChartAxis) getModel();
        Reflection.setField(part, "chart", null);
		propertyChangeSupport.firePropertyChange(CHILDREN, null, getChildren());
    }

    @Override
    public final int indexOfChild(DesignNode child) {
        return getChildren().indexOf(child);
    }
	
    // property descriptors

    private static IPropertyDescriptor[] propertyDescriptors;
    private static String CATEGORY = "Axis";
    private static String POSITION_KEY = "position";

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // The descriptors are cached in a static field, so the first call builds them and every
        // axis node shares the same array.
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
	    return propertyDescriptors;
    }

    private static final String[] POSITION_LABELS = {"Left Or Top", "Right Or Bottom"};
    protected final void collectPropertyDescriptors(List list) {
        PropertyDescriptor d;

        d = new ComboBoxPropertyDescriptor(POSITION_KEY, "Position", POSITION_LABELS);
        d.setDescription("Specifies the relative position of the axis");
        d.setCategory(CATEGORY);
		d.setLabelProvider(new StringArrayLabelProvider2(POSITION_LABELS));
		list.add(d);
    }

    @Override
    public Object getPropertyValue(Object id) {
	    // Combo index 0 stands for model position 1. For example, a model position of 2 gives
	    // index 1, shown as "Right Or Bottom".
	    if (POSITION_KEY.equals(id)) {
		    // this makes the combo work with zero base index
		    return new Integer(getPosition() - 1);
	    }
	    else {
		    return super.getPropertyValue(id);
	    }
    }

    @Override
    public void setPropertyValue(Object id, Object value) {
	    if (POSITION_KEY.equals(id)) {
		    // this makes the combo work with zero base index
		    byte position = (byte) (((Integer) value).byteValue() + 1);
		    setPosition(position);
	    }
	    else {
		    super.setPropertyValue(id, value);
	    }
    }

// model delegates

    private String name;
    /**
     * The tree name is kept only on this node and is never written to the axis model.
     */
    @Override
    public final String getName() {
	    return name;
    }
    public final void setName(String name) {
	    this.name = name;
	    fireNameChanged();
    }
    
    private void setPosition(byte position) {
        byte oldValue = getPosition();
        ((JRDesignChartAxis) getModel()).setPosition(position);
        // The byte values are passed to the int overload, so no event fires when the position is
        // unchanged.
        propertyChangeSupport.firePropertyChange(POSITION_KEY, oldValue, position);
    }
    
    private byte getPosition() {
        return ((JRChartAxis) getModel()).getPosition();
    }

}
