/*
 * Toolbar combo that shows and sets the font size of the editor's current selection, using the
 * format host. updateItems mirrors the host's size into the combo and enables the combo only when
 * there is a non-empty selection. onSelect writes the typed or chosen size back.
 */
package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.IPartService;

/**
 * Toolbar item for the font size.
 */
public class FontSizeToolbarItem extends ComboToolbarItem
{
	public FontSizeToolbarItem(IPartService partService)
	{
		super(partService);
		setComboWidth(4);
		setToolTip("Font Size");
	}

	public void updateItems()
	{
		// Nothing happens before the combo exists or after it has been disposed.
		if (combo == null || combo.isDisposed()) return;

		try
		{
			if (editor != null && editor.hasSelection() && !editor.getFormatHost().isEmpty())
			{
				int size = editor.getFormatHost().getFontSize();
				// A size of -1 from the format host shows no size: the combo is cleared but stays
				// enabled.
				if (size != -1)
				{
					String s = Integer.toString(size);
					int index = combo.indexOf(s);
					if (index != -1)
					{
						combo.select(index);
					}
					else {
						combo.setText(s);
					}
				}
				else {
					combo.clearSelection();
					combo.deselectAll();
				}
				combo.setEnabled(true);
			}
			else {
				combo.setEnabled(false);
				combo.clearSelection();
				combo.deselectAll();
			}
		}
		catch (SWTException ex)
		{
			// SWT errors raised while updating the combo are swallowed only on the gtk platform.
			// Everywhere else they are thrown again.
			if (!SWT.getPlatform().equals("gtk")) throw ex;
		}
	}
	
	public String[] getItems()
	{
		return PropertyTypes.FONT_SIZES;
	}
	
	/**
	 * User selected an item in the font combo.
	 */
	public void onSelect()
	{
		try
		{
			String s = combo.getText();
			// Text that is not a whole number, such as "12pt" or an empty field, leaves the font
			// size unchanged.
			editor.getFormatHost().setFontSize(Integer.parseInt(s));
		}
		catch (NumberFormatException e)
		{
			// Do nothing.
		}
	}
}
