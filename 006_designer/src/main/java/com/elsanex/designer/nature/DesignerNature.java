/*
 * Adds a builder named com.elsanex.designer.ReportBuilder to a project's build spec when the
 * nature is configured, and takes it out again when the nature is deconfigured. Both methods work
 * on the project held by the nature. setProject must therefore run before either of them. Each
 * method writes the project description back only when the build spec actually changes.
 */
package com.elsanex.designer.nature;

import org.eclipse.core.runtime.CoreException;

import java.util.ArrayList;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;

/**
 * Project nature for the ElsaNex nature.
 */
public class DesignerNature implements IProjectNature {
    private static String natureId = "com.elsanex.designer.ElsaNexNature";
    
    /**
     * Set through setProject and read by configure and deconfigure; if it is still null, both of
     * those methods fail when they call getDescription.
     */
    private IProject project;

    /**
     * Configures the nature. For the ElsaNex nature, this adds the
     * report builder to the project's builders.
     */
    public void configure() throws CoreException {
        // add report builder
        IProjectDescription projectDescription;
        ICommand[] commands;
        boolean found;

        projectDescription = project.getDescription();

        commands = projectDescription.getBuildSpec();
        found = false;
        // The loop stops at the first match, so one existing entry is enough to leave the build
        // spec untouched.
        for (int i = 0; i < commands.length && !found; i++) {
            if (commands[i].getBuilderName().equals("com.elsanex.designer.ReportBuilder")) {
                found = true;
            }
        }
        if (!found) {
            ICommand newCommand;
            ICommand[] newCommands;
            
            newCommand = projectDescription.newCommand();
            newCommand.setBuilderName("com.elsanex.designer.ReportBuilder");
            
            // The new command goes at the end of a copy one slot longer, so every builder already
            // present keeps its position and runs before the report builder.
            newCommands = new ICommand[commands.length + 1];
            System.arraycopy(commands, 0, newCommands, 0, commands.length);
            newCommands[newCommands.length - 1] = newCommand;

            projectDescription.setBuildSpec(newCommands);
            // The edited description has no effect until it is set back on the project; no
            // progress monitor is passed.
            project.setDescription(projectDescription, null);
        }
    }

    /**
     * Deconfigures the nature. For the ElsaNex nature, this removes the
     * report builder from the project's builders.
     */
    public void deconfigure() throws CoreException {
        IProjectDescription projectDescription;
        ICommand[] commands;
        ArrayList list;

        projectDescription = project.getDescription();

        commands = projectDescription.getBuildSpec();
        // Every command except the report builder is kept, so duplicate report builder entries are
        // all removed in one pass.
        list = new ArrayList(commands.length);
        for (int i = 0; i < commands.length; i++) {
            if (!(commands[i].getBuilderName().equals("com.elsanex.designer.ReportBuilder"))) {
                list.add(commands[i]);
            }
        }
        // A shorter list means at least one entry was dropped; otherwise the project description
        // is not rewritten.
        if (list.size() < commands.length) {
            projectDescription.setBuildSpec((ICommand[])
                    list.toArray(new ICommand[list.size()]));
            project.setDescription(projectDescription, null);
        }
    }
    
    public IProject getProject() {
        return project;
    }

    public void setProject(IProject value) {
        project = value;
    }
}
