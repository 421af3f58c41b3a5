package com.elsanex.designer;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

/**
 * Open listener that adds the selected fields of the owning wizard page.
 */
final class OpenEditorListener implements IOpenListener
{
	private QueryFieldsWizardPage editor;

	/**
	 * Creates a listener for the specified wizard page.
	 */
	OpenEditorListener( QueryFieldsWizardPage editor )
	{
		this.editor = editor;
	}

	/**
	 * Adds the currently selected fields to the page.
	 *
	 * @param event The open event.
	 */
	public final void open( OpenEvent event )
	{
		editor.addSelectedFields();
	}
}
