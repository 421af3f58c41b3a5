package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCellContents;
import net.sf.jasperreports.crosstabs.JRCrosstabBucket;
import net.sf.jasperreports.crosstabs.JRCrosstabGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCellContents;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabBucket;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabGroup;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A crosstab row or column group. Its children are the group's header cell and total header cell;
 * its properties are the name, the bucket (expression, value class, order, comparator) and the
 * position of the totals.
 */
public abstract class CrosstabGroupNode extends DesignTreeNode {

    static final String NAME_PROP = "name";
    static final String BUCKET_EXPRESSION_PROP = "bucketExpression";
    static final String VALUE_CLASS_PROP = "bucketValueClass";
    static final String ORDER_PROP = "bucketOrder";
    static final String COMPARATOR_PROP = "comparatorExpression";
    static final String TOTAL_POSITION_PROP = "totalPosition";

    /** Bucket orders (BucketDefinition.ORDER_ASCENDING = 1, ORDER_DESCENDING = 2), index + 1. */
    static final String[] ORDER_LABELS = { "Ascending", "Descending" };

    /** Total positions (BucketDefinition.TOTAL_POSITION_NONE = 0, START = 1, END = 2). */
    static final String[] TOTAL_POSITION_LABELS = { "None", "Start", "End" };

    protected CrosstabGroupNode(DesignNode parent, JRCrosstabGroup group) {
        super(parent, group);
    }

    private JRDesignCrosstabGroup getGroup() {
        return (JRDesignCrosstabGroup) getModel();
    }

    /** The header and the total header cell. */
    protected List createChildren() {
        JRDesignCrosstabGroup group = getGroup();
        if (group.getHeader() == null) {
            group.setHeader(new JRDesignCellContents());
        }
        if (group.getTotalHeader() == null) {
            group.setTotalHeader(new JRDesignCellContents());
        }
        List children = new ArrayList(2);
        children.add(new CrosstabCellNode(this, 1, (JRCellContents) group.getHeader()));
        children.add(new CrosstabCellNode(this, 2, (JRCellContents) group.getTotalHeader()));
        return children;
    }

    public final CrosstabCellNode getHeaderCell() {
        return (CrosstabCellNode) getChildren().get(0);
    }

    public String getName() {
        return getGroup().getName();
    }

    public String getName2() {
        return getName();
    }

    /** The key of the node type (e.g. CROSSTAB_ROWGROUP). */
    public String getTypeKey() {
        return getTypeName();
    }

    public int getTypeCode() {
        return getTypeId();
    }

    public abstract int getTypeId();

    public abstract String getTitleName();

    /** The property sheet category of the group's own properties. */
    protected abstract String getCategory();

    /** Renames the crosstab's total cells that refer to this group. */
    protected abstract void renameTotals(CrosstabNode crosstab, String oldName, String newName);

