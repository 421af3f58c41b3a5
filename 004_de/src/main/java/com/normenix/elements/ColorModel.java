/*
 * Holds one settable java.awt.Color; each Token keeps one, replacing null with DefaultColorModel.
 */
package com.normenix.elements;

import java.awt.Color;

public interface ColorModel {
    
    public Color getColor();
    
    public void setColor(final Color color);
    
}
