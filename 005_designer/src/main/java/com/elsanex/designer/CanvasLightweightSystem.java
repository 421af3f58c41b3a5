/*
 * Installs a ControlGraphicsSource for the given canvas on the update manager before handing the
 * canvas to draw2d, and skips that step for null.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.LightweightSystem;

public class CanvasLightweightSystem extends LightweightSystem {

    public void setControl(org.eclipse.swt.widgets.Canvas canvas) {
        if (canvas != null) {
            getUpdateManager().setGraphicsSource(
                    new ControlGraphicsSource(canvas));
        }
        super.setControl(canvas);
    }
}
