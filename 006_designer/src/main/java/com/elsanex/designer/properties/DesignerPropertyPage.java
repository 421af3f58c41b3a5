/*
 * Shows a single checkbox on a project's property page, reflecting whether the project has the
 * designer nature, read once when the contents are created. On OK, if the box no longer matches
 * that state, it runs AddNatureRunnable or RemoveNatureRunnable in a progress dialog; an unchanged
 * box does nothing. Failures are logged and shown, while cancellation is ignored.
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

/**
 * DesignerPropertyPage.java
 * -------------------------
 * This is the class which adds the page to the properties for a
 * java project used to enable or disable the nature.
 */

public class DesignerPropertyPage extends PropertyPage {
	
	private IProject project;	
	private boolean hasNature;
	private Button natureCheckbox;	

	protected Control createContents(Composite parent) {

		noDefaultAndApplyButton();
		
		project = (IProject)getElement(); 

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout(1,false));
		
		natureCheckbox = new Button(composite, SWT.CHECK);
		natureCheckbox.setText("Enable ElsaNex report compiler");
		
		/* get the current nature state */
		try {
			// If the lookup throws, hasNature stays false and the box starts unchecked.
			hasNature = hasJasperNature();
		} catch (CoreException e) {
			DesignerPlugin.logError("Failed to retrieve the nature", e);
			ErrorDialog.openError(getShell(), "Error", "An error occured", e.getStatus());
		}
		
		natureCheckbox.setSelection(hasNature);
		
		return composite;
	}
	
	public boolean performOk() {
		
		boolean checkboxIsChecked;
		checkboxIsChecked = natureCheckbox.getSelection();
		
		/* if the current nature state has changed then add or 
		 * remove it as needed.
		 */
		if(!(hasNature == checkboxIsChecked)) { //state changed

			IRunnableWithProgress myRunnable;
			if(checkboxIsChecked) {
				myRunnable = new AddNatureRunnable(project);
			} else {
				myRunnable = new RemoveNatureRunnable(project);
			}
			
	        ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
	        try
	        {
	        	// Runs the change in a separate thread and lets the user cancel it.
	        	dialog.run(true, true, myRunnable);
		    } catch(InvocationTargetException e) {
		        DesignerPlugin.logError("Error", e);
		        DesignerPlugin.showError(e);
		    } catch(InterruptedException e) {
		        // An interruption caused by the user cancelling is not reported. Any other
		        // interruption is logged and shown.
		        if(!dialog.getProgressMonitor().isCanceled())
		        {
			        DesignerPlugin.logError("Error", e);
			        DesignerPlugin.showError(e);
		        }
		    }
		    catch(OperationCanceledException e) { } // do nothing
		}
		// Returns true even when the nature change failed, so the page still closes.
		return true;       
	} 
	
	private boolean hasJasperNature()
	throws CoreException {
		// A null nature means the project lacks it.
		if(project.getNature("com.elsanex.designer.ElsaNexNature") != null) {
			return true;
		} else {
			return false;
		}
	}
}
