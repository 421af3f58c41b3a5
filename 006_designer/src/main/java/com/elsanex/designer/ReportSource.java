/*
 * Lets the user pick a .jrxml or .jasper workspace file from a resource tree that opens at the
 * last path saved in the dialog settings. The page is complete only when a file with one of those
 * extensions is selected, and this is rechecked on every event the tree sends to this listener.
 * getSelectedFile saves the chosen path for next time.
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
 * Wizard page that asks for the subreport template to import parameters from.
 */
public final class ReportSource extends WizardPage implements Listener {

  private static final String DESCRIPTION = "Select the subreport template to import parameters from.";
  private static final String LAST_PATH_KEY = "ImportParametersWizard.lastPath";

  private final IFile file;
  private ResourceTreeComposite chooser;

  public ReportSource(IFile file) {
    super("template");
    setTitle("Select the subreport template");
    setDescription(DESCRIPTION);
    this.file = file;
  }

  public final void createControl(Composite parent) {
    chooser = new ResourceTreeComposite(parent, this, "Select the subreport template:", true, 400, 300);

    // With no saved path the tree opens at the given file, and it also falls back to that file
    // when the saved path no longer exists.
    String lastPath = getDialogSettings().get(LAST_PATH_KEY);
    if (lastPath == null)
      lastPath = file.getFullPath().toString();

    IFile candidate = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(lastPath));
    if (!candidate.exists())
      candidate = file;
    chooser.revealResource(candidate);

    updatePageComplete();

    setControl(chooser);
  }

  public final void handleEvent(Event event) {
    updatePageComplete();
  }

  private void updatePageComplete() {
    IResource selected = chooser.getSelectedResource();
    setPageComplete((selected instanceof IFile) && (selected.getName().endsWith(".jrxml") || selected.getName().endsWith(".jasper")));
  }

  public final IFile getSelectedFile() {
    // Assumes the selection is a file, which the page-complete check enforces; a null selection
    // returns null and leaves the settings untouched.
    IFile selected = (IFile)chooser.getSelectedResource();
    if (selected != null)
      getDialogSettings().put(LAST_PATH_KEY, selected.getFullPath().toString());
    return selected;
  }

}
