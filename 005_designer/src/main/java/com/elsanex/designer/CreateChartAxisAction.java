package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class CreateChartAxisAction extends DesignerAction {

	public static final String CREATE_CHART_AXIS_ID = "com.elsanex.designer.createChartAxis";
			
	public CreateChartAxisAction(IWorkbenchPart part) {
		super(part);
		initAction();
	}

	private void initAction() {
		this.setId(CREATE_CHART_AXIS_ID);
		setText("Add Axis");
		setDescription("Add Axis");
		setImageDescriptor(DesignerImages.chartAxisIcon);
	}

	/**
	 * Chart axes can only be added to a chart axes section.
	 */
	public boolean isApplicable(Object model) {
		return model instanceof ChartAxesSection;
	}
	
	/**
	 * Returns the model class this action creates, loading it on first use.
	 */
	public Class getModelClass() {
		// Loaded by name on the first call and cached in a static field shared by all instances.
		return axisClass == null ? (axisClass = loadClass("com.elsanex.designer.cB")) : axisClass;
	}
	
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classnotfoundexception) {
			// The checked exception becomes an unchecked error carrying only its message.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	public static Class axisClass;
	
}
