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
     * Fires on every text change: validation is switched on, then OK follows the result.
     */
    public final void modifyText(ModifyEvent event) {
        editor.validationEnabled = true;
        editor.setOkEnabled(editor.validate());
    }
}
