/*
 * A text property descriptor whose validator takes float values, with minimum 0 and maximum 1.
 */
package com.elsanex.designer;

/**
 * A float field from 0 to 1
 */
public final class FloatRangeProperty extends ValidatedTextPropertyDescriptor2
{
  public FloatRangeProperty(Object id, String label)
  {
    super(id, label, true);
    // Add constraints
    FloatCellValidator validator = new FloatCellValidator(true);
    validator.setMinimum(new Float(0f));
    validator.setMaximum(new Float(1f));
    setValidator(validator);
  }
}
