/*
 * Stores the flyout palette's dock side, open state and width in the plugin's preference store.
 * Each getter reads from the store and each setter writes to it, so values persist across editors.
 */
package com.elsanex.designer.editors;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.jface.preference.IPreferenceStore;

public final class PalettePreferences
        implements FlyoutPaletteComposite.FlyoutPreferences
{
    private static final String DOCK_LOCATION_KEY = "Dock location";
    private static final String PALETTE_SIZE_KEY = "Palette Size";
    private static final String PALETTE_STATE_KEY = "Palette state";
    private static final int DEFAULT_PALETTE_SIZE = 85;
    /**
     * Created on the first getInstance call and reused after that, so the defaults are registered
     * once.
     */
    private static PalettePreferences instance = null;
    /**
     * Shared with the plugin, so values written here sit next to its other preferences.
     */
    private IPreferenceStore preferenceStore;

    public static PalettePreferences getInstance()
    {
        if (instance == null) {
            instance = new PalettePreferences(DesignerPlugin.getInstance().getPreferenceStore());
        }
        return instance;
    }

    private PalettePreferences(IPreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;

        // Defaults are registered so the getters return them while nothing is stored, e.g. a width
        // of 85 until the palette is resized.
        this.preferenceStore.setDefault(PALETTE_SIZE_KEY, DEFAULT_PALETTE_SIZE);
        this.preferenceStore.setDefault(DOCK_LOCATION_KEY, PositionConstants.EAST);
        // The palette starts pinned open, docked on the east side.
        this.preferenceStore.setDefault(PALETTE_STATE_KEY, FlyoutPaletteComposite.STATE_PINNED_OPEN);
    }

    public final int getDockLocation()
    {
        // getInt falls back to the registered default when no value is stored.
        return this.preferenceStore.getInt(DOCK_LOCATION_KEY);
    }

    public final int getPaletteState()
    {
        return this.preferenceStore.getInt(PALETTE_STATE_KEY);
    }

    public final int getPaletteWidth()
    {
        return this.preferenceStore.getInt(PALETTE_SIZE_KEY);
    }

    public final void setDockLocation(int location)
    {
        // The location is stored as given, with no check that it is a valid side.
        this.preferenceStore.setValue(DOCK_LOCATION_KEY, location);
    }

    public final void setPaletteState(int state)
    {
        this.preferenceStore.setValue(PALETTE_STATE_KEY, state);
    }

    public final void setPaletteWidth(int width)
    {
        this.preferenceStore.setValue(PALETTE_SIZE_KEY, width);
    }
}
