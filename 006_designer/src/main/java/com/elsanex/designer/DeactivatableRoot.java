package com.elsanex.designer;

/** A root edit part that tells whether it has been deactivated (its editor is closing). */
public interface DeactivatableRoot {

    boolean isDeactivated();
}
