package com.elsanex.designer.preferences;

/**
 * Runs the field validation of a page settings pane.
 */
final class DeferredUpdateRunnable
	implements Runnable
{
	private PageSettingsDialog dialog;
	
	DeferredUpdateRunnable(PageSettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	/**
	 * The pane's fields are validated each time this runs.
	 */
	public final void run()
	{
		dialog.validateFields();
	}
}
