package com.elsanex.designer;

/**
 * A float field from 0 to 1
 */
public final class FloatRangeProperty extends ValidatedTextPropertyDescriptor2
{
  public FloatRangeProperty(Object id, String label)
  {
    // The validator bounds are inclusive, so both 0 and 1 are accepted.
    super(id, label, true);
    // Add constraints
    getValidator().setMinimum(new Float(0f));
    getValidator().setMaximum(new Float(1f));
  }
}
