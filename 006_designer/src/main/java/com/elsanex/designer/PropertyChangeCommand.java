package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A command which uses the IPropertySource interface to set and get the values
 * for one property.
 * 
 *
 */
public final class PropertyChangeCommand extends Command
{
	/** The name of the property to change */
	private Object propertyName;

	/** The source to use to change the property */
	private IPropertySource propertySource;

	/** The new value for the property */
	private Object newValue;

	/** The old value of the property, prior to executing this command */
	private Object oldValue;

	/** True if the property was unset prior to executing this command */
	private boolean wasUnset;

	/**
	 * Create a new PropertyChangeCommand
	 * 
	 */
	public PropertyChangeCommand()
	{
	}

	/**
	 * Set the name of the property to change
	 * 
	 * @param name the name of the property to change
	 */
	public final void setPropertyName(String name)
	{
		propertyName = name;
	}

	/**
	 * Set the property source to use to change the property
	 * 
	 * @param source the property source to use to change the property
	 */
	public final void setPropertySource(IPropertySource source)
	{
		propertySource = source;
	}

	/**
	 * Set the new value of the property to change
	 * 
	 * @param value the new value of the property to change
	 */
	public final void setNewValue(Object value)
	{
		newValue = value;
	}

	/** (Implements {@link org.eclipse.gef.commands.Command#execute()}.) */
	public final void execute()
	{
		// Whether the property was set is recorded before the change, so undo can tell an explicit
		// old value apart from no value at all.
		wasUnset = !propertySource.isPropertySet(propertyName);
		if (!wasUnset)
		{
			oldValue = propertySource.getPropertyValue(propertyName);
		} else
		{
			oldValue = null;
		}
		propertySource.setPropertyValue(
			propertyName,
			newValue);
	}

	/** (Implements {@link org.eclipse.gef.commands.Command#redo()}.) */
	public final void redo()
	{
		// Redo runs execute again, so the old value is captured afresh from the source's state at
		// that moment.
		execute();
	}

	/** (Implements {@link org.eclipse.gef.commands.Command#undo()}.) */
	public final void undo()
	{
		// A property that was unset before execute is reset rather than set back to null. This
		// returns it to its default, unset state.
		if (wasUnset)
		{
			propertySource.resetPropertyValue(propertyName);
		} else
		{
			propertySource.setPropertyValue(
				propertyName,
				oldValue);
		}
	}
}
