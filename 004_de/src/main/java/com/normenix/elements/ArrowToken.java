package com.normenix.elements;

/**
 * Holds one of three marker objects as its value. Callers compare by identity, since each marker
 * is a distinct plain Object.
 */
public final class ArrowToken extends Token {
    
    private Object arrowType;
    
    public static final Object INCREASING = new Object();
	public static final Object DECREASING = new Object();
	public static final Object UNCHANGED = new Object();
	
    public ArrowToken() {
        // Through the overridden setValue, so a new token starts as UNCHANGED rather than null.
        setValue(UNCHANGED);        
    }
    
    public ArrowToken(final ColorModel colorModel) {
    	this();
    	setColorModel(colorModel);
    }
    
    /**
     * gets the arrow type. The returned value can be equal to {@code ArrowToken.INCREASING}, {@code ArrowToken.DECREASING} or {@code ArrowToken.UNCHANGED} 
     * @return the arrow type.
     */
    public Object getArrowType() {
        return arrowType;
    }
    
    @Override
    public String getDisplayValue() {
        // An arrow has no text to show, so it always returns an empty string.
        return "";
    }

    @Override
    public void setValue(final Object arrowType) {
        this.arrowType = arrowType;
    }
    
}
