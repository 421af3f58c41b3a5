/*
 * A toolbar combo that shows and sets the target element's font name. updateItems copies the
 * element's font into the combo, and onSelect writes the combo text back.
 */
package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.IPartService;

public class FontNameComboContribution extends ComboToolbarItem {
	public FontNameComboContribution(IPartService partService) {
		super(partService);
		setComboWidth(4);
		setToolTip("Font Name");
	}
	
	public void updateItems() {
		if(fontNameCombo != null && !fontNameCombo.isDisposed()) {
			try {
				if(targetElement != null && targetElement.isActive() && !targetElement.getFontProperties().isReadOnly()) {
					String fontName = targetElement.getFontProperties().getFontName();
					if(fontName != null && !fontName.equals("")) {
						String[] items = getItems();
						int i;
						// A case-insensitive match selects the list entry. A name not found among
						// the available families is still shown as typed text, since the loop ends
						// with i equal to the length.
						for(i = 0; i < items.length; i++) {
							if(items[i].equalsIgnoreCase(fontName)) {
								fontNameCombo.select(i);
								break;
							}
						}
						if(i == items.length)
							fontNameCombo.setText(fontName);
					} else {
						fontNameCombo.clearSelection();
						fontNameCombo.deselectAll();
					}
					fontNameCombo.setEnabled(true);
				} else {
					// With no active target, or read-only font properties, the combo is disabled
					// and emptied.
					fontNameCombo.setEnabled(false);
					fontNameCombo.clearSelection();
					fontNameCombo.deselectAll();
				}
			} catch(SWTException e) {
				// An SWTException is swallowed when the platform is gtk and rethrown on every
				// other platform.
				if(!SWT.getPlatform().equals("gtk")) 
					throw e;
			}
		}
	}
	
	public String[] getItems() {
		return FontFamilies.availableFontFamilies; 
	}

	public void onSelect() {
		String selection = fontNameCombo.getText();
		// Empty text becomes null, which clears the element's font name.
		targetElement.getFontProperties().setFontName(PropertyValueConverter.nullIfEmpty(selection));
	}
}
