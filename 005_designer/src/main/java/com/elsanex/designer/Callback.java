package com.elsanex.designer;

/**
 * Interface for a callback.
 */
public interface Callback {

    /**
     * Receives the editor the callback acts on.
     */
    void accept(DesignerEditor dialog);

}
