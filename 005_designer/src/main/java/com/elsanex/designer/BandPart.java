package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignBand;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Model representation of a band of a JasperReport design.
 * 
 */
public class BandPart extends ElementGroupPart implements SectionContainer {
    
    /**
     * These values index BAND_NAMES, so the two must stay in the same order.
     */
    public static final int BACKGROUND = 0;
    public static final int TITLE = 1;
    public static final int PAGE_HEADER = 2;
    public static final int COLUMN_HEADER = 3;
    public static final int DETAIL = 4;
    public static final int COLUMN_FOOTER = 5;
    public static final int PAGE_FOOTER = 6;
    public static final int SUMMARY = 7;
    public static final int HEADER = 8;
    public static final int FOOTER = 9;
    public static final int LAST_PAGE_FOOTER = 10;
    public static final int NO_DATA = 11;
    
    public static final String[] BAND_NAMES = {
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

    private BandGuides guides;

    private String guideKey;

    private PropertyChangeListener nameListener;

    /** The prototypes for all property descriptors active by default. */
    private static IPropertyDescriptor[] propertyDescriptors;
    
    public static final String CATEGORY = "Band";
    public static final String HEIGHT_PROPERTY = "band.height";
    public static final String SPLIT_ALLOWED_PROPERTY = "band.splitAllowed";
    public static final String PRINT_WHEN_PROPERTY = "band.printWhenExpression";
    
    /**
     * Create a band element for the specified band type. The band will not be
     * linked to any parent object until it is explicitly attached.
     * 
     * @param type
     *            the type of the band. Valid values: BACKGROUND, TITLE,
     *            PAGE_HEADER, COLUMN_HEADER, DETAIL, COLUMN_FOOTER,
     *            PAGE_FOOTER, SUMMARY, HEADER, FOOTER, LAST_PAGE_FOOTER, and
     *            NO_DATA.
     */
    public BandPart(int type) {
        // A new band is 50 units high and has no parent until one is attached.
        this(null, createDefaultBand(), type);
    }

    private static JRDesignBand createDefaultBand() {
        JRDesignBand defaultBand = new JRDesignBand();
        defaultBand.setHeight(50);
        return defaultBand;
    }

    public BandPart(PasteableModel newParent, JRBand band, int type) {
        super(newParent, band);
        bandType = type;
        updateRepeatable();
    }

    /**
     * Updates whether the band can be defined multiple times, according to the
     * band type.
     */
    private void updateRepeatable() {
        // These band types can appear only once per report; every other type, including unknown
        // values, counts as repeatable.
        switch (bandType) {
            case BACKGROUND:
            case TITLE:
            case PAGE_HEADER:
            case PAGE_FOOTER:
            case SUMMARY:
            case LAST_PAGE_FOOTER:
                repeatable = false;
                break;
            default:
                repeatable = true;
        }
    }

    /**
     * Indicates whether this band can be defined multiple times. Only column
     * header, column footer, detail, no data, header and footer bands can be
     * defined multiple times.
     * 
     * @return true if this band can be defined multiple times, false if only
     *         one can exist.
     */
    public boolean getRepeatable() {
        return repeatable;
    }

    public String getTypeName() {
        return "BAND";
    }

    public String getDescription() {
        return getName();
    }

    /**
     * Returns the base part of the band label - just the band category without
     * group information.
     * 
     * @return the base part of the band label.
     */
    public String getName() {
        // A type outside 0 to 11 throws ArrayIndexOutOfBoundsException.
        return BandPart.BAND_NAMES[bandType]; 
    }

    public int getBandType() {
        return bandType;
    }

    public boolean isHeaderOrFooter() {
        return bandType == FOOTER || bandType == HEADER;
    }

    public ElementContainer getGuides() {
        if (guides == null) {
            guides = new BandGuides(this);
        }
        return guides;
    }

	public void applyToChildren(ElementVisitor visitor) {
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            Designable child = (Designable)children.get(i);
            child.applyToChildren(visitor);
        }
	}

	public String getQualifiedName() {
	    if (isHeaderOrFooter()) {
	        // Group header and footer names carry the group name, for example "Group1:Header", so
	        // bands of different groups can be told apart.
	        return ((GroupNode)getParent()).getDescription() + ":" + getDescription();
	    } else {
	        return getDescription();
	    }
	}

