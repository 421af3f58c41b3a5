package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRConditionalStyle;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignConditionalStyle;
import net.sf.jasperreports.engine.design.JRDesignStyle;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A report style.
 */
public class ReportStyle extends StyleProperties
{
    /**
     * Shared by all instances and built once on first request.
     */
    private static IPropertyDescriptor[] propertyDescriptors;

    private static String CATEGORY_NAME = "Style";
    private static String STYLE_PROPERTY_ID = "style";

    public ReportStyle()
    {
        this(null, new JRDesignStyle());
    }

    public ReportStyle(StylesNode parent, JRStyle model)
    {
        super(parent, model);

        // Children are built from the model's conditional styles at construction.
        loadChildren();
    }

    public final String getTypeKey()
    {
        return "STYLE";
    }

    public final String getTypeName()
    {
        return CATEGORY_NAME;
    }

    /**
     * @see com.elsanex.designer.DesignNode#isRemovable()
     */
    public final boolean isRemovable()
    {
        return true;
    }

    /**
     * Clones the report style.
     * @return a new style with a copy of the style model
     */
    public final DesignNode getSibling()
    {
        // The copy has no parent until it is inserted somewhere.
        return new ReportStyle(null, JRDesignCopier.copyStyle((JRStyle) getModel()));
    }

    protected final void validate(ErrorCollector problems)
    {
        // A null or whitespace-only name is reported as a problem.
        if (getName2() == null || getName2().trim().length() == 0)
            problems.add(this, "Report style name missing.");
    }

    /**
     * Returns the type code of a report style.
     */
    public final int getTypeCode()
    {
        // Fixed type code 28 identifies report styles.
        return 28;
    }

    /**
     * Accepts the visitor.
     * @param visitor the designer visitor
     */
    public final void accept(DesignVisitor visitor)
    {
        // Children are visited only when the visitor returns true for this node.
        if (visitor.visit(this))
        {
            List children = getChildren();
            for (int i = 0; i < children.size(); i++)
                ((DesignNode) children.get(i)).accept(visitor);
        }
    }

    public final boolean isDeletable()
    {
        return false;
    }

    /*** Child Handling ***/

    /**
     * Fills the list with children taken from the element model.
     * @return the list of children
     */
    protected final List createChildren()
    {
        JRConditionalStyle[] conditionalStyles = ((JRStyle) getModel()).getConditionalStyles();

        // A null array yields an empty, modifiable list.
        if (conditionalStyles != null)
        {
            List result = new ArrayList(conditionalStyles.length);
            for (int i = 0; i < conditionalStyles.length; i++)
                result.add(new ConditionalStyleNode(this, conditionalStyles[i]));
            return result;
        }
        else
        {
            return new ArrayList();
        }
    }

    /**
     * Returns true only for conditional styles.
     */
    public final boolean acceptsChild(DesignNode child)
    {
        return child instanceof ConditionalStyleNode;
    }

    /**
     * Inserts the child at the end of the list.
     * @param child the node to be added to the list
     */
    public final void addChild(DesignNode child)
    {
        insertChild(getChildren().size(), child);
    }

    /**
     * Adds the child at the specified position in the list and adds
     * the corresponding conditional style to the JRDesignStyle.
     * @param child the node to be added to the list
     */
    public final void insertChild(int index, DesignNode child)
    {
        // The node and the model style both go in at the index. The model's parent link is then
        // set to this style.
        child.setParent(this);
        getChildren().add(index, child);

        // Add the model to the underlying collection
        JRDesignConditionalStyle modelChild = (JRDesignConditionalStyle) child.getModel();
        JRDesignStyle model = (JRDesignStyle) getModel();
        model.getConditionalStyleList().add(index, modelChild);
        modelChild.setParentStyle(model);

        fireChildrenChanged();
    }

    /**
     * Removes the child.
     * @param child the node to be removed from the list
     */
    public final void removeChild(DesignNode child)
    {
        // The model is removed before the node list, and the change event fires last.
        child.setParent(null);

        // Remove the model from the underlying collection
        JRDesignStyle model = (JRDesignStyle) getModel();
        model.removeConditionalStyle((JRDesignConditionalStyle) child.getModel());
        getChildren().remove(child);

        fireChildrenChanged();
    }

    /**
     * Returns the position of the child DesignNode.
     */
    public final int indexOfChild(DesignNode child)
    {
        return getChildren().indexOf(child);
    }

    /**
     * Adds the child to the end of the list.
     * @param child the node to be added to the list
     */
    public final void replaceChild(DesignNode child)
    {
        // Replacing simply appends; no existing child is removed.
        addChild(child);
    }

