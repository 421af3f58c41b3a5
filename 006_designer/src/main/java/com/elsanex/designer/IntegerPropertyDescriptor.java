package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A TextPropertyDescriptor which is configured to define a cell editor providing 
 * validation for Integer values. A min constraint can be defined.
 */
public final class IntegerPropertyDescriptor extends TextPropertyDescriptor {

    /**
     * One label provider instance is shared by every descriptor of this type.
     */
    private static final LabelProvider LABEL_PROVIDER = new DisplayLabelProvider();

    /** Create a new IntegerPropertyDescriptor without min/max range */
    public IntegerPropertyDescriptor(Object id, String displayName) {
        // No bounds at all: the validator receives null for both.
        this(id, displayName, null, null);
    }

    /** 
     * Create a new IntegerPropertyDescriptor defining the 
     * minimum value allowed.
     */
    public IntegerPropertyDescriptor(Object id, String displayName, Integer min) {
        this(id, displayName, min, null);
    }

    /** 
     * Create a new IntegerPropertyDescriptor defining the 
     * minimum value allowed; the maximum is not applied.
     */
    private IntegerPropertyDescriptor(Object id, String displayName, Integer min, Integer max) {
        super(id, displayName);
        // The min passed in may be null, meaning no lower bound.
        setValidator(new RangeValidator(min,null));
        setLabelProvider(LABEL_PROVIDER);
    }

}
