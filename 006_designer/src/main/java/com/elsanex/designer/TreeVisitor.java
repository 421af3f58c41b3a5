package com.elsanex.designer;

/** Walks subreports in the design tree; a visit returns whether to go on into the children. */
public interface TreeVisitor {

    boolean visit(SubreportElement subreport);
}
