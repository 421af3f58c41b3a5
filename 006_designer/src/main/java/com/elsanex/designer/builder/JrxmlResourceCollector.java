/*
 * Resource visitor that collects every file whose extension is jrxml, in any letter case, into a
 * list in visit order.
 */
package com.elsanex.designer.builder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;

/**
 * Populates a list with the jrxml files of the visited resources.
 */
final class JrxmlResourceCollector implements IResourceVisitor {

    private List jrxmlFiles;

    private ReportBuilder builder;

    JrxmlResourceCollector(ReportBuilder builder) {
        this.builder = builder;
        this.jrxmlFiles = new ArrayList();
    }

    /**
     * Returns the collector's own list, which keeps growing if visiting continues.
     */
    public final List getFiles() {
        return this.jrxmlFiles;
    }

    public final boolean visit(IResource resource) {
        if(resource.getType() == IResource.FILE
                && "jrxml".equalsIgnoreCase(resource.getFileExtension())) {

            jrxmlFiles.add(resource);
        }

        // Returning true for every resource, whether file or container, lets accept descend
        // through the whole tree.
        return true;
    }

}
