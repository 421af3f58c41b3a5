/*
 * Wizard page where the user picks a subreport template file from the workspace tree.
 * createControl builds the chooser and preselects the last path stored in the dialog settings, or
 * else the current file. Each chooser event rechecks completion, which needs a file ending in
 * .jrxml or .jasper. getSelectedFile returns the choice and records its path for the next time the
 * page opens.
 */
package com.elsanex.designer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Select the subreport to select parameters from.
 */
public class ImportParametersPage extends WizardPage implements Listener
{
	private static final String DESCRIPTION = "Select the subreport template to import parameters from.";
	
	/**
	 * Dialog settings key under which the last chosen path is kept between uses.
	 */
	private static final String LAST_PATH_KEY = "ImportParametersWizard.lastPath";
	
	private final IFile currentFile;
	private ResourceTreeComposite templateChooser;

	public ImportParametersPage(IFile currentFile)
	{
		super("template");
		setTitle("Select the subreport template");
		setDescription(DESCRIPTION);
		this.currentFile = currentFile;
	}

	public void createControl(Composite parent)
	{
		templateChooser = new ResourceTreeComposite(parent, this, "Select the subreport template:", true, 400, 300);
		String lastPath = getDialogSettings().get(LAST_PATH_KEY);
		// If no stored directory, use current resource as the initial selection.
		if(lastPath == null)
		{
			lastPath = currentFile.getFullPath().toString();
		}
		// The stored path may name a file that no longer exists, so existence is checked and the
		// current file is used instead.
		IFile initialFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(lastPath));
		if(!initialFile.exists())
		{
			initialFile = currentFile;
		}
		templateChooser.revealResource(initialFile);
		// Sets the initial completion state before any selection event arrives.
		updatePageComplete();
		setControl(templateChooser);
	}

	public void handleEvent(Event e)
	{
		updatePageComplete();
	}
	
	private void updatePageComplete()
	{
		IResource resource = templateChooser.getSelectedResource();
		// Folders, projects and files of other types leave the page incomplete.
		setPageComplete(resource instanceof IFile 
			&& (resource.getName().endsWith(".jrxml") || resource.getName().endsWith(".jasper")));
	}

	public IFile getSelectedFile()
	{
		// The cast relies on the selection being a file or nothing, as page completion requires.
		IFile file = (IFile) templateChooser.getSelectedResource();
		if(file != null)
		{
			// The path is stored only here, so it is remembered only when a caller asks for the
			// selection.
			getDialogSettings().put(LAST_PATH_KEY, file.getFullPath().toString());
		}
		return file;
	}
}
