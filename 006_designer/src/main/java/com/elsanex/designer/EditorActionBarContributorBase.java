package com.elsanex.designer;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * The base class for an ActionBar contributor for the design editor;
 * passes the active editor part on to {@link ModelEventListener}.
 */
public abstract class EditorActionBarContributorBase extends EditorActionBarContributor
    implements ModelEventListener
{

    protected EditorActionBarContributorBase() {
        super();
    }

    /**
     * Passes the active part of the new editor, or null if the editor is not
     * a multi part editor.
     */
    public void setActiveEditor(IEditorPart editor) {
        // Listeners receive null for any editor other than a multi part editor, so they must
        // handle null.
        EditorPanel panel = null;
        if (editor instanceof MultiPartEditor) {
            panel = ((MultiPartEditor)editor).getActivePart();
        }
        onEvent(panel);
    }

}
