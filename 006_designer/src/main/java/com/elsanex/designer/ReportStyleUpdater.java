package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;

/** Redraws a crosstab editor's parts after the report's fonts or styles changed. */
final class ReportStyleUpdater {
    private ReportStyleUpdater() {
    }

    static void updateFonts(ReportEditPart2 part) {
        refreshTree(part);
    }

    static void updateStyles(ReportEditPart2 part) {
        refreshTree(part);
    }

    private static void refreshTree(EditPart part) {
        part.refresh();
        List children = part.getChildren();
        for (int i = 0; i < children.size(); i++) {
            refreshTree((EditPart) children.get(i));
        }
    }
}
