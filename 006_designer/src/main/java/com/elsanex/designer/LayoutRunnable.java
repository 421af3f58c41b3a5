/*
 * Runnable that re-lays out its DesignerPart by calling layout(false).
 */
package com.elsanex.designer;

final class LayoutRunnable implements Runnable {
    private DesignerPart owner;
    
    LayoutRunnable(DesignerPart owner) {
        this.owner = owner;
    }
    
    public final void run() {
        owner.layout(false);
    }
}
