package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignGroup;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Group element.
 */
public class GroupElement extends DesignTreeNode implements GroupModel
{

    /**
     * Group header band.
     */
    private BandNode headerBand;

    /**
     * Group footer band.
     */
    private BandNode footerBand;
    
    /**
     * Property category for the class.
     */
    private static String categoryName = "Group";

    /**
     * Property identifiers.
     */
    private static String expressionProperty = "expression"; 
    private static String startNewColumnProperty = "isStartNewColumn"; 
    private static String startNewPageProperty = "isStartNewPage"; 
    private static String resetPageNumberProperty = "isResetPageNumber"; 
    private static String reprintHeaderProperty = "isRepringHeaderOnEachPage"; 
    private static String minHeightProperty = "minHeightToStartNewPage";
    
    /**
     * Default constructor.
     */
    public GroupElement()
    {
        // A standalone group starts with no parent; the fresh design model has no header or
        // footer, so no bands are created.
        this(null, new JRDesignGroup());
    }

    /**
     * Constructor.
     * 
     * @param parent The parent.
     * @param model The Jasper model.
     */
    public GroupElement(EditPart2 parent, JRGroup model)
    {
        super(parent, model);
        // Bands are built from the model here, so headerBand and footerBand mirror the model's
        // header and footer from construction on.
        loadChildren();
    }
    
    /**
     * Whether the group can contain bands.
     * 
     * @return <code>true</code> if the group can contain bands.
     */
    public final boolean hasBandSupport()
    {
        return getOwningDataset().isMainDataset();
    }

    /**
     * Get the key for the element type.
     * 
     * @return The key.
     */
    public final String getTypeKey()
    {
        return "GROUPS";
    }

    /**
     * Get the type name.
     * 
     * @return The type name.
     */
    public final String getTypeName()
    {
        return "Group";
    }

    /**
     * Indicates whether the element can be copied.
     * 
     * @return <code>false</code> for groups.
     */
    @Override
    public final boolean isCopyable()
    {
        return false;
    }

    /**
     * Create the group header and footer bands, and return them.
     */
    @Override
    protected final List createChildren()
    {
        JRGroup model = (JRGroup) getModel();
        
        // Create the header band
        JRBand bandModel;
        // Each band field is reassigned on every call, so a header or footer removed from the
        // model also drops its stale node.
        if ((bandModel = model.getGroupHeader()) != null)
        {
            headerBand = new BandNode(this, bandModel,
                BandTypeConstants.groupHeaderTypeCode);
        }
        else
        {
            headerBand = null;
        }

        // Create the footer band
        if ((bandModel = model.getGroupFooter()) != null)
        {
            footerBand = new BandNode(this, bandModel,
                BandTypeConstants.groupFooterTypeCode);
        }
        else
        {
            footerBand = null;
        }

        // Return a list collecting the bands
        return collectBands();
    }
    
    private void refreshChildren()
    {
        // Rebuilds the list from the two fields, always in header-then-footer order.
        setChildren(collectBands());
    }
    
    private List collectBands()
    {
        // At most two children: the header first, then the footer; an absent band is simply left
        // out.
        List children = new ArrayList(2);
        if (headerBand != null)
        {
            children.add(headerBand);
        }
        if (footerBand != null)
        {
            children.add(footerBand);
        }
        return children;
    }

    /**
     * Indicates whether a child can be added.
     * 
     * @param child
     * @return <code>true</code> if a child can be added.
     */
    @Override
    public final boolean acceptsChild(DesignNode child)
    {
        // Datasets without band support reject every child, including bands.
        if (getOwningDataset().isMainDataset())
        {
            return child instanceof BandNode;
        }
        else
        {
            return false;
        }
    }

    /**
     * Add a child to the group.
     */
    @Override
    public final void addChild(DesignNode child)
    {
        // The index passed on is irrelevant, since insertChild places a band by its type.
        insertChild(getChildren().size(), child);
    }

