package com.elsanex.designer.editors;

/**
 * A Runnable that resets the dirty state of its target's editor part.
 */
final class DirtyCheckRunnable
	implements Runnable
{
	private FileChangeListener target;

	/**
	 * Constructor.
	 * @param handler the holder of the editor part to be checked for dirtiness
	 */
	DirtyCheckRunnable(FileChangeListener handler)
	{
		target = handler;
	}

	/**
	 * Clears the dirty state of the target's editor part if that part is
	 * not actually dirty.
	 */
	public void run()
	{
		// Setting the state only when the part is not dirty clears a stale dirty flag without
		// marking a clean part dirty.
		if (!target.editor.isDirty())
		{
			target.editor.setDirtyFlag(false);
		}
	}
}
