/*
 * Design-tree node around a meter-chart JRMeterInterval that exposes its alpha, label, background
 * color and data-range low and high expressions in the property sheet. getPropertyValue and
 * setPropertyValue translate between sheet values, which are strings and RGB, and model values.
 * Each private setter reads the old value, writes the model and fires a property change with both
 * values. validate reports each missing range expression and passes present ones to
 * validateExpression. The name lives only on this node and serves as the display name when the
 * label is empty.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.util.List;

import net.sf.jasperreports.charts.JRDataRange;
import net.sf.jasperreports.charts.design.JRDesignDataRange;
import net.sf.jasperreports.charts.util.JRMeterInterval;
import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class MeterIntervalElement extends DesignTreeNode {
    /**
     * Kept only on this node and not in the interval; used as the fallback display name.
     */
    private String name;
    /**
     * Created on the first request and shared by all instances.
     */
    private static IPropertyDescriptor[] propertyDescriptors;
    private static String categoryName = "Meter Interval";
    private static String alphaId = "alpha";
    private static String labelId = "label";
    private static String backgroundColorId = "backgroundColor";
    private static String dataRangeLowId = "dataRangeLowExpression";
    private static String dataRangeHighId = "dataRangeHighExpression";

    /**
     * Creates a node with no parent over a fresh interval whose data range has no expressions, so
     * the node fails validation until both expressions are set.
     */
    public MeterIntervalElement() {
        this(null, createMeterInterval());
    }

    public MeterIntervalElement(MeterIntervalsNode parent, JRMeterInterval interval) {
        super(parent, interval);
    }

    private static JRMeterInterval createMeterInterval() {
        JRMeterInterval interval = new JRMeterInterval();
        // A JRDesignDataRange is needed because the expression setters cast getDataRange() to that
        // type.
        interval.setDataRange(new JRDesignDataRange(null));
        return interval;
    }

    public final String getTypeKey() {
        return "CHART_METER_INTERVAL";
    }

    public final String getTypeName() {
        return "MeterInterval";
    }

    public final boolean isRemovable() {
        return true;
    }

    public final DesignNode getSibling() {
        // The sibling wraps a JRDesignCopier copy of the interval and starts with no parent and no
        // name.
        return new MeterIntervalElement(null, JRDesignCopier.copyMeterInterval((JRMeterInterval) getModel()));
    }

    /**
     * A missing expression is reported with its property name; a present one is checked by
     * validateExpression under the same name.
     */
    protected final void validate(ErrorCollector problems) {
        if (this.getLowExpression() == null) {
            problems.addProblem(this, "Data Range Low Expression: expression is required");
        } else {
            validateExpression(problems, this.getLowExpression(), "Data Range Low Expression");
        }

        if (this.getHighExpression() == null) {
            problems.addProblem(this, "Data Range High Expression: expression is required");
        } else {
            validateExpression(problems, this.getHighExpression(), "Data Range High Expression");
        }
    }

    public final int getTypeCode() {
        return 44;
    }

    public final void accept(DesignVisitor visitor) {
        visitor.visit(this);
    }

    public final boolean isResizable() {
        return false;
    }

    /**
     * For example, the label "Danger" is shown as is, while a null or empty label falls back to
     * the name, which may itself be null.
     */
    public final String getDisplayName() {
        String label = this.getLabel();
        return label != null && label.length() != 0 ? label : this.name;
    }
    
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Only the first call builds the array; later calls from any instance return the same one.
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }
    
    @Override
    protected final void collectPropertyDescriptors(List descriptors) {
        // Alpha uses FloatRangeProperty and is exchanged with the sheet as a string.
        PropertyDescriptor alphaProp = new FloatRangeProperty(alphaId, "Alpha");
        alphaProp.setDescription("Alpha transparency for the background");
        alphaProp.setCategory(categoryName);
        descriptors.add(alphaProp);
        
        PropertyDescriptor labelProp = new TextPropertyDescriptor(labelId, "Label");
        labelProp.setDescription("The name of the interval as it should be displayed on the legend");
        // The label is checked by NoSpecialCharsValidator before it is accepted.
        labelProp.setValidator(new NoSpecialCharsValidator());
        labelProp.setCategory(categoryName);
        descriptors.add(labelProp);
        
        PropertyDescriptor backgroundColorProp = new ColorPropertyDescriptor(backgroundColorId, "Background Color");
        backgroundColorProp.setDescription("Color used to fill the region of the meter");
        // RGBLabelProvider supplies the text shown for the RGB value.
        backgroundColorProp.setLabelProvider(new RGBLabelProvider());
        backgroundColorProp.setCategory(categoryName);
        descriptors.add(backgroundColorProp);
        
        PropertyDescriptor dataRangeLowProp = new ExpressionPropertyDescriptor(dataRangeLowId, "Data Range Low Expression");
        dataRangeLowProp.setDescription("Expression that provides the low value of the data range");
        dataRangeLowProp.setCategory(categoryName);
        descriptors.add(dataRangeLowProp);
        
        PropertyDescriptor dataRangeHighProp = new ExpressionPropertyDescriptor(dataRangeHighId, "Data Range High Expression");
        dataRangeHighProp.setDescription("Expression that provides the high value of the data range");
        dataRangeHighProp.setCategory(categoryName);
        descriptors.add(dataRangeHighProp);
    }
    
    /**
     * Each value goes out in sheet form: alpha as decimal text (0.5 becomes "0.5"), a null label
     * as empty text, the color as RGB (black when unset), and expressions as their text. Other ids
     * go to the superclass.
     */
    public Object getPropertyValue(Object id) {
        if (alphaId.equals(id)) {
            double alpha = this.getAlpha();
            return Double.toString(alpha);
        } else if (labelId.equals(id)) {
            return PropertyValues.nullToEmpty(this.getLabel());
        } else if (backgroundColorId.equals(id)) {
            return PropertyValues.toRGB(this.getBackgroundColor());
        } else if (dataRangeLowId.equals(id)) {
            return PropertyValues.expressionText(this.getLowExpression());
        } else if (dataRangeHighId.equals(id)) {
            return PropertyValues.expressionText(this.getHighExpression());
        } else {
            return super.getPropertyValue(id);
        }
    }
    
    /**
     * Reverses getPropertyValue. Alpha text goes through Double.parseDouble, which throws
     * NumberFormatException for text that is not numeric. An empty label is stored as null.
     * Expressions are rebuilt with java.lang.Number as their value class.
     */
    public void setPropertyValue(Object id, Object value) {
        if (alphaId.equals(id)) {
            String newAlpha = (String) value;
            this.setAlpha(Double.parseDouble(newAlpha));
        } else if (labelId.equals(id)) {
            String newLabel = (String) value;
            this.setLabel(PropertyValues.emptyToNull(newLabel));
        } else if (backgroundColorId.equals(id)) {
            RGB rgb = (RGB) value;
            this.setBackgroundColor(PropertyValues.toColor(rgb));
        } else if (dataRangeLowId.equals(id)) {
            String newLow = (String) value;
            this.setLowExpression(PropertyValues.toExpression(newLow, Number.class.getName()));
        } else if (dataRangeHighId.equals(id)) {
            String newHigh = (String) value;
            this.setHighExpression(PropertyValues.toExpression(newHigh, Number.class.getName()));
        } else {
            super.setPropertyValue(id, value);
        }
    }

    public final String getName2() {
        return this.name;
    }

    /**
     * The name changes only on this node; the JRMeterInterval model is not touched.
     */
    public final void setName(String name) {
        this.name = name;
        this.fireNameChanged();
    }
    
    /**
     * The old value is read before the model changes so the event can carry both; both values are
     * sent as Float, narrowed from double.
     */
    private void setAlpha(double alpha) {
        double old = this.getAlpha();
        ((JRMeterInterval) this.getModel()).setAlpha(alpha);
        this.propertyChangeSupport.firePropertyChange(alphaId, new Float(old), new Float(alpha));
    }
    
    private double getAlpha() {
        return ((JRMeterInterval) this.getModel()).getAlpha();
    }
    
    private void setLabel(String label) {
        String old = this.getLabel();
        ((JRMeterInterval) this.getModel()).setLabel(label);
        this.propertyChangeSupport.firePropertyChange(labelId, old, label);
    }
    
    private String getLabel() {
        return ((JRMeterInterval) this.getModel()).getLabel();
    }
    
    private void setBackgroundColor(Color color) {
        Color old = this.getBackgroundColor();
        ((JRMeterInterval) this.getModel()).setBackgroundColor(color);
        this.propertyChangeSupport.firePropertyChange(backgroundColorId, old, color);
    }
    
    private Color getBackgroundColor() {
        Color color = ((JRMeterInterval) this.getModel()).getBackgroundColor();
        // An unset model color reads as black, so this getter never returns null.
        return color != null ? color : Color.black;
    }
    
    private void setLowExpression(JRExpression exp) {
        JRExpression old = this.getLowExpression();
        ((JRDesignDataRange) ((JRMeterInterval) this.getModel()).getDataRange()).setLowExpression(exp);
        this.propertyChangeSupport.firePropertyChange(dataRangeLowId, old, exp);
    }
    
    private JRExpression getLowExpression() {
        // A missing data range reads as a missing expression rather than failing, and validate
        // then reports it.
        JRExpression exp = null;
        JRDataRange dr = ((JRMeterInterval) this.getModel()).getDataRange();
        if (dr != null) exp = dr.getLowExpression();
        return exp;
    }
    
    private void setHighExpression(JRExpression exp) {
        JRExpression old = this.getHighExpression();
        ((JRDesignDataRange) ((JRMeterInterval) this.getModel()).getDataRange()).setHighExpression(exp);
        this.propertyChangeSupport.firePropertyChange(dataRangeHighId, old, exp);
    }
    
    private JRExpression getHighExpression() {
        JRExpression exp = null;
        JRDataRange dr = ((JRMeterInterval) this.getModel()).getDataRange();
        if (dr != null) exp = dr.getHighExpression();
        return exp;
    }
}
