package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/**
 * The action responsible for adding a meter interval.
 */
public class AddMeterIntervalAction extends DesignerAction
{
	/**  This action's id. */
	public static final String METER_INTERVAL_ACTION_ID = "com.elsanex.designer.createChartMeterInterval";
	  
	/**
	 * Creates a new instance of this action.
	 */
	public AddMeterIntervalAction(IWorkbenchPart part)
	{
		super(part);
		initialize();
	}

	/**
	 * Initializes this action's text and images.
	 */
	private void initialize()
	{
		setId(METER_INTERVAL_ACTION_ID);
		setText("Add Meter Interval");
		setDescription("Add Meter Interval");
		setImageDescriptor(DesignerImages.METER_INTERVAL);
	}

	/**
	 * Returns whether this action is enabled
	 * @return <code>true</code> if the supplied object is a meter intervals node.
	 */
	public boolean isEnabledFor(Object object)
	{
		// Enabled only for meter interval nodes.
		return object instanceof MeterIntervalsNode;
	}

	public static Class targetClass;
	
	/**
	* @see com.elsanex.designer.DesignerAction#getTargetClass()
	*/
	public Class getTargetClass()
	{
		// The target class is loaded by name on the first call and kept in the static field for
		// later calls.
		return targetClass==null?
			targetClass=loadClass("com.elsanex.designer.kG")
			:targetClass;
	}
	
	public static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
	}
}
