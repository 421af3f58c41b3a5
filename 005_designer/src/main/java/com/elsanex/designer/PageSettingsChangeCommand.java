package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * A command to handle a change to a report's PageSettings.
 */
public class PageSettingsChangeCommand extends Command {

    private DesignerSession report;
    private PageSettings newSettings;
    private PageSettings oldSettings;

    /**
     * Creates a deferred command for setting the PageSettings.
     * 
     * @param report
     * @param newSettings
     */
    public PageSettingsChangeCommand(DesignerSession report,
            PageSettings newSettings) {
        this.report = report;
        this.newSettings = newSettings;
    }

    /**
     * Sets the new PageSettings on the target DesignerSession. Saves the original
     * settings for future undo operations.
     * 
     * @see org.eclipse.gef.commands.Command#execute()
     */
    public void execute() {
        // Captured at execution, not construction, so undo restores whatever was current just
        // before the change.
        oldSettings = report.getPageSettings();
        report.setPageSettings(newSettings);
    }

    /**
     * Restores the previous PageSettings to the target DesignerSession.
     * 
     * @see org.eclipse.gef.commands.Command#undo()
     */
    public void undo() {
        // If execute has not run, oldSettings is still null and null is what gets set.
        report.setPageSettings(oldSettings);
    }

    /**
     * Restores the new PageSettings to the target DesignerSession.
     * 
     * @see org.eclipse.gef.commands.Command#redo()
     */
    public void redo() {
        // Does not re-read the old settings; undo has already put them back.
        report.setPageSettings(newSettings);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.gef.commands.Command#getLabel()
     */
    public String getLabel() {
        return "Change Page Settings";
    }

}