    public boolean isAcceptableChild(PasteableModel descendant) {
        return descendant instanceof Designable && !(descendant instanceof BandPart);
    }

    public void onRemove() {
    }
    
    /**
     *{@inheritDoc} 
     */
    public boolean canReposition() {
        return false;
    }

    public void validate(ProblemCollector problemCollector) {
        JRExpression printWhenExpression = getPrintWhenExpression();
        if (printWhenExpression != null) {
            validateExpression(problemCollector, printWhenExpression, "Print When Expression");
            Class expressionClass = printWhenExpression.getValueClass();
            if (expressionClass == null) {
                problemCollector.addProblem
                    (this, "Class not set for band \"print when\" expression.");
            } else {
                // Boolean is loaded lazily and cached in a static shared by all bands.
                if (booleanClass == null) {
                    booleanClass = loadClass("java.lang.Boolean");
                }
                // Boolean or a subclass is accepted; any other value class is reported.
                if (!booleanClass.isAssignableFrom(expressionClass)) {
                    problemCollector.addProblem(this, "Class " + expressionClass
                            + " not supported for band \"print when\" expression."
                            + " Use java.lang.Boolean instead.");
                }
            }
        }
    }
    
    public int getPosition() {
        return 11;
    }

    /**
     * Listeners and stored guides must be released from the old parent before the switch and added
     * to the new one after, or renames of the old group would still reach this band.
     */
    public void setParent(PasteableModel parent) {
        detachListeners();
        super.setParent(parent);
        reattachListeners();
    }
    
    public void reattachListeners() {
        if (getParent() != null) {
            if (isHeaderOrFooter()) {
                // The key includes the group name, so it is rebuilt once the new parent is set.
                guideKey = null;
            }
            if (guides != null) {
                guides.clear();
            }
            if (isHeaderOrFooter()) {
                getParent().addPropertyChangeListener
                    ("name", getNameListener());
            }
        }
    }

    public void detachListeners() {
        if (getParent() != null) {
            // Guide values for the old key are deleted from the report, so guides do not follow a
            // band when it moves.
            setGuidePositions(null);
            if (isHeaderOrFooter()) {
                getParent().removePropertyChangeListener
                    ("name", getNameListener());
            }
        }
    }

