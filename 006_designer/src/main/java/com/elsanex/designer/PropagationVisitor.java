package com.elsanex.designer;

/**
 * Run over every element before a report is saved: each element drops references to groups,
 * styles and report fonts that no longer exist and takes the report as its default style and
 * font provider (see ElementPart.setController), so the written .jrxml is consistent.
 */
final class PropagationVisitor extends ReportItemVisitor {

    /** @param fileManager the file manager saving the report */
    PropagationVisitor(ReportFileManager fileManager) {
    }

    protected void visitElement(ElementPart element) {
        element.setController(element.getReport());
    }

}
