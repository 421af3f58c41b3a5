/*
 * When run, sets the XML data source dialog's OK button enabled exactly when the dialog's isValid
 * returns true.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.dialogs.Dialog;

final class EnableButtonTaskRunnable
	implements Runnable
{
	private XmlDataSourceDialog page;
	
	EnableButtonTaskRunnable(XmlDataSourceDialog page)
	{
		this.page = page;
	}
	
	public final void run()
	{
		page.getButton(Dialog.OK).setEnabled(page.isValid());
	}
}