    /**
     * Insert a child into the group.
     * <p/>
     * The index is ignored; the band type decides whether the band
     * becomes the header or the footer.
     */
    @Override
    public final void insertChild(int index, DesignNode child)
    {
        // Set the parent
        child.setParent(this);
        
        // Get the Jasper model for the parent
        JRDesignGroup groupModel = (JRDesignGroup) getModel();
        
        // Determine the type of band
        BandNode band = (BandNode) child;
        // Only codes 8 and 9 are accepted; any other band type throws after the parent has already
        // been set to this group. A second band of the same type replaces the first in both the
        // field and the model.
        switch (band.getBandType())
        {
            // Header band
            case BandTypeConstants.groupHeaderTypeCode: 
                headerBand = band;
                groupModel.setGroupHeader((JRBand) band.getModel());
                break;
            
            // Footer band
            case BandTypeConstants.groupFooterTypeCode:
                footerBand = band;
                groupModel.setGroupFooter((JRBand) band.getModel());
                break;
                
            // Invalid band type
            default:
                throw new IllegalArgumentException("Invalid band type: "
                    + band.getBandType());
        }
        
        // Update the children and fire changed event
        setChildren(collectBands());
        // Listeners are notified only after the field, the model and the child list agree.
        fireChildrenChanged();
    }

    /**
     * Remove the indicated child.
     */
    @Override
    public final void removeChild(DesignNode child)
    {
        // Clear the parent
        child.setParent(null);
        
        // Get the Jasper model for the parent
        JRDesignGroup groupModel = (JRDesignGroup) getModel();
        
        // Determine the type of band
        BandNode band = (BandNode) child;
        // The parent is cleared before the type is checked, so an invalid band type still loses
        // its parent before the exception.
        switch (band.getBandType())
        {
            // Header band
            case BandTypeConstants.groupHeaderTypeCode: 
                headerBand = null;
                groupModel.setGroupHeader(null);
                break;
            
            // Footer band
            case BandTypeConstants.groupFooterTypeCode:
                footerBand = null;
                groupModel.setGroupFooter(null);
                break;
                
            // Invalid band type
            default:
                throw new IllegalArgumentException("Invalid band type: "
                    + band.getBandType());
        }
        
        // Remove the child and fire changed event
        getChildren().remove(child);
        fireChildrenChanged();
    }
    
    /**
     * Get the index of the indicated child.
     */
    @Override
    public final int indexOfChild(DesignNode child)
    {
        return getChildren().indexOf(child);
    }

    /**
     * Accept a visitor by passing it to the bands.
     */
    public final void accept(ElementVisitor visitor)
    {
        // Visit the bands
        if (headerBand != null)
        {
            headerBand.accept(visitor);
        }
        if (footerBand != null)
        {
            footerBand.accept(visitor);
        }
    }

    /**
     * Get the type code.
     */
    public final int getTypeCode()
    {
        return 10;
    }

    /**
     * Accept a visitor.
     * <p/>
     * The bands are visited only if the visitor accepts this group.
     */
    public final void accept(DesignVisitor visitor)
    {
        // Bands are visited only when the visitor accepts this group; the ElementVisitor overload
        // visits them unconditionally.
        if (visitor.accepts(this))
        {
            // Visit the bands
            if (headerBand != null)
            {
                headerBand.accept(visitor);
            }
            if (footerBand != null)
            {
                footerBand.accept(visitor);
            }
        }
    }
    
    /**
     * Add the header to the list if it exists.
     * 
     * @param list The list.
     */
    final void addHeaderTo(List list)
    {
        if (headerBand != null)
        {
            list.add(headerBand);
        }
    }

    /**
     * Add the footer to the list if it exists.
     * 
     * @param list The list.
     */
    final void addFooterTo(List list)
    {
        if (footerBand != null)
        {
            list.add(footerBand);
        }
    }
    
    /**
     * Indicate whether the group has the specified band.
     * 
     * @param bandType The band type.
     * @return <code>true</code> if the group has the band type.
     */
    public final boolean hasBand(int bandType)
    {
        boolean hasBand = false;
        // Only the header (8) and footer (9) codes are valid; any other value throws rather than
        // returning false.
        switch (bandType)
        {
            case BandTypeConstants.groupHeaderTypeCode:
                hasBand = headerBand != null;
                break;
            case BandTypeConstants.groupFooterTypeCode:
                hasBand = footerBand != null;
                break;
            default:
                throw new IllegalArgumentException("Invalid band type: "
                    + bandType);
        }
        return hasBand;
    }
    
