/*
 * Contract for a format pattern editor that is bound to a FormatHost, validates and takes a string
 * value, and builds its own SWT control.
 */
package com.elsanex.designer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface FormatPattern
{
    void setPropertyModel(FormatHost model);
    
    FormatHost getPropertyModel();
    
    String getTitle();
    
    String getDefaultValue();
    
    String getLabel();
    
    String getToolTip();
    
    boolean isValidValue(String value);
    
    void setValue(String value);
    
    Control createControl(Composite parent);
}
