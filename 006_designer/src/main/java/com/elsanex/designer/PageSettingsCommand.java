/*
 * Applies new page settings to a report as an undoable command. execute snapshots the report's
 * current settings before applying the new ones, so undo restores that snapshot; redo reapplies
 * the same new settings without taking another snapshot.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/** Applies page settings (size, orientation, margins, columns) to a report; undo restores them. */
public class PageSettingsCommand extends Command {

    private final ReportDesign design;
    private final ElementSettings newSettings;
    private ElementSettings oldSettings;

    public PageSettingsCommand(ReportDesign design, ElementSettings settings) {
        super("Change Page Settings");
        this.design = design;
        this.newSettings = settings;
    }

    public void execute() {
        oldSettings = design.getPageSettings();
        design.applyPageSettings(newSettings);
    }

    public void undo() {
        design.applyPageSettings(oldSettings);
    }

    public void redo() {
        design.applyPageSettings(newSettings);
    }
}
