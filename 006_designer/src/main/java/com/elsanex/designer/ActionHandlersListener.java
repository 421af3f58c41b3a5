/*
 * Reinstalls the owning editor's global action handlers, but only when the action handlers of its
 * active part's editor action bars change. Registered as a JFace property listener, it filters
 * each event before calling back into the editor.
 */
package com.elsanex.designer;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

final class ActionHandlersListener implements IPropertyChangeListener
{
    private MultiPartEditor owner;

    ActionHandlersListener(MultiPartEditor owner)
    {
        this.owner = owner;
    }

    public final void propertyChange(PropertyChangeEvent event)
    {
        // only reinstall the handlers when the action handlers of the
        // currently active part changed
        if (!event.getProperty().equals("org.eclipse.ui.internal.actionHandlers") ||
                owner.getActivePart() == null ||
                event.getSource() != owner.getActivePart().getModel().getEditorActionBars())
        {
            return;
        }

        owner.installGlobalActionHandlers();
    }
}
