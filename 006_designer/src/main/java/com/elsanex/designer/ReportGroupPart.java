/*
 * A tree node for a crosstab row or column group that shows the group's name, total position,
 * bucket expression, comparator expression and order as properties. It has two child cells, the
 * header and the total header, built from the group. A rename goes through the parent folder,
 * which takes the groups out of the crosstab, renames the group and its total group on the
 * crosstab node, then puts the groups back. Subclasses supply the category name for the property
 * sheet.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstabGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabBucket;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabGroup;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public abstract class ReportGroupPart extends DesignTreeNode {
    /**
     * One provider shared by every instance, created in the static initializer and used to label
     * the bucket expression.
     */
    private static LabelProvider bucketLabelProvider;
    /**
     * Both cell fields stay null until createChildren runs.
     */
    private CrosstabCellNode totalHeaderCell;
    private CrosstabCellNode headerCell;
    /**
     * Built on first request, then kept by this group.
     */
    private IPropertyDescriptor descriptors[];
    private static final String BUCKET_SUFFIX = "Bucket";
    /**
     * Property id used for the total position in both the getter and the setter.
     */
    private static String TOTAL_POSITION_KEY = "totalPosition";
    /**
     * Holds the bucket expression being edited. getPropertyValue fills it lazily, and
     * setPropertyValue copies its expression back into the bucket.
     */
    BucketExpressionPropertySource bucketExpressionHolder;

    public ReportGroupPart(DesignNode parent, JRCrosstabGroup content) {
        super(parent, content);
        bucketExpressionHolder = new BucketExpressionPropertySource();
        JRCrosstabGroup group = content;
        // A design group without a bucket gets an empty one, so the later bucket reads and writes
        // for that group find a bucket.
        if (group instanceof JRDesignCrosstabGroup && group.getBucket() == null)
            ((JRDesignCrosstabGroup) group).setBucket(new JRDesignCrosstabBucket());
        // Changes to the held expression are reported to a listener bound to this node.
        bucketExpressionHolder.addPropertyChangeListener(new DataSourceTypeDialog(this));
    }

    private static void ensureBucket(JRCrosstabGroup group) {
        if (group instanceof JRDesignCrosstabGroup && group.getBucket() == null)
            ((JRDesignCrosstabGroup) group).setBucket(new JRDesignCrosstabBucket());
    }

    public final CrosstabCellNode getHeaderCell() {
        return headerCell;
    }

    private CrosstabCellNode getTotalHeaderCell() {
        return totalHeaderCell;
    }

    public final void accept(DesignVisitor visitor) {
        // Children are visited only when the visitor accepts this node.
        if (visitor.accepts(this)) {
            List children = getChildren3();
            for (int i = 0; i < children.size(); i++)
                ((DesignNode) children.get(i)).accept(visitor);

        }
    }

    public final boolean isExpandable() {
        return false;
    }

    @Override
    public final boolean isContainer() {
        return false;
    }

    @Override
    protected final List createChildren() {
        JRCrosstabGroup nativeGroup = (JRCrosstabGroup) getJasperObject();
        ArrayList children;
        (children = new ArrayList<Object>()).add(headerCell = new CrosstabCellNode(this, 1, nativeGroup.getHeader()));
        children.add(totalHeaderCell = new CrosstabCellNode(this, 2, nativeGroup.getTotalHeader()));
        return children;
    }

    public final void accept(ElementVisitor visitor) {
        List children = getChildren3();
        for (int i = 0; i < children.size(); i++) {
            DesignNode node;
            // Only cell children are visited; any other node is skipped.
            if ((node = (DesignNode) children.get(i)) instanceof CrosstabCellNode)
                ((CrosstabCellNode) node).accept(visitor);
        }

    }

    public final void collectChildren(ArrayList list) {
        // Adds the live children to the caller's list in order.
        list.addAll(getChildren3());
    }

    @Override
    protected final void validate(ErrorCollector collector) {
        super.validate(collector);
        JRExpression expr;
        // A missing bucket expression is an error that names the group, while a missing comparator
        // expression is allowed.
        if ((expr = getBucketExpression()) != null)
            validateExpression(collector, expr, "Bucket Expression");
        else
            collector.addError(this, "Bucket expression is required for group : " + getName2());
        JRExpression comparatorExpr;
        if ((comparatorExpr = getComparatorExpression()) != null)
            validateExpression(collector, comparatorExpr, "Comparator Expression");
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // createPropertyDescriptors runs only on the first call for each instance.
        if (descriptors == null)
            descriptors = createPropertyDescriptors();
        return descriptors;
    }

    protected abstract String getCategoryName();

    /**
     * The combo index is the stored total position, so "None" at index 0 is position 0 and "End"
     * is 2.
     */
    private static String positionLabels[] = {
            "None", "Start", "End"
    };
    private static String bucketExpressionKey = "bucketExpression";
    private static String comparatorExpressionKey = "comparatorExpression";
    private static String orderKey = "order";
    /**
     * The stored order is the combo index plus one, so "Ascending" is stored as 1 and "Descending"
     * as 2.
     */
    private static String orderLabels[] = {
            "Ascending", "Descending"
    };

    /**
     * Builds five descriptors in this order: name, total position, bucket expression, comparator
     * and order. The last three go in a bucket category.
     */
    @Override
    protected void collectPropertyDescriptors(List list) {
        PropertyDescriptor nameDescriptor = null;
        nameDescriptor = new TextPropertyDescriptor("name", "Name");
        (nameDescriptor).setDescription("Name of the group");
        nameDescriptor.setCategory(getCategoryName());
        // Keeps the name descriptor from appearing when several objects are selected at once.
        nameDescriptor.setAlwaysIncompatible(true);
        // Row groups and column groups validate names with different validators.
        if (this instanceof CrosstabRowGroupPart)
            nameDescriptor.setValidator(new ElementNameValidator3());
        else
            nameDescriptor.setValidator(new NameCellValidator());
        list.add(nameDescriptor);
        PropertyDescriptor totalPositionDescriptor;
        (totalPositionDescriptor = new ComboBoxPropertyDescriptor(TOTAL_POSITION_KEY, "Total Position", positionLabels)).setDescription("Specifies the position of the total column");
        totalPositionDescriptor.setCategory(getCategoryName());
        totalPositionDescriptor.setLabelProvider(new StringArrayLabelProvider2(positionLabels));
        list.add(totalPositionDescriptor);
        // For a category "X", the bucket category is "X Bucket".
        String bucketCategoryName = getCategoryName() + " Bucket";
        PropertyDescriptor bucketExpressionDescriptor;
        (bucketExpressionDescriptor = new PropertyDescriptor(bucketExpressionKey, "Bucket Expression")).setDescription("Defines the group bucketing expression");
        bucketExpressionDescriptor.setCategory(bucketCategoryName);
        bucketExpressionDescriptor.setLabelProvider(bucketLabelProvider);
        list.add(bucketExpressionDescriptor);
        PropertyDescriptor comparatorDescriptor;
        (comparatorDescriptor = new ExpressionPropertyDescriptor(comparatorExpressionKey, "Comparator Expression")).setDescription("Definition of the group bucket comparator expression");
        comparatorDescriptor.setCategory(bucketCategoryName);
        list.add(comparatorDescriptor);
        PropertyDescriptor orderDescriptor;
        (orderDescriptor = new ComboBoxPropertyDescriptor(orderKey, "Order", orderLabels)).setDescription("Specifies the bucket order type");
        orderDescriptor.setCategory(bucketCategoryName);
        orderDescriptor.setLabelProvider(new StringArrayLabelProvider2(orderLabels));
        list.add(orderDescriptor);
    }

    @Override
    public Object getPropertyValue(Object objectId) {
        if ("name".equals(objectId))
            return PropertyValues.nullToEmpty(getName2());
        if (TOTAL_POSITION_KEY.equals(objectId))
            return new Integer(getTotalPosition());
        if ("bucketExpression".equals(objectId)) {
            // The holder is filled only once, from the bucket's expression or, if the bucket has
            // none, from a new design expression. Later reads return the same holder without
            // reading the bucket again.
            if (bucketExpressionHolder.getExpression() == null) {
                bucketExpressionHolder.setExpression(getBucketExpression());
                if (bucketExpressionHolder.getExpression() == null) {
                    JRDesignExpression defaultExpression = new JRDesignExpression();
                    bucketExpressionHolder.setExpression(defaultExpression);
                }
            }
            return bucketExpressionHolder;
        }
        if ("comparatorExpression".equals(objectId))
            return PropertyValues.expressionText(getComparatorExpression());
        if ("order".equals(objectId))
            return new Integer(getOrder() - 1);
        else
            return super.getPropertyValue(objectId);
    }

    @Override
    public void setPropertyValue(Object objectId, Object value) {
        // For the bucket expression, the passed value is ignored: the holder's expression is
        // written back through setBucketExpression, and no change event is fired.
        if ("name".equals(objectId)) {
            String strValue = PropertyValues.emptyToNull((String) value);
            String oldName = getName2();
            // The groups leave the crosstab before the rename and go back only after the total
            // group has been renamed from the old name to the new one. addColumnTotalElement then
            // runs for row and column groups alike.
            if (this instanceof CrosstabRowGroupPart) {
                ((CrosstabRowGroups) getParent()).removeAllFromCrosstab();
                ((JRDesignCrosstabGroup) getJasperObject()).setName(strValue);
                ((CrosstabNode) getParent().getParent()).renameRowTotalGroup(oldName, strValue);
                ((CrosstabRowGroups) getParent()).syncToCrosstab();
            } else {
                ((CrosstabColumnGroupsFolder) getParent()).removeGroupsFromCrosstab();
                ((JRDesignCrosstabGroup) getJasperObject()).setName(strValue);
                ((CrosstabNode) getParent().getParent()).renameColumnTotalGroup(oldName, strValue);
                ((CrosstabColumnGroupsFolder) getParent()).addGroupsToCrosstab();
            }
            ((CrosstabNode) getParent().getParent()).addColumnTotalElement();
            propertyChangeSupport.firePropertyChange("name", oldName, strValue);
        } else if (TOTAL_POSITION_KEY.equals(objectId)) {
            // The combo index is cast directly to the position byte.
            byte newValue = (byte) ((Integer) value).intValue();
            byte oldValue = getTotalPosition();
            ((JRDesignCrosstabGroup) getJasperObject()).setTotalPosition(newValue);
            propertyChangeSupport.firePropertyChange(TOTAL_POSITION_KEY, oldValue, newValue);
        } else if ("bucketExpression".equals(objectId))
            setBucketExpression(bucketExpressionHolder.getExpression());
        else if ("comparatorExpression".equals(objectId)) {
            // Text becomes an expression whose value class name is that of Comparator.
            JRExpression newValue = PropertyValues.toExpression((String) value, Comparator.class.getName());
            JRExpression oldValue = getComparatorExpression();
            ((JRDesignCrosstabBucket) ((JRDesignCrosstabGroup) getJasperObject()).getBucket()).setComparatorExpression(newValue);
            propertyChangeSupport.firePropertyChange("comparatorExpression", oldValue, newValue);
        } else if ("order".equals(objectId)) {
            // Combo index 1 is stored as order 2.
            byte newValue = (byte) (((Integer) value).intValue() + 1);
            byte oldValue = getOrder();
            ((JRDesignCrosstabBucket) ((JRDesignCrosstabGroup) getJasperObject()).getBucket()).setOrder(newValue);
            propertyChangeSupport.firePropertyChange("order", oldValue, newValue);
        } else {
            // Any other property id is passed to the base class.
            super.setPropertyValue(objectId, value);
        }
    }

    @Override
    public final String getName2() {
        return ((JRCrosstabGroup) getJasperObject()).getName();
    }

    private void setGroupName(String newName) {
        String oldName = getName2();
        if (this instanceof CrosstabRowGroupPart) {
            ((CrosstabRowGroups) getParent()).removeAllFromCrosstab();
            ((JRDesignCrosstabGroup) getJasperObject()).setName(newName);
            ((CrosstabNode) getParent().getParent()).renameRowTotalGroup(oldName, newName);
            ((CrosstabRowGroups) getParent()).syncToCrosstab();
        } else {
            ((CrosstabColumnGroupsFolder) getParent()).removeGroupsFromCrosstab();
            ((JRDesignCrosstabGroup) getJasperObject()).setName(newName);
            ((CrosstabNode) getParent().getParent()).renameColumnTotalGroup(oldName, newName);
            ((CrosstabColumnGroupsFolder) getParent()).addGroupsToCrosstab();
        }
        ((CrosstabNode) getParent().getParent()).addColumnTotalElement();
        propertyChangeSupport.firePropertyChange("name", oldName, newName);
    }

    private void setTotalPositionValue(byte newValue) {
        byte oldValue = getTotalPosition();
        ((JRDesignCrosstabGroup) getJasperObject()).setTotalPosition(newValue);
        propertyChangeSupport.firePropertyChange(TOTAL_POSITION_KEY, oldValue, newValue);
    }

    private byte getTotalPosition() {
        return ((JRCrosstabGroup) getJasperObject()).getTotalPosition();
    }

    public final void setBucketExpression(JRExpression expr) {
        // The argument must not be null, because isEmptyExpression reads its chunks. An empty
        // expression clears the bucket expression, and any other expression must be a
        // JRDesignExpression.
        if (isEmptyExpression(expr)) {
            ((JRDesignCrosstabBucket) ((JRDesignCrosstabGroup) getJasperObject()).getBucket()).setExpression(null);
            return;
        } else {
            ((JRDesignCrosstabBucket) ((JRDesignCrosstabGroup) getJasperObject()).getBucket()).setExpression((JRDesignExpression) expr);
            return;
        }
    }

    private JRExpression getBucketExpression() {
        // Assumes the group has a bucket, which the constructor ensures for design groups.
        return ((JRCrosstabGroup) getJasperObject()).getBucket().getExpression();
    }

    private static boolean isEmptyExpression(JRExpression expr) {
        // Empty means no value class name and null or zero chunks. An expression with a class name
        // but no chunks is not empty.
        JRExpressionChunk chunks[] = expr.getChunks();
        if (expr.getValueClassName() == null && (chunks == null || chunks.length == 0))
            return true;
        else
            return false;
    }

    private void setComparatorExpression(JRExpression newValue) {
        JRExpression oldValue = getComparatorExpression();
        ((JRDesignCrosstabBucket) ((JRDesignCrosstabGroup) getJasperObject()).getBucket()).setComparatorExpression(newValue);
        propertyChangeSupport.firePropertyChange("comparatorExpression", oldValue, newValue);
    }

    private JRExpression getComparatorExpression() {
        return ((JRCrosstabGroup) getJasperObject()).getBucket().getComparatorExpression();
    }

    private void setOrder(byte newValue) {
        byte oldValue = getOrder();
        ((JRDesignCrosstabBucket) ((JRDesignCrosstabGroup) getJasperObject()).getBucket()).setOrder(newValue);
        propertyChangeSupport.firePropertyChange("order", oldValue, newValue);
    }

    private byte getOrder() {
        return ((JRCrosstabGroup) getJasperObject()).getBucket().getOrder();
    }

    static {
        bucketLabelProvider = new ExpressionLabelProvider3();
    }
}
