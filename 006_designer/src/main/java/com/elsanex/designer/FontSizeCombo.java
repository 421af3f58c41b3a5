/*
 * Drives an editable font-size drop-down. The combo mirrors the font size of the active text
 * format, and typed or picked sizes are written back to that format.
 */
package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.IPartService;

public final class FontSizeCombo extends ComboContributionItem {
	
	public FontSizeCombo(IPartService service) {
		super(service);
    setStyle(SWT.DROP_DOWN);
    setTooltip("Font Size");
	}

	@Override
	protected final void refreshCombo() {
    // Refresh can run after the widget is gone, so a missing or disposed combo is skipped.
    if((combo == null) || combo.isDisposed())
    {
    	return;
    }
    try
    {
    	int index = -1;
      // The combo is enabled only while an adapter is active and its text format is not ignoring
      // changes; otherwise it is disabled and emptied.
      if((adapter != null) && adapter.isActive() && !adapter.getTextFormat().isIgnoreChanges())
      {
      	int fontSize = adapter.getTextFormat().getFontSize();
        // A size of -1 means no size to show, so the selection is cleared.
        if(fontSize != -1)
        {
        	String fontString = Integer.toString(fontSize);
          // A listed size is selected; an unlisted one, such as 13 when only 12 and 14 are listed,
          // is shown as typed text.
          if((index = combo.indexOf(fontString)) != -1)
          {
          	combo.select(index);
          }
          else
          {
          	//Need to set a custom value
          	combo.setText(fontString);
          }
        }
        else
        {
        	//Nothing selected
        	combo.clearSelection();
        	combo.deselectAll();
        }
        
      	combo.setEnabled(true);
      }
      else
      {
      	combo.setEnabled(false);
      	combo.clearSelection();
      	combo.deselectAll();
      }
    }
    catch(SWTException ex)
    {
    	// On GTK the SWTException is swallowed; on any other platform it is rethrown.
    	if(!SWT.getPlatform().equals("gtk")) throw ex;
    }
  }
	
	@Override
	protected final String[] getItems()	{
		return com.elsanex.designer.ElementModel3.fontSizes;
	}
	
	@Override
	protected final void applySelection()	{
		try
    {
    	String fontSize = combo.getText();
    	// Text that is not a whole number, such as "12.5", throws NumberFormatException and leaves
    	// the font size unchanged.
    	adapter.getTextFormat().setFontSize(Integer.parseInt(fontSize));
    }
    catch(NumberFormatException e)
    {
    }
	}
}