    /**
     * One listener instance is reused so that the remove call matches the earlier add.
     */
    private PropertyChangeListener getNameListener() {
        if (nameListener == null) {
            nameListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    onPropertyChange();
                }
            };
        }
        return nameListener;
    }

    /**
     * Called when the name of the parent which affects the guide key changes.
     * Call this method any time that a property that affects the guide key of
     * this group changes.
     */
    public void onPropertyChange() {
        // Old guide values are removed under the old key before the cached key is cleared;
        // reversing these steps would delete under the new key.
        setGuidePositions(null);
        guideKey = null;
        if (guides != null) {
            guides.clear();
        }
    }
    
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Built once and shared by every band, so descriptors must not hold state for one band.
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }
    
	public void addPropertyDescriptors(List propertyDescriptors) {
		// height
        PropertyDescriptor property;
		property = new UnitTextPropertyDescriptor(HEIGHT_PROPERTY, "Height"
				, new Integer(0));
		property.setDescription("Height of the band");
        property.setCategory(CATEGORY);
		propertyDescriptors.add(property);
        
        // split allowed
        property = new BooleanPropertyDescriptor2
            (SPLIT_ALLOWED_PROPERTY, "Split Allowed");
        property.setDescription("Flag that indicates if the band is allowed to split when it stretches");
        property.setCategory(CATEGORY);
        propertyDescriptors.add(property);

        // print when expression
        property = new IdPropertyDescriptor(PRINT_WHEN_PROPERTY, "Print When Expression");
        property.setDescription("Definition of a Boolean expression that will determine if the element or the band should be printed or not");
        property.setCategory(CATEGORY);
        propertyDescriptors.add(property);

	}

	public Object getPropertyValue(Object key) {
		if (HEIGHT_PROPERTY.equals(key)) {
		    return getReport().formatValue(getHeight());
		} else if (SPLIT_ALLOWED_PROPERTY.equals(key)) {
		    return PropertyValueConverter.fromBoolean(isSplitAllowed());
		} else if (PRINT_WHEN_PROPERTY.equals(key)) {
		    return PropertyValueConverter.fromExpression(getPrintWhenExpression());
		} else {
			return super.getPropertyValue(key);
		}
	}

	public void setPropertyValue(Object key, Object value) {
		if (HEIGHT_PROPERTY.equals(key)) {
			setHeight(getReport().parseValue((String)value));
        } else if (SPLIT_ALLOWED_PROPERTY.equals(key)) {
            // Split allowed comes as the Integer index of the boolean editor, not a Boolean.
            setSplitAllowed(PropertyValueConverter.toBoolean((Integer)value));
        } else if (PRINT_WHEN_PROPERTY.equals(key)) {
            if (booleanClass == null) {
                booleanClass = loadClass("java.lang.Boolean");
            }
            setPrintWhenExpression(PropertyValueConverter.toExpression((String)value,
                    booleanClass.getName()));
		} else {
			super.setPropertyValue(key, value);
		}
	}

	public void setHeight(int newHeight) {
        int oldHeight = getHeight();
		((JRDesignBand)getValue()).setHeight(newHeight);
		propertyChangeSupport.firePropertyChange(HEIGHT_PROPERTY, oldHeight, newHeight);
	}

	public int getHeight() {
		return ((JRBand)getValue()).getHeight();
	}

	/** 
	 * Returns the maximum height of this band; this implementation always
	 * returns -1.
	 * @return -1.
	 */
	public int getMaximumHeight() {
            return -1;
	}

	/** 
	 * Returns the preferred height of this band, which is its current height.
	 * @return the current height of the band.
	 */
	public int getPreferredHeight() {
	        return getHeight();
	}

    public void setSplitAllowed(boolean allowed) {
        boolean oldAllowed = ((JRDesignBand)getValue()).isSplitAllowed();
        ((JRDesignBand)getValue()).setSplitAllowed(allowed);
        propertyChangeSupport.firePropertyChange(SPLIT_ALLOWED_PROPERTY, oldAllowed, allowed);
    }

    public boolean isSplitAllowed() {
        return ((JRBand)getValue()).isSplitAllowed();
    }

    public void setPrintWhenExpression(JRExpression expression) {
        JRExpression oldExpression = getPrintWhenExpression();
        ((JRDesignBand)getValue()).setPrintWhenExpression(expression);
        propertyChangeSupport.firePropertyChange(PRINT_WHEN_PROPERTY, oldExpression, expression);
    }

    public JRExpression getPrintWhenExpression() {
        return ((JRBand)getValue()).getPrintWhenExpression();
    }

    public int[] getGuidePositions() {
        return TextUtils2.parseInts(getReport().getGuideValues(getGuideKey()));
    }

    public void setGuidePositions(int[] positions) {
        // Null or an empty array removes the stored guides instead of storing an empty value.
        if (positions == null || positions.length == 0) {
            getReport().removeGuideValues(getGuideKey());
        } else {
            // Sorts the caller's array in place, so positions are always stored in ascending
            // order.
            Arrays.sort(positions);
            String guides = TextUtils2.joinInts(positions);
            getReport().setGuideValues(getGuideKey(), guides);
        }
    }

    private String getGuideKey() {
        // Cached: a header or footer key includes the group name and must be reset whenever that
        // name or the parent changes.
        if (guideKey == null) {
            StringBuffer result = new StringBuffer();
            result.append("com.elsanex.designer.VGuides.");
            if (isHeaderOrFooter()) {
                // The group name is joined to the band name with no separator.
                result.append(((GroupNode)getParent()).getDescription());
            }
            result.append(getName());
            guideKey = result.toString();
        }
        return guideKey;
    }


    /**
     * The <code>Boolean</code> class.
     */
    private static Class booleanClass;

    /**
     * Loads a class using the class loader.
     * 
     * @param className
     *            the name of the class to load.
     * @return the class to be used.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an Error, so callers do not have to handle a checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
