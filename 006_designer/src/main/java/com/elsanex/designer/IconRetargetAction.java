package com.elsanex.designer;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.actions.RetargetAction;

/**
 * Retarget action whose subclass picks id, text and icons in its constructor; the id doubles as
 * the command definition id and the text as the tool tip.
 */
abstract class IconRetargetAction extends RetargetAction {

    IconRetargetAction() {
        super(null, null);
    }

    final void configure(String id, String text, ImageDescriptor icon, ImageDescriptor disabledIcon) {
        setId(id);
        setActionDefinitionId(id);
        setText(text);
        setToolTipText(text);
        setImageDescriptor(icon);
        setDisabledImageDescriptor(disabledIcon);
    }
}
