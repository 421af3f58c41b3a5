/*
 * Keeps the flyout palette's dock location, state and width in the designer plugin's preference
 * store, so the palette layout persists between uses. getInstance lazily creates one shared
 * instance, and its constructor registers default values before any getter can run.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite.FlyoutPreferences;
import org.eclipse.jface.preference.IPreferenceStore;

public class PaletteSettings implements FlyoutPreferences {

	private static final String DOCK_LOCATION_KEY = "Dock location";
	private static final String PALETTE_SIZE_KEY = "Palette Size";
	private static final String PALETTE_STATE_KEY = "Palette state";
	private static final int DEFAULT_PALETTE_WIDTH = 85;

	/**
	 * Shared by every caller of getInstance, so all palettes read and write the same three
	 * preference keys.
	 */
	private static PaletteSettings instance = null;
	
	private IPreferenceStore preferenceStore;

	public static PaletteSettings getInstance() {
	    if(instance == null) {
	        instance = new PaletteSettings(DesignerPlugin.getInstance().getPreferenceStore());
	    }
	    return instance;
	}
	
	private PaletteSettings(IPreferenceStore preferenceStore) {
		super();
		
		this.preferenceStore = preferenceStore;

		// Defaults apply while nothing has been stored: getPaletteWidth returns 85 and
		// getDockLocation returns PositionConstants.EAST until a setter writes a value.
		preferenceStore.setDefault(PALETTE_SIZE_KEY, DEFAULT_PALETTE_WIDTH);
		preferenceStore.setDefault(DOCK_LOCATION_KEY, PositionConstants.EAST);
		preferenceStore.setDefault(PALETTE_STATE_KEY, 4);
	}

	/**
	 * @see org.eclipse.gef.ui.palette.FlyoutPaletteComposite.FlyoutPreferences#getDockLocation()
	 */
	public int getDockLocation() {
		return preferenceStore.getInt(DOCK_LOCATION_KEY);
	}

	/**
	 * @see org.eclipse.gef.ui.palette.FlyoutPaletteComposite.FlyoutPreferences#getPaletteState()
	 */
	public int getPaletteState() {
		return preferenceStore.getInt(PALETTE_STATE_KEY);
	}

	/**
	 * @see org.eclipse.gef.ui.palette.FlyoutPaletteComposite.FlyoutPreferences#getPaletteWidth()
	 */
	public int getPaletteWidth() {
		return preferenceStore.getInt(PALETTE_SIZE_KEY);
	}

	/**
	 * @see org.eclipse.gef.ui.palette.FlyoutPaletteComposite.FlyoutPreferences#setDockLocation(int)
	 */
	public void setDockLocation(int location) {
	    // Each setter writes straight into the preference store, so the value is seen at once by
	    // every getter of the shared instance.
	    preferenceStore.setValue(DOCK_LOCATION_KEY, location);
	}

	/**
	 * @see org.eclipse.gef.ui.palette.FlyoutPaletteComposite.FlyoutPreferences#setPaletteState(int)
	 */
	public void setPaletteState(int state) {
		preferenceStore.setValue(PALETTE_STATE_KEY, state);
	}

	/**
	 * @see org.eclipse.gef.ui.palette.FlyoutPaletteComposite.FlyoutPreferences#setPaletteWidth(int)
	 */
	public void setPaletteWidth(int width) {
		preferenceStore.setValue(PALETTE_SIZE_KEY, width);
	}
}
