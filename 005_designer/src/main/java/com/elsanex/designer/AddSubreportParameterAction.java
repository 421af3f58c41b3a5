/*
 * Adds an "Add Parameter" action that applies only when a SubreportParametersNode is selected. The
 * model class it creates is looked up by name on the first request and kept in a static field
 * shared by every instance.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class AddSubreportParameterAction extends CreateAction {
	public static final String SUBREPORT_PARAMETER_ID = "com.elsanex.designer.createSubreportParameter"; 
	public static Class modelClass;
	
	public AddSubreportParameterAction(IWorkbenchPart part) {
		super(part);
		setId(SUBREPORT_PARAMETER_ID);
		setText("Add Parameter");
		setImageDescriptor(DesignerImages.parameterAltIcon);
	}
	
	public boolean isApplicable(Object selectedElement) {
		return (selectedElement instanceof SubreportParametersNode); 
	}

	public Class getModelClass() {
		return modelClass == null ? (modelClass = loadClass("com.elsanex.designer.iV")) : modelClass;
	}

	public static Class loadClass(String name) {
		try {
			return	Class.forName(name);
		} catch(ClassNotFoundException e) {
			// Turns the checked lookup failure into an unchecked error so callers such as
			// getModelClass need no throws clause, keeping the original message.
			throw new NoClassDefFoundError(e.getMessage());
		}

	}

}
