/*
 * On each name edit in the XML data source dialog, marks the name as checked, clears the shown
 * error, and refreshes the OK button.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ModifyTextListener2
	implements ModifyListener
{
	private XmlDataSourceDialog page;
	
	ModifyTextListener2(final XmlDataSourceDialog page)
	{
		this.page = page;
	}
	
	public final void modifyText(final ModifyEvent event)
	{
		page.nameChecked = true;
		page.setErrorMessage(null);
		// The && short-circuits: isValid runs only when validateName passes, and OK is enabled
		// only when both return true.
		page.getButton(Dialog.OK).setEnabled(page.validateName() && page.isValid());
	}
}
