/*
 * Validates the ImportDeclarationDialog again and enables OK exactly when validate returns true.
 */
package com.elsanex.designer;

final class UpdateRunnable implements Runnable {
    private ImportDeclarationDialog owner;
    
    UpdateRunnable(ImportDeclarationDialog owner) {
        this.owner = owner;
    }
    
    public final void run() {
        owner.setOkEnabled(owner.validate());
    }
}
