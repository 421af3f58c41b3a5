package com.elsanex.designer.graphics;

/**
 * Runs a pending update on an update manager.
 */
public final class UpdateRunnable
	implements Runnable
{
	/**
	 * Each run calls performUpdate on this target, so it must not be null.
	 */
	private PaintUpdateManager target;

	/**
	 * Creates a runnable for the supplied update manager.
	 */
	public UpdateRunnable(PaintUpdateManager target)
	{
		this.target = target;
	}

	/**
	 * Performs the update.
	 */
	public final void run()
	{
		target.performUpdate();
	}
}