    /**
     * Get the header band.
     * 
     * @return The header band.
     */
    private BandNode getHeaderBand()
    {
        return headerBand;
    }

    /**
     * Get the footer band.
     * 
     * @return The footer band.
     */
    private BandNode getFooterBand()
    {
        return footerBand;
    }
    
    /**
     * Whether the element is resizable.
     * 
     * @return <code>true</code> if the element is resizable.
     */
    public final boolean isResizable()
    {
        return false;
    }

    /**
     * Validate the element and add errors to the collector.
     * <p/>
     * This is done by checking some basic properties of the element. 
     * 
     * @param errorCollector The error collector.
     */
    @Override
    protected final void validate(ErrorCollector errorCollector)
    {
        // Check the name
        if (getName2() == null || getName2().trim().length() == 0)
        {
            errorCollector.add(this, "Group name is missing.");
        }
        else if (!NameValidator2.isValidName(getName2()))
        {
            errorCollector.add(this,
                "Group name contains invalid characters.");
        }
        
        // If the group can contain bands
        ReportDesign report = errorCollector.getReportDesign();
        // Page-fit checks apply only to datasets with bands. Each sum adds the margins, page and
        // column headers and footers, and this group's band, with absent bands counted as 0.
        if (getOwningDataset().isMainDataset())
        {
            // Check the header height
            if (report.isTitleNewPage())
            {
                int space = report.getTopMargin()
                    + (report.getPageHeaderBand() != null ? 
                        report.getPageHeaderBand().getHeight() : 0)
                    + (report.getColumnHeaderBand() != null ?
                        report.getColumnHeaderBand().getHeight() : 0)
                    + (headerBand != null ? headerBand.getHeight() : 0)
                    + (report.getColumnFooterBand() != null ?
                        report.getColumnFooterBand().getHeight() : 0)
                    + (report.getPageFooterBand() != null ? 
                        report.getPageFooterBand().getHeight() : 0)
                    + report.getBottomMargin();
                if (space > report.getPageHeight())
                {
                    errorCollector.add(this, "The '" + getName2() + "'"
                            + " group header section, the page and column"
                            + " headers and footers and the margins do not"
                            + " fit the page height.");
                }
            }
            else
            {
                // Otherwise the title shares the first page, so its height is added and the
                // message refers to the first page.
                int space = report.getTopMargin()
                        + (report.getTitleBand() != null ?
                            report.getTitleBand().getHeight() : 0)
                        + (report.getPageHeaderBand() != null ? 
                        report.getPageHeaderBand().getHeight() : 0)
                    + (report.getColumnHeaderBand() != null ?
                        report.getColumnHeaderBand().getHeight() : 0)
                    + (headerBand != null ? headerBand.getHeight() : 0)
                    + (report.getColumnFooterBand() != null ?
                        report.getColumnFooterBand().getHeight() : 0)
                    + (report.getPageFooterBand() != null ? 
                        report.getPageFooterBand().getHeight() : 0)
                    + report.getBottomMargin();
                if (space > report.getPageHeight())
                {
                    errorCollector.add(this, "The '" + getName2() + "'"
                            + " group header section, the title, the page"
                            + " and column headers and footers and the margins"
                            + " do not fit the first page height.");
                }
            }
            
            // Check the footer height
            if (report.isTitleNewPage())
            {
                int space = report.getTopMargin()
                    + (report.getPageHeaderBand() != null ? 
                        report.getPageHeaderBand().getHeight() : 0)
                    + (report.getColumnHeaderBand() != null ?
                        report.getColumnHeaderBand().getHeight() : 0)
                    + (footerBand != null ? footerBand.getHeight() : 0)
                    + (report.getColumnFooterBand() != null ?
                        report.getColumnFooterBand().getHeight() : 0)
                    + (report.getPageFooterBand() != null ? 
                        report.getPageFooterBand().getHeight() : 0)
                    + report.getBottomMargin();
                if (space > report.getPageHeight())
                {
                    errorCollector.add(this, "The '" + getName2() + "'"
                        + " group footer section, the page and" 
                        + " column headers and footers and the margins do not"
                        + " fit the page height.");
                }
            }
            else
            {
                int space = report.getTopMargin()
                        + (report.getTitleBand() != null ?
                            report.getTitleBand().getHeight() : 0)
                    + (report.getPageHeaderBand() != null ? 
                        report.getPageHeaderBand().getHeight() : 0)
                    + (report.getColumnHeaderBand() != null ?
                        report.getColumnHeaderBand().getHeight() : 0)
                    + (footerBand != null ? footerBand.getHeight() : 0)
                    + (report.getColumnFooterBand() != null ?
                        report.getColumnFooterBand().getHeight() : 0)
                    + (report.getPageFooterBand() != null ? 
                        report.getPageFooterBand().getHeight() : 0)
                    + report.getBottomMargin();
                if (space > report.getPageHeight())
                {
                    errorCollector.add(this, "The '" + getName2() + "'"
                        + " group footer section, the title, the page and" 
                        + " column headers and footers and the margins do not"
                        + " fit the first page height.");
                }
            }
        }
        
        // Check the expression
        JRExpression expression;
        if ((expression = getExpression()) != null)
        {
            validateExpression(errorCollector, expression, "Expression");
            
            // A missing value class is reported separately from any errors in the expression text.
            if (expression.getValueClass() == null)
            {
                errorCollector.add(this, "Class not set for"
                    + " group expression : " + getName2());
            }
        }
    }
    
