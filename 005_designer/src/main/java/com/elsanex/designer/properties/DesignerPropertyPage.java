/*
 * Project property page with one checkbox that turns the ElsaNex nature on or off. createContents
 * records the current state in natureEnabled. performOk compares the checkbox with that state and,
 * only when they differ, runs DesignerPropertyPage$1 or DesignerPropertyPage$2 inside a progress
 * dialog.
 */
package com.elsanex.designer.properties;

import com.elsanex.designer.DesignerPlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class DesignerPropertyPage extends PropertyPage {
	private IProject project;
	private boolean natureEnabled;
	private Button enableButton;
	
	public Control createContents(Composite parent) {
		// With the Apply and Restore Defaults buttons removed, pressing OK is the only way changes
		// get applied.
		noDefaultAndApplyButton();
		
		project = (IProject) getElement();
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		
		enableButton = new Button(composite, SWT.CHECK);
		enableButton.setText("Enable ElsaNex report compiler");
		try {
			// If reading the nature fails, natureEnabled keeps its default of false, so the box
			// starts unchecked after the error is shown.
			natureEnabled = hasJasperNature();
		} catch (CoreException x) {
			DesignerPlugin.logError("Failed to retrieve the nature", x);
			ErrorDialog.openError(getShell(), "Error", "An error occured",
				x.getStatus());
		}
		enableButton.setSelection(natureEnabled);
		
		return composite;
	}
	
	public boolean performOk() {
		boolean currentEnabled = enableButton.getSelection();
		if(natureEnabled != currentEnabled) {
			IRunnableWithProgress op;
			
			if(currentEnabled) {
				op = new DesignerPropertyPage$1(project);
				
			} else {
				op = new DesignerPropertyPage$2(project);
			}
			
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
			try {
				// fork=true runs the operation off the UI thread, and cancelable=true lets the
				// user stop it.
				dialog.run(true, true, op);
				
			} catch (InvocationTargetException x) {
				DesignerPlugin.logError("Error", x);
				DesignerPlugin.showError(x);
				
			} catch (InterruptedException x) {
				// A cancel arrives as InterruptedException, so the error is reported only when the
				// monitor was not canceled.
				if(!dialog.getProgressMonitor().isCanceled()) {
					DesignerPlugin.logError("Error", x);
					DesignerPlugin.showError(x);
				}
				
			} catch (OperationCanceledException x) {
				// Ignored
			}
		}
		
		// Returns true even after a failure, so the page closes either way.
		return true;
	}
	
	private boolean hasJasperNature() throws CoreException {
		return project.getNature("com.elsanex.designer.ElsaNexNature") != null;
	}
}
