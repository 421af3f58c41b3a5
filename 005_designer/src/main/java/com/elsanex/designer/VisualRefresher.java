package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;

/**
 * The <code>VisualRefresher</code> class is a utility class for refreshing
 * the visuals of edit parts.
 * 
 */
public class VisualRefresher {

    private VisualRefresher() {
    }

    /**
     * Refreshes the visuals of all element and report edit parts below the
     * given part.
     * 
     * @param parent
     *            the root of the edit part tree to refresh.
     */
    public static void refreshAllVisuals(EditPart parent) {
        // Only direct children are checked; an element or report part is refreshed but its own
        // children are not visited.
        List children = parent.getChildren();
        for (int i = 0; i < children.size(); i++) {
            EditPart child = (EditPart)children.get(i);
            if (child instanceof ElementEditPart) {
                ElementEditPart elementEditPart = (ElementEditPart)child;
                elementEditPart.refreshVisuals();
            } else if (child instanceof ReportEditPart) {
                ReportEditPart reportEditPart = (ReportEditPart)child;
                reportEditPart.refreshVisuals();
            } else {
                // Other parts are not refreshed themselves; the walk only goes down into them.
                refreshAllVisuals(child);
            }
        }
    }

    /**
     * Refreshes the visuals of all layer edit parts below the given part.
     * 
     * @param parent
     *            the root of the edit part tree to refresh.
     */
    public static void refreshElementVisuals(EditPart parent) {
        // The walk stops at each layer part and refreshes it without visiting its children.
        List children = parent.getChildren();
        for (int i = 0; i < children.size(); i++) {
            EditPart child = (EditPart)children.get(i);
            if (child instanceof AbstractLayerEditPart) {
                AbstractLayerEditPart reportEditPart = (AbstractLayerEditPart)child;
                reportEditPart.refreshVisuals();
            } else {
                refreshElementVisuals(child);
            }
        }
    }
}