    /**
     * Set the parent.
     * <p/>
     * If a parent was set before the change, the bands are detached first;
     * if a parent is set after the change, the bands are attached.
     */
    @Override
    public final void setParent(DesignNode parent)
    {
        // If parent currently set, detach bands
        if (getParent() != null)
        {
            // Bands are detached from the old parent before the switch and reattached afterwards,
            // so they are never attached under two parents at once.
            if (headerBand != null)
            {
                headerBand.detach();
            }
            if (footerBand != null)
            {
                footerBand.detach();
            }
        }
        
        // Let superclass set the parent
        super.setParent(parent);
        
        // If parent now set, attach bands
        if (getParent() != null)
        {
            if (headerBand != null)
            {
                headerBand.attach();
            }
            if (footerBand != null)
            {
                footerBand.attach();
            }
        }
    }
    
    /**
     * Return the descriptors for the user-editable properties of this group.
     *
     * @return The property descriptors.
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        // The descriptors are built on each call, since whether band-only properties
        // appear depends on the dataset of this group.
        return createPropertyDescriptors();
    }
    
    /**
     * Add the property descriptors for the class.
     *
     * @param list The list to populate.
     */
    @Override
    protected final void collectPropertyDescriptors(List list)
    {
        PropertyDescriptor descriptor;

        // Name
        descriptor = new TextPropertyDescriptor("name", "Name");
        descriptor.setDescription("Name of the group");
        descriptor.setCategory(categoryName);
        // Name changes are always treated as incompatible.
        descriptor.setAlwaysIncompatible(true);
        descriptor.setValidator(new ElementNameValidator2());
        list.add(descriptor);
        
        // Expression
        descriptor = new ExpressionPropertyDescriptor(expressionProperty, "Expression");
        descriptor.setDescription("Specifies the expression" 
            + " that will be evaluated at runtime to determine"
            + " the group ruptures");
        descriptor.setCategory(categoryName);
        list.add(descriptor);
        
        // Only datasets that support bands have additional properties
        if (getOwningDataset().isMainDataset())
        {
            // Start new column
            descriptor = new BooleanPropertyDescriptor(
                startNewColumnProperty, "Start New Column");
            descriptor.setDescription("Flag that signals if the group header"
                + " should be printed always on a new column");
            descriptor.setCategory(categoryName);
            list.add(descriptor);

            // Start new page
            descriptor = new BooleanPropertyDescriptor(
                startNewPageProperty, "Start New Page");
            descriptor.setDescription("Flag that signals if the group header"
                + " should be printed always on a new page");
            descriptor.setCategory(categoryName);
            list.add(descriptor);

            // Reset page number
            descriptor = new BooleanPropertyDescriptor(
                resetPageNumberProperty, "Reset Page Number");
            descriptor.setDescription("Flag that signals if the group header"
                + " should be printed always on a new page, along with the"
                + " re-initialization of the page number");
            descriptor.setCategory(categoryName);
            list.add(descriptor);

            // Reprint header on each page
            descriptor = new BooleanPropertyDescriptor(
                reprintHeaderProperty, "Reprint Header On Each Page");
            descriptor.setDescription("Flag that signals if the group header"
                + " should be reprinted at the beginning of each page");
            descriptor.setCategory(categoryName);
            list.add(descriptor);

            // Minimum height to start new page
            descriptor = new IntegerPropertyDescriptor(
                minHeightProperty, "Min Height To Start New Page", new Integer(0));
            descriptor.setDescription("Minimum amount of vertical space needed"
                + " at the bottom of the column in order to place the group"
                + " header on the current column");
            descriptor.setCategory(categoryName);
            list.add(descriptor);
        }
    }
    
