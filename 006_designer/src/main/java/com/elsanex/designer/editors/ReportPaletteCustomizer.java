/*
 * Palette customizer whose save and revertToSaved methods both do nothing.
 */
package com.elsanex.designer.editors;

import org.eclipse.gef.ui.palette.PaletteCustomizer;

public final class ReportPaletteCustomizer extends PaletteCustomizer {

    public final void revertToSaved() {
    }

    public final void save() {
    }

}
