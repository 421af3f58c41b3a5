package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerImages;

import org.eclipse.swt.graphics.Image;

/** The wizard pages' icons, from the designer's image registry (null for an unknown key). */
final class ReportImages {
    private ReportImages() {
    }

    static Image getImage(String key) {
        return DesignerImages.getImage(key);
    }
}