    /**
     * Return the current value for the specified property.
     *
     * @param property The property identifier.
     * @return The property value.
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(Object)
     */
    @Override
    public Object getPropertyValue(Object property)
    {
        if ("name".equals(property))
        {
            return PropertyValues.nullToEmpty(getName2());
        }
        else if (expressionProperty.equals(property))
        {
            return PropertyValues.expressionText(getExpression());
        }
        else if (startNewColumnProperty.equals(property))
        {
            return PropertyValues.booleanToInteger(isStartNewColumn());
        }
        else if (startNewPageProperty.equals(property))
        {
            return PropertyValues.booleanToInteger(isStartNewPage());
        }
        else if (resetPageNumberProperty.equals(property))
        {
            return PropertyValues.booleanToInteger(isResetPageNumber());
        }
        else if (reprintHeaderProperty.equals(property))
        {
            return PropertyValues.booleanToInteger(isReprintHeaderOnEachPage());
        }
        else if (minHeightProperty.equals(property))
        {
            return getReport().getUnitsName(
                getMinHeightToStartNewPage());
        }
        else
        {
            return super.getPropertyValue(property);
        }
    }

    /**
     * Set the value of the specified property.
     *
     * @param property The property identifier.
     * @param value The new value.
     * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(Object, Object)
     */
    @Override
    public void setPropertyValue(Object property, Object value)
    {
        if ("name".equals(property))
        {
            setName(PropertyValues.emptyToNull((String) value));
        }
        else if (expressionProperty.equals(property))
        {
            setExpression(
                PropertyValues.toExpression((String) value, Object.class.getName()));
        }
        else if (startNewColumnProperty.equals(property))
        {
            // Boolean properties arrive as an Integer index and are converted back to a boolean.
            setStartNewColumn(PropertyValues.intToBoolean((Integer) value));
        }
        else if (startNewPageProperty.equals(property))
        {
            setStartNewPage(PropertyValues.intToBoolean((Integer) value));
        }
        else if (resetPageNumberProperty.equals(property))
        {
            setResetPageNumber(PropertyValues.intToBoolean((Integer) value));
        }
        else if (reprintHeaderProperty.equals(property))
        {
            setReprintHeaderOnEachPage(PropertyValues.intToBoolean((Integer) value));
        }
        else if (minHeightProperty.equals(property))
        {
            // The displayed units string is mapped back to an index, which is stored as the
            // minimum height.
            setMinHeightToStartNewPage(
                getReport().findUnitsIndex((String) value));
        }
        else
        {
            super.setPropertyValue(property, value);
        }
    }

    /**
     * Set the group name.
     * <p/>
     * The parent is notified before and after the rename.
     *
     * @param name The name.
     */
    private void setName(String name)
    {
        String oldName = getName2();
        JRDesignGroup groupModel = (JRDesignGroup) getModel();
        EditPart2 parent = (EditPart2) getParent();
        // The parent is notified before and after the model changes. The parent must be non-null
        // and an EditPart2, or a cast or null-pointer exception occurs before the name is set.
        parent.removeGroupsFromDataset();
        groupModel.setName(name);
        parent.syncDatasetGroups();
        propertyChangeSupport.firePropertyChange("name", oldName, name);
    }

    /**
     * Get the group name.
     * 
     * @return The group name.
     */
    @Override
    public final String getName2()
    {
        return ((JRGroup) getModel()).getName();
    }