    /*** Property Methods ***/

    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        // Lazy, shared initialization; every ReportStyle returns the same array.
        if (propertyDescriptors == null)
            propertyDescriptors = createPropertyDescriptors();

        return propertyDescriptors;
    }

    /**
     * Creates the property descriptors.
     */
    protected final void collectPropertyDescriptors(List descriptors)
    {
        PropertyDescriptor propertyDescriptor;

        propertyDescriptor = new TextPropertyDescriptor("name", "Name");
        propertyDescriptor.setDescription("Name of the report style definition");
        propertyDescriptor.setCategory(CATEGORY_NAME);
        // Always-incompatible properties are not offered when several elements are selected at
        // once.
        propertyDescriptor.setAlwaysIncompatible(true);
        propertyDescriptor.setValidator(new ElementNameValidator());
        descriptors.add(propertyDescriptor);

        propertyDescriptor = new StyleNameDescriptor(STYLE_PROPERTY_ID, "Parent Style");
        propertyDescriptor.setDescription("Parent report style");
        propertyDescriptor.setCategory(CATEGORY_NAME);
        propertyDescriptor.setAlwaysIncompatible(true);
        descriptors.add(propertyDescriptor);

        super.collectPropertyDescriptors(descriptors);
    }

    /**
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
    public Object getPropertyValue(Object id)
    {
        if ("name".equals(id))
            return PropertyValues.nullToEmpty(getName2());
        else if (STYLE_PROPERTY_ID.equals(id))
            return PropertyValues.nullToEmpty(getParentStyleName());
        else
            return super.getPropertyValue(id);
    }

    /**
     * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
     */
    public void setPropertyValue(Object id, Object value)
    {
        if ("name".equals(id))
            setName(PropertyValues.emptyToNull((String) value));
        else if (STYLE_PROPERTY_ID.equals(id))
            setParentStyleName(PropertyValues.emptyToNull((String) value));
        else
            super.setPropertyValue(id, value);
    }

    /**
     * @see org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(java.lang.Object)
     */
    public void resetPropertyValue(Object id)
    {
        // Only the parent style has a local reset; all other ids, including name, go to the
        // superclass.
        if (STYLE_PROPERTY_ID.equals(id))
            setParentStyleName(null);
        else
            super.resetPropertyValue(id);
    }

    private void setName(String name)
    {
        // Requires a StylesNode parent. The style is removed and re-added at its old position so
        // the design registers it under the new name.
        ReportStyle child = this;
        String oldName = child.getName2();

        JRDesignStyle model = (JRDesignStyle) child.getModel();
        StylesNode parent = (StylesNode) child.getParent();
        int position = parent.indexOfChild(child);

        // Re-register the style under its new name
        parent.removeFromDesign(child);
        model.setName(name);
        parent.addToDesign(position, child);

        // Listeners get the old name read before the change.
        child.propertyChangeSupport.firePropertyChange("name", oldName, name);
    }

    public final String getName2()
    {
        return ((JRStyle) getModel()).getName();
    }

    public final void setParentStyle(JRStyle parentStyle)
    {
        getParentStyle();
        ((JRDesignStyle) getModel()).setParentStyle(parentStyle);
        // Notifies the report so dependent styles can react.
        getReport().fireStyleChanged();
    }

    public final JRStyle getParentStyle()
    {
        // Check for explicitly defined parent styles
        return ((JRStyle) getModel()).getStyle();
    }

    private String getParentStyleName()
    {
        // Check for explicitly defined parent styles
        JRStyle style = (JRStyle) getModel();
        // A resolved parent object takes precedence over a bare name reference.
        if (style.getStyle() != null)
            return style.getStyle().getName();

        // Get parent style by name
        return style.getStyleNameReference();
    }

    /**
     * Sets the parent style by name.
     */
    private void setParentStyleName(String styleName)
    {
        String oldStyle = getParentStyleName();
        // A found style is linked directly and the name reference is cleared. Otherwise only the
        // name is kept, so a name not defined in the report is preserved.
        ReportStyle style = getReport().getStylesNode().findByName(styleName);
        if (style != null)
        {
            JRStyle parentStyle = (JRStyle) style.getModel();
            ((JRDesignStyle) getModel()).setParentStyle(parentStyle);
            ((JRDesignStyle) getModel()).setParentStyleNameReference(null);
        }
        else
        {
            // No such style in the report: keep only the name reference
            ((JRDesignStyle) getModel()).setParentStyle(null);
            ((JRDesignStyle) getModel()).setParentStyleNameReference(styleName);
        }

        propertyChangeSupport.firePropertyChange(STYLE_PROPERTY_ID, oldStyle, styleName);
    }
}