    /** Visits the elements of the header cells. */
    public void accept(ElementVisitor visitor) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ((CrosstabCellNode) children.get(i)).accept(visitor);
        }
    }

    /** Adds the header cells to the list (the crosstab editor shows them as parts). */
    public void collectInto(ArrayList cells) {
        cells.addAll(getChildren());
    }

    protected final void collectPropertyDescriptors(List descriptors) {
        populateDescriptors(descriptors);
    }

    protected void populateDescriptors(List descriptors) {
        PropertyDescriptor pd = new TextPropertyDescriptor(NAME_PROP, "Name");
        pd.setDescription("Name of the group");
        pd.setCategory(getCategory());
        pd.setValidator(new GroupNameValidator());
        descriptors.add(pd);

        pd = new ExpressionPropertyDescriptor(BUCKET_EXPRESSION_PROP, "Bucket Expression");
        pd.setDescription("Expression whose values group the rows of the crosstab dataset");
        pd.setCategory(getCategory());
        descriptors.add(pd);

        pd = new TextPropertyDescriptor(VALUE_CLASS_PROP, "Bucket Value Class");
        pd.setDescription("Class of the bucket expression values");
        pd.setCategory(getCategory());
        descriptors.add(pd);

        pd = new ComboBoxPropertyDescriptor(ORDER_PROP, "Bucket Order", ORDER_LABELS);
        pd.setDescription("Order of the bucket values");
        pd.setCategory(getCategory());
        pd.setLabelProvider(new StringArrayLabelProvider2(ORDER_LABELS));
        descriptors.add(pd);

        pd = new ExpressionPropertyDescriptor(COMPARATOR_PROP, "Comparator Expression");
        pd.setDescription("Expression returning the java.util.Comparator that orders the bucket values");
        pd.setCategory(getCategory());
        descriptors.add(pd);

        pd = new ComboBoxPropertyDescriptor(TOTAL_POSITION_PROP, "Total Position", TOTAL_POSITION_LABELS);
        pd.setDescription("Where the totals of the group are shown, if at all");
        pd.setCategory(getCategory());
        pd.setLabelProvider(new StringArrayLabelProvider2(TOTAL_POSITION_LABELS));
        descriptors.add(pd);
    }

    public Object getPropertyValue(Object id) {
        JRCrosstabBucket bucket = getGroup().getBucket();
        if (NAME_PROP.equals(id)) {
            return PropertyValues.nullToEmpty(getName());
        } else if (BUCKET_EXPRESSION_PROP.equals(id)) {
            return PropertyValues.expressionText(bucket == null ? null : bucket.getExpression());
        } else if (VALUE_CLASS_PROP.equals(id)) {
            JRExpression e = bucket == null ? null : bucket.getExpression();
            return e == null || e.getValueClassName() == null ? "" : e.getValueClassName();
        } else if (ORDER_PROP.equals(id)) {
            return new Integer(bucket == null ? 0 : bucket.getOrder() - 1);
        } else if (COMPARATOR_PROP.equals(id)) {
            return PropertyValues.expressionText(bucket == null ? null : bucket.getComparatorExpression());
        } else if (TOTAL_POSITION_PROP.equals(id)) {
            return new Integer(getGroup().getTotalPosition());
        }
        return super.getPropertyValue(id);
    }

    public void setPropertyValue(Object id, Object value) {
        JRDesignCrosstabGroup group = getGroup();
        JRDesignCrosstabBucket bucket = getBucket();
        if (NAME_PROP.equals(id)) {
            setGroupName(PropertyValues.emptyToNull((String) value));
        } else if (BUCKET_EXPRESSION_PROP.equals(id) || VALUE_CLASS_PROP.equals(id)) {
            JRExpression old = bucket.getExpression();
            String text = BUCKET_EXPRESSION_PROP.equals(id) ? (String) value
                    : (old == null ? "" : old.getText());
            String valueClass = VALUE_CLASS_PROP.equals(id) ? PropertyValues.emptyToNull((String) value)
                    : (old == null ? null : old.getValueClassName());
            bucket.setExpression((JRDesignExpression) PropertyValues.toExpression(text,
                    valueClass == null ? "java.lang.String" : valueClass));
            propertyChangeSupport.firePropertyChange((String) id, old, bucket.getExpression());
        } else if (ORDER_PROP.equals(id)) {
            byte old = bucket.getOrder();
            bucket.setOrder((byte) (((Integer) value).intValue() + 1));
            propertyChangeSupport.firePropertyChange(ORDER_PROP, old, bucket.getOrder());
        } else if (COMPARATOR_PROP.equals(id)) {
            JRExpression old = bucket.getComparatorExpression();
            String text = (String) value;
            bucket.setComparatorExpression(text == null || text.trim().length() == 0 ? null
                    : PropertyValues.toExpression(text, "java.util.Comparator"));
            propertyChangeSupport.firePropertyChange(COMPARATOR_PROP, old, bucket.getComparatorExpression());
        } else if (TOTAL_POSITION_PROP.equals(id)) {
            byte old = group.getTotalPosition();
            group.setTotalPosition((byte) ((Integer) value).intValue());
            propertyChangeSupport.firePropertyChange(TOTAL_POSITION_PROP, old, group.getTotalPosition());
        } else {
            super.setPropertyValue(id, value);
        }
    }

    private JRDesignCrosstabBucket getBucket() {
        JRDesignCrosstabGroup group = getGroup();
        if (group.getBucket() == null) {
            group.setBucket(new JRDesignCrosstabBucket());
        }
        return (JRDesignCrosstabBucket) group.getBucket();
    }

    /** Renames the group and the crosstab's total cells that name it. */
    final void setGroupName(String name) {
        String old = getName();
        if (name == null || name.equals(old)) {
            return;
        }
        getGroup().setName(name);
        CrosstabNode crosstab = getCrosstabNode();
        if (crosstab != null && old != null) {
            renameTotals(crosstab, old, name);
        }
        fireNameChanged();
    }

    /** A group name must be a valid name and differ from the other groups of the same folder. */
    private final class GroupNameValidator implements ICellEditorValidator {
        public String isValid(Object value) {
            String name = (String) value;
            if (!NameValidator2.isValidName(name)) {
                return "The name contains invalid characters";
            }
            if (getParent() != null) {
                List siblings = getParent().getChildren();
                for (int i = 0; i < siblings.size(); i++) {
                    DesignNode sibling = (DesignNode) siblings.get(i);
                    if (sibling != CrosstabGroupNode.this && name.equals(sibling.getName())) {
                        return "A group with this name already exists";
                    }
                }
            }
            return null;
        }
    }
}
