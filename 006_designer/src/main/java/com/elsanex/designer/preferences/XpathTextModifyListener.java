package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/** Revalidates the XML data-source dialog after the XPath text changes. */
final class XpathTextModifyListener implements ModifyListener {

    private final XmlDataSourceDialog owner;

    XpathTextModifyListener(XmlDataSourceDialog owner) {
        this.owner = owner;
    }

    public void modifyText(ModifyEvent event) {
        // Once the XPath field is edited, its errors are shown from now on.
        owner.xpathChecked = true;
        owner.errorMessage = null;
        owner.getOkButton().setEnabled(owner.validateName() && owner.validateFile() && owner.validateXpath());
    }
}
