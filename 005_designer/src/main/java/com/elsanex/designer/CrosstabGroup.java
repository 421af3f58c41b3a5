/*
 * Base property source and tree node for a crosstab row or column group, backed by a JasperReports
 * crosstab group whose bucket is created up front when missing. It builds the property sheet
 * descriptors once, maps combo indexes to the stored byte values, and writes name, total position,
 * bucket expression, comparator expression and order straight into the design group. Every setter
 * except the bucket expression setter fires its own property change. Bucket expression edits go
 * through an ExpressionHolder whose listener copies each change into the bucket. Renaming rebuilds
 * the parent group list and the crosstab cells around the name change.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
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

public abstract class CrosstabGroup extends DesignNode2 {
    /**
     * Shows an expression as its text in brackets, so text $F{x} gives "[$F{x}]" and a null
     * expression gives "[]".
     */
    private static LabelProvider expressionLabelProvider = new LabelProvider() {
        public String getText(Object element) {
            JRExpression expr = (JRExpression) element;
            if (expr == null) {
                return "[]";
            }
            return "[" + expr.getText() + "]";
        }
    };
    
    /**
     * Working copy of the bucket expression for the property sheet. It is filled lazily by
     * getPropertyValue and written back to the bucket by the listener added in the constructor.
     */
    private ExpressionHolder bucketExpressionHolder = new ExpressionHolder();
    /**
     * Both header fields are set by createChildren, so their getters return null before children
     * are built and the latest nodes afterwards.
     */
    private CrosstabHeaderNode headerNode;
    private CrosstabHeaderNode totalHeaderNode;
    /**
     * The descriptors are cached per group, so each group builds its own array with its own
     * category name and name validator.
     */
    private IPropertyDescriptor[] descriptors;
    
    /**
     * Appended to the category name to group the bucket properties, so a category C gives "C
     * Bucket".
     */
    private static final String BUCKET_WORD = "Bucket";
    
    // Total position property qualities
    public static final String PROP_TOTAL_POSITION = "totalPosition";
    /**
     * The combo index is stored directly as the total position byte, so "End" at index 2 is
     * written as 2.
     */
    public static final String[] TOTAL_POSITION_LABELS =
        {"None", "Start", "End"};    
        
    // Bucket expression property qualities
    public static final String PROP_BUCKET_EXPRESSION = "bucketExpression";
    public static final String PROP_COMPARATOR_EXPRESSION = 
        "comparatorExpression";
    
    // Order property qualities
    public static final String PROP_ORDER = "order";
    /**
     * Offset by one from the stored order byte: "Ascending" at index 0 is stored as 1 and
     * "Descending" as 2.
     */
    public static final String[] ORDER_LABELS = {"Ascending", "Descending"};
    
    /**
     * Comparator class, loaded on the first comparator expression edit and reused afterwards.
     */
    public static Class comparableClass;
    
    public CrosstabGroup(
            ReportElementNode parent, JRCrosstabGroup group) {
        super(parent, group);
        // Must run before anything else touches the bucket, since the bucket getters and setters
        // dereference getBucket() without a null check.
        ensureBucket(group);
        // Every change of the holder copies its expression into the bucket and fires
        // PROP_BUCKET_EXPRESSION. The old value is null, so the event fires even when the
        // expression is unchanged.
        bucketExpressionHolder.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                setBucketExpression(getBucketExpressionHolder(
                        CrosstabGroup.this).getExpression());
                propertyChangeSupport.firePropertyChange(
                        PROP_BUCKET_EXPRESSION, null, 
                        getBucketExpressionHolder(CrosstabGroup.this).getExpression());                
            }
        });

    }
    
    /**
     * Only design groups can receive a default bucket; other groups are left as they are.
     */
    private static void ensureBucket(JRCrosstabGroup jrGroup) {
        // Create a default group bucket if none exists
        if (jrGroup instanceof JRDesignCrosstabGroup 
                && jrGroup.getBucket() == null) {
            ((JRDesignCrosstabGroup) jrGroup).setBucket(
                    new JRDesignCrosstabBucket());
        }
    }
    
    public CrosstabHeaderNode getHeaderNode() {
        return headerNode;
    }
    
    public CrosstabHeaderNode getTotalHeaderNode() {
        return totalHeaderNode;
    }
    
    public void accept(DesignVisitor visitor) {
        // Child nodes are visited only when visit returns true for this group.
        if (visitor.visit(this)) {
            List children = getChildren();
            for (int i = 0; i < children.size(); i++) {
                ((ReportElementNode) children.get(i)).accept(visitor);
            }            
        }
    }
    
    public boolean isLeaf() {
        return false;
    }

    public boolean isDirty() {
        return false;
    }
    /**
     * Builds exactly two children, the header node and then the total header node, and records
     * each in its field as it goes.
     */
    public List createChildren() {
        JRCrosstabGroup jrGroup = (JRCrosstabGroup) getValue();
        List result = new ArrayList();
        result.add(headerNode = new CrosstabHeaderNode(this,
                1, jrGroup.getHeader()));
        result.add(totalHeaderNode = new CrosstabHeaderNode(this,
                2, jrGroup.getTotalHeader()));            
        return result;
    }
    
    public void applyToChildren(ElementProcessor visitor) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ReportElementNode elementNode = (ReportElementNode) children.get(i);
            // Only header nodes pass the processor on to their own children; other child types are
            // skipped.
            if (elementNode instanceof CrosstabHeaderNode) {
                ((CrosstabHeaderNode) elementNode).applyToChildren(visitor);
            }
        }
    }
    
    public void collectChildren(ArrayList children) {
        children.addAll(getChildren());
    }    

    /**
     * A missing bucket expression is reported as a problem naming the group. The comparator
     * expression is optional and is checked only when set.
     */
    public void visit(ProblemCollector collector) {
        super.visit(collector);
        JRExpression bucketExpr = getBucketExpression();
        if (bucketExpr != null) {
            validateExpression(collector, bucketExpr, "Bucket Expression");      
        } else {            
            collector.addProblem(this, "Bucket expression is required for group : " + 
                    getDescription2()); 
        }        
        JRExpression compExpr = getComparatorExpression2();
        if (compExpr != null) {
            validateExpression(collector, compExpr, "Comparator Expression");      
        }       
    }
    
    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (descriptors == null) {
            descriptors = getPropertyDescriptorArray();
        }
        return descriptors;
    }
    
    public abstract String getCategoryName();
    
    public void addPropertyDescriptors(List descriptors) {
        PropertyDescriptor propDesc = null;

        // Name property
        propDesc = new TextPropertyDescriptor("name",
                "Name");
        propDesc.setDescription("Name of the group");
        propDesc.setCategory(getCategoryName());
        // Keeps the name out of the sheet when several elements are selected. Row groups and
        // column groups use different name validators.
        propDesc.setAlwaysIncompatible(true);
        if (this instanceof RowGroupPropertySource) {
            propDesc.setValidator(new NameCellValidator());
        } else {
            propDesc.setValidator(new NameCellEditorValidator());
        }
        descriptors.add(propDesc);
        
        // Total position property
        propDesc = new ComboBoxPropertyDescriptor(PROP_TOTAL_POSITION,
                "Total Position", TOTAL_POSITION_LABELS);
        propDesc.setDescription("Specifies the position of the total column");
        propDesc.setCategory(getCategoryName());
        propDesc.setLabelProvider(new ArrayLabelProvider(
                TOTAL_POSITION_LABELS));
        descriptors.add(propDesc);                

        
        // Bucket properties
        String bucketCategory = getCategoryName() + " " + BUCKET_WORD;
        
        // Bucket expression property
        propDesc = new PropertyDescriptor(PROP_BUCKET_EXPRESSION,
                "Bucket Expression");
        propDesc.setDescription("Defines the group bucketing expression");
        propDesc.setCategory(bucketCategory);
        propDesc.setLabelProvider(expressionLabelProvider);
        descriptors.add(propDesc);
        
        // Comparator expression property
        propDesc = new IdPropertyDescriptor(PROP_COMPARATOR_EXPRESSION,
                "Comparator Expression");
        propDesc
                .setDescription("Definition of the group bucket comparator expression");
        propDesc.setCategory(bucketCategory);
        descriptors.add(propDesc);     
        
        // Order property
        propDesc = new ComboBoxPropertyDescriptor(PROP_ORDER,
                "Order", ORDER_LABELS);
        propDesc.setDescription("Specifies the bucket order type");
        propDesc.setCategory(bucketCategory);
        propDesc.setLabelProvider(new ArrayLabelProvider(
                ORDER_LABELS));
        descriptors.add(propDesc);     
    }
    
    public Object getPropertyValue(Object id) {
        if ("name".equals(id)) {
            return PropertyValueConverter.toText(getDescription2());
        } else if (PROP_TOTAL_POSITION.equals(id)) {
            return new Integer(getTotalPosition2());
        } else if (PROP_BUCKET_EXPRESSION.equals(id)) {
            // The holder is filled once, from the bucket or with a new empty expression when the
            // bucket has none, so the editor always gets an expression to work on. Later calls
            // return the held expression without rereading the bucket.
            if (bucketExpressionHolder.getExpression() == null) {
                bucketExpressionHolder.setExpression(getBucketExpression());
                if (bucketExpressionHolder.getExpression() == null) {
                    JRDesignExpression expr = new JRDesignExpression();
                    bucketExpressionHolder.setExpression(expr);
                }
            }
            return bucketExpressionHolder;
        } else if (PROP_COMPARATOR_EXPRESSION.equals(id)) {
            return PropertyValueConverter.expressionToText(
                    getComparatorExpression2());
        } else if (PROP_ORDER.equals(id)) {
            // Stored order 1 is shown as combo index 0, matching ORDER_LABELS.
            return new Integer(getOrder2() - 1);
        }
        return super.getPropertyValue(id);
    }  

    public void setPropertyValue(Object id, Object value) {
        if ("name".equals(id)) {
            setName3(PropertyValueConverter.fromText((String) value));

        } else if (PROP_TOTAL_POSITION.equals(id)) {
            setTotalPosition2((byte) ((Integer) value).intValue());            
        } else if (PROP_BUCKET_EXPRESSION.equals(id)) {
            // The passed value is not used; the holder's current expression is written to the
            // bucket.
            setBucketExpression(bucketExpressionHolder.getExpression());
        } else if (PROP_COMPARATOR_EXPRESSION.equals(id)) {
            // The class of Comparator is loaded once and cached statically; its name is the
            // comparator expression's value class.
            setComparatorExpression2(
                    PropertyValueConverter.textToExpression((String) value, 
                            (comparableClass == null ? 
                                    (comparableClass = 
                                        loadClass("java.util.Comparator")) : 
                                            comparableClass).getName()));
        } else if (PROP_ORDER.equals(id)) {
            // Combo index 1 becomes order byte 2, the reverse of getPropertyValue.
            setOrder2((byte) (((Integer) value).intValue() + 1));
        } else {
            super.setPropertyValue(id, value);
        }
    }
    
    public String getDescription2() {
        return ((JRCrosstabGroup) getValue()).getName();
    }
    
    /**
     * oldName is read first because the crosstab renames its references from the old name to the
     * new one. For row groups the parent must be a CrosstabRowGroups, otherwise a
     * CrosstabColumnGroups, and in both cases the grandparent must be a CrosstabElement.
     */
    public void setName3(String name) {
        String oldName = getDescription2();
        // Clear nodes, set the name and rebuild the nodes
        if (this instanceof RowGroupPropertySource) {
            ((CrosstabRowGroups) getParent()).removeCrosstabRowGroups();
            ((JRDesignCrosstabGroup) getValue()).setName(name);
            ((CrosstabElement) getParent().getParent()).renameRowGroup(
                    oldName, name);
            ((CrosstabRowGroups) getParent()).syncCrosstabRowGroups();
        } else {
            ((CrosstabColumnGroups) getParent()).clearCrosstabGroups();
            ((JRDesignCrosstabGroup) getValue()).setName(name);
            ((CrosstabElement) getParent().getParent()).renameColumnGroup(
                    oldName, name);
            ((CrosstabColumnGroups) getParent()).pushToCrosstab();        
        }
        ((CrosstabElement) getParent().getParent()).refreshCells();
        // Fired after the cells are refreshed, so listeners see the rebuilt crosstab.
        propertyChangeSupport.firePropertyChange("name", oldName, name);
    }
    
    // Total position property    
    public void setTotalPosition2(byte totalPosition) {
        byte oldTotal = getTotalPosition2();
        ((JRDesignCrosstabGroup) getValue()).setTotalPosition(totalPosition);
        // The byte values go through the int overload, so no event is fired when the position does
        // not change.
        propertyChangeSupport.firePropertyChange(PROP_TOTAL_POSITION, oldTotal, 
                totalPosition);
        
    }
    
    public byte getTotalPosition2() {
        return ((JRCrosstabGroup) getValue()).getTotalPosition();
    }
    
    // Bucket expression property, stored on the bucket itself
    public void setBucketExpression(JRExpression bucketExpression) {
        // An expression with no value class and no chunks counts as empty and clears the bucket
        // expression, so validation then reports it as missing. Any other expression must be a
        // JRDesignExpression.
        if (isEmptyExpression(bucketExpression)) {
            ((JRDesignCrosstabBucket) ((JRDesignCrosstabGroup) 
                    getValue()).getBucket()).setExpression(null);            
        } else {
            ((JRDesignCrosstabBucket) ((JRDesignCrosstabGroup) 
                    getValue()).getBucket()).setExpression(
                            (JRDesignExpression) bucketExpression);
        }        
    }
    
    public JRExpression getBucketExpression() {
        return ((JRCrosstabGroup) getValue()).getBucket().getExpression();
    }
    
    private boolean isEmptyExpression(JRExpression expr) {
        JRExpressionChunk[] chunks = expr.getChunks();
        return expr.getValueClassName() == null &&
            (chunks == null || chunks.length == 0);
    }
    
    // Bucket comparator expression property
    
    public void setComparatorExpression2(JRExpression comparatorExpression) {
        JRExpression oldExpr = getComparatorExpression2();
        ((JRDesignCrosstabBucket) ((JRDesignCrosstabGroup) 
                getValue()).getBucket()).setComparatorExpression(
                        comparatorExpression);
        // PropertyChangeSupport compares with equals, so an event fires unless old and new are
        // equal and non-null.
        propertyChangeSupport.firePropertyChange(PROP_COMPARATOR_EXPRESSION, 
                oldExpr, comparatorExpression);
    }
    
    public JRExpression getComparatorExpression2() {
        return ((JRCrosstabGroup) getValue()).getBucket().getComparatorExpression();
    }
    
    // Bucket order property
    public void setOrder2(byte order) {
        byte oldOrder = getOrder2();
        ((JRDesignCrosstabBucket) ((JRDesignCrosstabGroup) 
                getValue()).getBucket()).setOrder(order);
        // As with the total position, nothing is fired when the order stays the same.
        propertyChangeSupport.firePropertyChange(PROP_ORDER, oldOrder, order);        
    }

    public byte getOrder2() {
        return ((JRCrosstabGroup) getValue()).getBucket().getOrder();
    }    
    
    /**
     * Static accessor for the holder, used by the constructor's anonymous listener.
     */
    public static ExpressionHolder getBucketExpressionHolder(CrosstabGroup crosstabGroup) {
        return crosstabGroup.bucketExpressionHolder;
    }        
    
    /**
     * A missing class is rethrown as NoClassDefFoundError, so callers need no checked exception
     * handling.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }        
    }    
}
