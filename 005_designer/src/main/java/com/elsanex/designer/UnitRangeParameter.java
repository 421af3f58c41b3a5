package com.elsanex.designer;

/**
 * Text property descriptor that accepts values from 0 to 1.
 *
 */
public class UnitRangeParameter extends ValidatedTextDescriptor {

    /**
     * The true flag and both bounds set the range the validator accepts; the bounds are Float, so
     * 0 and 1 themselves are in range.
     */
    public UnitRangeParameter(Object id, String displayName) {
        super(id, displayName, true);
        getValidator().setMinimum(new Float(0f));
        getValidator().setMaximum(new Float(1f));
    }
}
