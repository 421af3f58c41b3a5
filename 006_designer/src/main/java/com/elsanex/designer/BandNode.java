package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignBand;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Model of a report band. The int type passed to the constructor selects one of the twelve band kinds listed in
 * BAND_NAMES; group headers and footers have their group as parent.
 */
public class BandNode extends ElementGroupNode implements Printable {

    // types
    private static int TYPE_BACKGROUND = 0;
    /**
     * These values index BAND_NAMES, so the order of both lists must stay in step.
     */
    private static int TYPE_TITLE = 1;
    private static int TYPE_PAGE_HEADER = 2;
    private static int TYPE_COLUMN_HEADER = 3;
    private static int TYPE_DETAIL = 4;
    private static int TYPE_COLUMN_FOOTER = 5;
    private static int TYPE_PAGE_FOOTER = 6;
    private static int TYPE_SUMMARY = 7;
    private static int TYPE_HEADER = 8;
    private static int TYPE_FOOTER = 9;
    private static int TYPE_LAST_PAGE_FOOTER = 10;
    private static int TYPE_NO_DATA = 11;

    // names
    public static final String[] BAND_NAMES = new String[] {
            "Background",
            "Title",
            "Page Header",
            "Column Header",
            "Detail",
            "Column Footer",
            "Page Footer",
            "Summary",
            "Header",
            "Footer",
            "Last Page Footer",
            "No Data"
    };

    private int bandType;
    private boolean repeatable;
    
    private BandChildrenPolicy propertySource;

    // cached key of the stored guides
    private String guidesKey;

    private PropertyChangeListener nameListener;

    private static IPropertyDescriptor[] propertyDescriptors;

    // property ids
    private static String CATEGORY = "Band";
    private static String HEIGHT_PROPERTY = "band.height";
    private static String SPLIT_ALLOWED_PROPERTY = "band.splitAllowed";
    private static String PRINT_WHEN_PROPERTY = "band.printWhenExpression";


    /**
     * Constructor. Creates a band node without parent around a new JRDesignBand of height 50.
     *
     * @param bandType the band type
     */
    public BandNode(int bandType) {
        // The new band has no parent, so it is neither header nor footer of a group until
        // setParent is called.
        this(null, createDefaultBand(), bandType);
    }

    /**
     * Constructor. Creates a band node for the given JRBand model.
     *
     * @param parent the parent node
     * @param model the JRBand model
     * @param bandType the band type
     */
    public BandNode(DesignNode parent, JRBand model, int bandType) {
        super(parent, model);

        this.bandType = bandType;

        // decide if the band is repeatable or not
        switch (bandType) {
            // Types 0, 1, 2, 6, 7 and 10 (background, title, page header, page footer, summary,
            // last page footer) occur once per report; all others count as repeatable.
            case 0:
            case 1:
            case 2:
            case 6:
            case 7:
            case 10:
                repeatable = false;
                break;

            default:
                repeatable = true;
                break;
        }
    }

    /**
     * Creates a JRDesignBand of height 50.
     *
     * @return default JRDesignBand
     */
    private static JRDesignBand createDefaultBand() {
        JRDesignBand band = new JRDesignBand();
        band.setHeight(50);

        return band;
    }

    /**
     * Decides if the band is repeatable. 
     */
    private void updateRepeatable() {
        // Uses the same type list as the constructor; keep the two switches identical.
        switch (bandType) {
            case 0:
            case 1:
            case 2:
            case 6:
            case 7:
            case 10:
                repeatable = false;
                break;

            default:
                repeatable = true;
                break;
        }
    }

    /**
     * Indicates if the band can be repeated.
     *
     * @return true if the band is repeatable, false otherwise
     */
    public final boolean isRepeatable() {
        return repeatable;
    }

    /**
     * Returns the type key.
     *
     * @return the type key
     */
    @Override
    public final String getTypeKey() {
        return "BAND";
    }

    /**
     * Returns the name of this model.
     *
     * @return the name of this model
     */
    @Override
    public final String getName2() {
        return getTypeName();
    }

