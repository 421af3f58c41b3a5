package com.elsanex.designer;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Displays a combo box, maps from index to real value
 */
final class OptionComboCellEditor extends ComboBoxCellEditor
{
	/**
	 * Holds option objects, not labels. The combo index maps to a name through this array.
	 */
	private VariablePropertySource[] options;
	public OptionComboCellEditor(Composite parent, VariablePropertySource[] options, int style)
	{
	    // The style argument is ignored, and the combo is always read-only.
	    super(parent, toLabels(options), SWT.READ_ONLY);
	    this.options = options;
	}
	
	protected Object doGetValue()
	{
	  // A value of -1 means no selection and yields null.
	  Integer index = (Integer)super.doGetValue();
	  if (index.intValue() >= 0)
	  {
	    // A null entry in options makes this throw, even though toLabels shows it as an empty
	    // label.
	    return options[index.intValue()].getName2();
	  }
	  return null;
	}
  /**
   * A value that matches no option name leaves the combo selection unchanged.
   */
  protected void doSetValue(Object value)
  {
    // Translate from the object to match the real value to an index into
    // the option list
    for (int index = 0; index < options.length; index += 1)
    {
      String name = options[index].getName2();
      if (name != null && name.equals(value))
      {
        super.doSetValue(new Integer(index));
        return;
      }
    }
  }
  private static String[] toLabels(VariablePropertySource[] options)
  {
    String[] labels = new String[options.length];
    for (int index = 0; index < labels.length; index += 1)
    {
      labels[index] = options[index] == null ? "" : options[index].getName2();
    }
    return labels;
  }
}
