/*
 * Toolbar combo for the font name of the current selection: refreshCombo mirrors the selection's
 * font into the combo, and applySelection writes the combo text back as the font name after
 * passing it through emptyToNull.
 */
package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.IPartService;

public final class FontNameComboManager extends ComboContributionItem
{

	public FontNameComboManager(IPartService partService)
	{
		super(partService);
		setStyle(4);
		setTooltip("Font Name");
	}

	@Override
	protected final void refreshCombo()
	{
		if(combo == null || combo.isDisposed())
			return;
		try
		{
			// No active adapter, or a selection that ignores changes, leaves the combo disabled
			// and empty.
			if(adapter == null || !adapter.isActive() || adapter.getSelection().isIgnoreChanges())
			{
				combo.setEnabled(false);
				combo.clearSelection();
				combo.deselectAll();
				return;
			}
			String fontName;
			if((fontName = adapter.getSelection().getFontName()) != null && !fontName.equals(""))
			{
				String availableFonts[] = ElementModel3.availableFontFamilies;
				int availableFontsCount;
				// Case-insensitive search; with fonts {Arial, Serif} and the name "serif" index 1
				// is selected, while "Foo" runs the loop to 2, the array length, and is set as
				// free text.
				for(availableFontsCount = 0; availableFontsCount < availableFonts.length; availableFontsCount++)
					if(availableFonts[availableFontsCount].equalsIgnoreCase(fontName))
					{
						combo.select(availableFontsCount);
						break;
					}

				if(availableFontsCount == availableFonts.length)
					combo.setText(fontName);
			} else
			{
				combo.clearSelection();
				combo.deselectAll();
			}
			combo.setEnabled(true);
			return;
		}
		catch(SWTException e)
		{
			// SWT errors are swallowed only on the gtk platform; elsewhere they propagate.
			if(!SWT.getPlatform().equals("gtk"))
				throw e;
		}
	}

	@Override
	protected final String[] getItems()
	{
		return ElementModel3.availableFontFamilies;
	}

	@Override
	protected final void applySelection()
	{
		String fontNameText = combo.getText();
		adapter.getSelection().setFontName(PropertyValues.emptyToNull(fontNameText));
	}
}