    /**
     * Returns the display name of the band type.
     *
     * @return the band type name
     */
    @Override
    public final String getTypeName() {
        // bandType must be 0 to 11, or this throws ArrayIndexOutOfBoundsException.
        return BAND_NAMES[bandType];
    }

    /**
     * Returns the band type.
     *
     * @return the band type
     */
    public final int getBandType() {
        return bandType;
    }

    /**
     * Indicates if the band type is header or footer.
     *
     * @return true if the band type is header or footer, false otherwise
     */
    private boolean isHeaderOrFooter() {
        // Only group header and footer bands have a GroupModel as parent; callers cast getParent()
        // on this test.
        return bandType == TYPE_FOOTER || bandType == TYPE_HEADER;
    }

    /**
     * Returns the children policy.
     *
     * @return the children policy
     */
    public final GuideContainer getPropertySource() {
        // Created lazily, so attach and reset refresh it only once it exists.
        if (this.propertySource == null) {
            this.propertySource = new BandChildrenPolicy(this);
        }

        return propertySource;
    }

    /**
     * Passes the <code>visitor</code> to each child.
     *
     * @param visitor the visitor
     */
    @Override
    public final void accept(ElementVisitor visitor) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ElementModel child = (ElementModel) children.get(i);
            child.accept(visitor);
        }
    }

    /**
     * Returns the band name, prefixed with the group name for group headers and footers.
     *
     * @return the qualified band name
     */
    public final String getQualifiedName() {
        if (isHeaderOrFooter()) {
            GroupModel group = (GroupModel) getParent();
            // For a group named "g1" and a header band this yields "g1:Header".
            return group.getName2() + ':' + getTypeName();
        } else {
            return getTypeName();
        }
    }

    /**
     * Accepts elements that are not bands.
     *
     * @param child the potential child
     *
     * @return true if child is an ElementModel and not a band, false otherwise
     */
    @Override
    public final boolean acceptsChild(DesignNode child) {
        // Bands cannot be nested inside bands.
        return child instanceof ElementModel && !(child instanceof BandNode);
    }

    /**
     * Returns always <code>false</code>; bands cannot be removed.
     *
     * @return always false
     */
    @Override
    public final boolean isRemovable() {
        return false;
    }

    /**
     * Does nothing.
     */
    @Override
    public final void invalidate() {
    }

    /**
     * Checks the print when expression.
     *
     * @param verifier the error collector
     *
     */
    @Override
    protected final void validate(ErrorCollector verifier) {
        JRExpression exp = getPrintWhenExpression();
        if (exp != null) {
            validateExpression(verifier, exp, "Print When Expression");

            // check the expression class
            Class expClass = exp.getValueClass();
            if (expClass == null) {
                verifier.addProblem(this, "Class not set for band "
                        + "\"print when\" expression.");
            } else if (!Boolean.class.isAssignableFrom(expClass)) {
                verifier.addProblem(this, "Class " + expClass + " not supported"
                        + " for band \"print when\" expression. "
                        + "Use java.lang.Boolean instead.");
            }
        }
    }

    /**
     * Returns the type code.
     *
     * @return the type code
     */
    @Override
    public final int getTypeCode() {
        // Returns TYPE_NO_DATA (11) whatever the band type; use getBandType for the real type.
        return TYPE_NO_DATA;
    }

    /**
     * Sets parent.
     *
     * @param element the parent
     */
    @Override
    public final void setParent(DesignNode element) {
        // Detach runs against the old parent, so its guides and name listener are removed before
        // the parent changes; attach then binds to the new one.
        detach();
        super.setParent(element);
        attach();
    }

    /**
     * Binds listeners used by the main editor.
     */
    public final void attach() {
        // A parentless band has no report to store guides in and no group to listen to.
        if (getParent() != null) {
            if (isHeaderOrFooter()) {
                // reset the guides key
                guidesKey = null;
            }

            if (propertySource != null) {
                propertySource.refreshBandHeight();
            }

            if (isHeaderOrFooter()) {
                // Group renames change the guides key and the qualified name, so this band must
                // hear about them.
                getParent().addNamedPropertyChangeListener("name", getNameListener());
            }
        }
    }

    /**
     * Removes the stored guides and unbinds the listeners.
     */
    public final void detach() {
        if (getParent() != null) {
            // Guides are removed under the old key before it is cleared, or they would be left
            // behind in the report.
            setGuides(null);

            if (isHeaderOrFooter()) {
                // The same listener instance is reused, so removal matches the earlier
                // registration.
                getParent().removeNamedPropertyChangeListener("name", getNameListener());
            }
        }
    }

    /**
     * Returns the listener registered for name changes of the parent group.
     *
     * @return the name listener
     */
    private PropertyChangeListener getNameListener() {
        if (nameListener == null) {
            // Kept in a field so that add and remove get the same object.
            nameListener = new RefreshListener(this);
        }

        return nameListener;
    }

    /**
     * Removes the stored guides, clears the cached guides key and refreshes the children policy.
     */
    protected final void reset() {
        // Removal must precede clearing the key, because the cached key still names the stored
        // entry.
        setGuides(null);
        guidesKey = null;

        if (propertySource != null) {
            propertySource.refreshBandHeight();
        }
    }

    //-------------------- IPropertySource implementation
    /**
     * Returns a list of IPropertyDescriptors that represent property descriptors for different properties of this model.
     *
     * @return an array of IPropertyDecriptors
     */
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Cached in a static field, so every BandNode shares the first array created.
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }

        return propertyDescriptors;
    }

    /**
     * Populate the props list with additional properties.
     *
     * @param props the Collection of properties
     */
    @Override
    protected final void collectPropertyDescriptors(List props) {
        PropertyDescriptor descriptor;

        // Height Property
        descriptor = new IntegerPropertyDescriptor(HEIGHT_PROPERTY, "Height", new Integer (0));
        descriptor.setDescription("Height of the band");
        descriptor.setCategory(CATEGORY);
        props.add(descriptor);

        // SplitAllowed Property
        descriptor = new BooleanPropertyDescriptor(SPLIT_ALLOWED_PROPERTY, "Split Allowed");
        descriptor.setDescription("Flag that indicates if the band is allowed to split when it stretches");
        descriptor.setCategory(CATEGORY);
        props.add(descriptor);

        // Print When Expression Property
        descriptor = new ExpressionPropertyDescriptor(PRINT_WHEN_PROPERTY, "Print When Expression");
        descriptor.setDescription("Definition of a Boolean expression that will determine if the element or the band should be printed or not");
        descriptor.setCategory(CATEGORY);
        props.add(descriptor);
    }

    /**
     * Returns the property value for the specified property id.
     *
     * @param id the property id
     *
     * @return the property value
     */
    @Override
    public Object getPropertyValue(Object id) {
        if (HEIGHT_PROPERTY.equals(id)) {
            return getReport().formatInt(getHeight());
        } else if (SPLIT_ALLOWED_PROPERTY.equals(id)) {
            return PropertyValues.booleanToInteger(isSplitAllowed());
        } else if (PRINT_WHEN_PROPERTY.equals(id)) {
            return PropertyValues.expressionText(getPrintWhenExpression());
        }

        return super.getPropertyValue(id);
    }

    /**
     * Sets the property with the given id to the given value.
     *
     * @param id the property id
     * @param value the property value
     */
    @Override
    public void setPropertyValue(Object id, Object value) {
        if (HEIGHT_PROPERTY.equals(id)) {
            // The height arrives as report-formatted text and is parsed back with the report's
            // format.
            setHeight(getReport().parseInt((String) value));
        } else if (SPLIT_ALLOWED_PROPERTY.equals(id)) {
            setSplitAllowed(PropertyValues.intToBoolean((Integer) value));
        } else if (PRINT_WHEN_PROPERTY.equals(id)) {
            // The expression is created with Boolean as its value class, which validate requires.
            setPrintWhenExpression(PropertyValues.toExpression((String) value, Boolean.class.getName()));
        } else {
            super.setPropertyValue(id, value);
        }
    }

    /**
     * Sets band height.
     *
     * @param height the height to set
     */
    public final void setHeight(int height) {
        int oldHeight = getHeight();
        ((JRDesignBand) getModel()).setHeight(height);

        // Fired after the model changes, so listeners read the new height.
        propertyChangeSupport.firePropertyChange(HEIGHT_PROPERTY, oldHeight, height);
    }

    /**
     * Returns band height.
     *
     * @return band height
     */
    public final int getHeight() {
        return ((JRBand) getModel()).getHeight();
    }

    /**
     * A band sets no width limit on its elements.
     *
     * @return -1
     */
    public final int getAreaWidth() {
        // Always -1.
        return -1;
    }

    /**
     * The smallest height that still holds every element of the band: the lowest element bottom.
     */
    public final int getMinHeight() {
        int min = 0;
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof ElementPart) {
                min = Math.max(min, ((ElementPart) children.get(i)).getBottomY());
            }
        }
        return min;
    }

    /**
     * Returns the height of the area elements are placed in.
     *
     * @return band height
     */
    public final int getAreaHeight() {
        return getHeight();
    }

    /**
     * Sets if split is allowed.
     *
     * @param splitAllowed the split allowed flag
     */
    private void setSplitAllowed(boolean splitAllowed) {
        boolean oldSplitAllowed = ((JRDesignBand) getModel()).isSplitAllowed();
        ((JRDesignBand) getModel()).setSplitAllowed(splitAllowed);

        propertyChangeSupport.firePropertyChange(SPLIT_ALLOWED_PROPERTY, oldSplitAllowed, splitAllowed);
    }

    /**
     * Checks if split is allowed or not.
     *
     * @return true if split is allowed, false otherwise
     */
    private boolean isSplitAllowed() {
        return ((JRBand) getModel()).isSplitAllowed();
    }

    /**
     * Sets the print when expression.
     *
     * @param exp the expression to set
     */
    private void setPrintWhenExpression(JRExpression exp) {
        JRExpression oldExp = getPrintWhenExpression();
        ((JRDesignBand) getModel()).setPrintWhenExpression(exp);

        propertyChangeSupport.firePropertyChange(PRINT_WHEN_PROPERTY, oldExp, exp);
    }

    /**
     * Returns the print when expression.
     *
     * @return the expression
     */
    private JRExpression getPrintWhenExpression() {
        return ((JRBand) getModel()).getPrintWhenExpression();
    }

    //-------------------- guides management
    public final int[] getGuides() {
        String str = getReport().getString(getGuidesKey());

        // Guides are stored in the report as one string under a per-band key.
        return GuideCodec.parseIntArray(str);
    }

    public final void setGuides(int[] guides) {
        // A null or empty array removes the entry instead of storing an empty string.
        if (guides == null || guides.length == 0) {
            getReport().remove(getGuidesKey());
        } else {
            // Sorts the caller's array in place before encoding.
            Arrays.sort(guides);
            String str = GuideCodec.intArrayToString(guides);
            getReport().setString(getGuidesKey(), str);
        }
    }

    /**
     * Returns the key under which the guides of this band are stored in the report. Keys of group headers and
     * footers include the group name.
     *
     * @return a band key suitable to store the band guides
     */
    private String getGuidesKey() {
        // Cached until attach or reset clears it, since the group name may change.
        if (guidesKey == null) {
            StringBuffer keyBuf = new StringBuffer();
            keyBuf.append("com.elsanex.designer.VGuides.");
            if (isHeaderOrFooter()) {
                GroupModel group = (GroupModel) getParent();
                // The group name goes in with no separator, e.g. group "g1" header gives
                // "...VGuides.g1Header".
                keyBuf.append(group.getName2());
            }
            keyBuf.append(getTypeName());

            guidesKey = keyBuf.toString();
        }

        return guidesKey;
    }
}
