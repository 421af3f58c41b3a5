package com.elsanex.designer;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Uses the first combo item for a null value; other indices are shifted by one.
 */
final class NullableIndexComboCellEditor extends ComboBoxCellEditor {

  public NullableIndexComboCellEditor(Composite parent, String[] items, int style) {
    super(parent, items, SWT.READ_ONLY);
  }

  @Override
  protected final Object doGetValue() {
    Integer index = (Integer)super.doGetValue();
    // Index 0 and no selection (-1) both give null. Index 3 gives 2.
    return index.intValue() <= 0 ? null : new Integer(index.intValue() - 1);
  }

  @Override
  protected final void doSetValue(Object value) {
    // Null selects the first item. Value 2 selects index 3.
    super.doSetValue(value == null ? new Integer(0) : new Integer(((Integer)value).intValue() + 1));
  }
}
