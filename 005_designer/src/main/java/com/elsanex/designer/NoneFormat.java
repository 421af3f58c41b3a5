/*
 * A format with an empty pattern and sample; setPattern ignores its argument, and the editor is an
 * empty composite.
 */
package com.elsanex.designer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * No format.
 * 
 */

public class NoneFormat extends FormatBase
{
  public NoneFormat()        
  {
    super("None", "Fields have no specific format set.");
  }
  
  public String getPattern()
  {
    return "";
  }

  public String getSample()
  {
    return "";
  }
  
  /**
   * Null, empty and whitespace-only inputs all count as blank.
   */
  public boolean isBlank(String input)
  {
    return input == null || input.trim().equals("");
  }

  @Override
  public void setPattern(String pattern)
  {    
  }
  
  public Control createEditor(Composite parent)
  {
    Composite composite = new Composite(parent, 0);    
    return composite;        
  }
}