    /**
     * Set the group expression.
     * 
     * @param expression The group expression.
     */
    private void setExpression(JRExpression expression)
    {
        JRExpression oldExpression = getExpression();
        ((JRDesignGroup) getModel()).setExpression(expression);
        propertyChangeSupport.firePropertyChange(expressionProperty, 
            oldExpression, expression);
    }

    /**
     * Get the group expression.
     * 
     * @return The group expression.
     */
    private JRExpression getExpression()
    {
        return ((JRGroup) getModel()).getExpression();
    }

    /**
     * Set the start-new-column flag.
     *
     * @param startNewColumn The start-new-column flag.
     */
    private void setStartNewColumn(boolean startNewColumn)
    {
        boolean oldValue = isStartNewColumn();
        ((JRDesignGroup) getModel()).setStartNewColumn(startNewColumn);
        propertyChangeSupport.firePropertyChange(startNewColumnProperty, 
            oldValue, startNewColumn);
    }
    
    /**
     * Get the start-new-column flag.
     * 
     * @return The start-new-column flag.
     */
    private boolean isStartNewColumn()
    {
        return ((JRGroup) getModel()).isStartNewColumn();
    }
    
    /**
     * Set the start-new-page flag.
     *
     * @param startNewPage The start-new-page flag.
     */
    private void setStartNewPage(boolean startNewPage)
    {
        boolean oldValue = isStartNewPage();
        ((JRDesignGroup) getModel()).setStartNewPage(startNewPage);
        propertyChangeSupport.firePropertyChange(startNewPageProperty, 
            oldValue, startNewPage);
    }
    
    /**
     * Get the start-new-page flag.
     * 
     * @return The start-new-page flag.
     */
    private boolean isStartNewPage()
    {
        return ((JRGroup) getModel()).isStartNewPage();
    }
    
    /**
     * Set the reset-page-number flag.
     *
     * @param resetPageNumber The reset-page-number flag.
     */
    private void setResetPageNumber(boolean resetPageNumber)
    {
        boolean oldValue = isResetPageNumber();
        ((JRDesignGroup) getModel()).setResetPageNumber(resetPageNumber);
        propertyChangeSupport.firePropertyChange(resetPageNumberProperty, 
            oldValue, resetPageNumber);
    }
    
    /**
     * Get the reset-page-number flag.
     * 
     * @return The reset-page-number flag.
     */
    private boolean isResetPageNumber()
    {
        return ((JRGroup) getModel()).isResetPageNumber();
    }
    
    /**
     * Set the reprint-header-on-each-page flag.
     *
     * @param reprintHeaderOnEachPage The reprint-header-on-each-page flag.
     */
    private void setReprintHeaderOnEachPage(boolean reprintHeaderOnEachPage)
    {
        boolean oldValue = isReprintHeaderOnEachPage();
        ((JRDesignGroup) getModel()).setReprintHeaderOnEachPage(reprintHeaderOnEachPage);
        propertyChangeSupport.firePropertyChange(reprintHeaderProperty, 
            oldValue, reprintHeaderOnEachPage);
    }
    
    /**
     * Get the reprint-header-on-each-page flag.
     * 
     * @return The reprint-header-on-each-page flag.
     */
    private boolean isReprintHeaderOnEachPage()
    {
        return ((JRGroup) getModel()).isReprintHeaderOnEachPage();
    }

    /**
     * Set the minimum height to start new page.
     *
     * @param minHeightToStartNewPage The minimum height to start new page.
     */
    private void setMinHeightToStartNewPage(int minHeightToStartNewPage)
    {
        int oldValue = getMinHeightToStartNewPage();
        ((JRDesignGroup) getModel()).setMinHeightToStartNewPage(minHeightToStartNewPage);
        propertyChangeSupport.firePropertyChange(minHeightProperty, 
            oldValue, minHeightToStartNewPage);
    }
    
    /**
     * Get the minimum height to start new page.
     * 
     * @return The minimum height to start new page.
     */
    private int getMinHeightToStartNewPage()
    {
        return ((JRGroup) getModel()).getMinHeightToStartNewPage();
    }
}
