package com.elsanex.designer;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ExpressionModifyListener
        implements ModifyListener {
    private ImportDeclarationDialog editor;

    ExpressionModifyListener(ImportDeclarationDialog editor) {
        this.editor = editor;
    }

    /**
     * Fires on every text change; access$000 runs before access$200 is given the value read
     * through access$100.
     */
    public final void modifyText(ModifyEvent event) {
        ImportDeclarationDialog.access$000(editor, true);
        ImportDeclarationDialog.access$200(editor, ImportDeclarationDialog.access$100(editor));
    }
}
