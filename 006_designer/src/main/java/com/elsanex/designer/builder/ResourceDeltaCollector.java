package com.elsanex.designer.builder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.Path;

/**
 * Collects changed resources in your Eclipse workspace.
 */
final class ResourceDeltaCollector implements IResourceDeltaVisitor {

    /** List of resources that should be compiled upon build. */
    private List changedResources;
    
    /** The report builder that owns this resource visitor. */
    private ReportBuilder reportBuilder;

    ResourceDeltaCollector(ReportBuilder reportBuilder) {
        this.reportBuilder = reportBuilder;
        // Nothing here clears this list, so it keeps every resource added since construction.
        this.changedResources = new ArrayList();
    }

    /**
     * Returns list of resources affected by the last resource delta collected.
     * 
     * @return List of collected {@link IResource} objects.
     */
    public final List getChangedResources() {
        // The live list is returned, so the caller sees later additions.
        return this.changedResources;
    }

    /**
     * IResourceDeltaVisitor.visit implementation.
     * The visitor will automatically process all child resource deltas.
     * 
     * @param delta identifies what resource has been changed.
     */
    public final boolean visit(IResourceDelta delta) {
        switch (delta.getKind()) {
            case IResourceDelta.ADDED:
            // Added and changed resources are handled alike; only resources isJrxmlFile accepts
            // are kept.
            case IResourceDelta.CHANGED:
                IResource resource = delta.getResource();
                if (reportBuilder.isJrxmlFile(resource)) {
                    changedResources.add(resource);
                }
                break;
            case IResourceDelta.REMOVED:
                // If a compiled report file has been removed, recompile the
                // report design file of the same name in the same folder if
                // it still exists.
                resource = delta.getResource();
                if (resource.getType() == IResource.FILE
                        && "jasper".equalsIgnoreCase(resource.getFileExtension())) {
                    String compiledFileName = resource.getName();
                    // The extension is matched case-insensitively and replaced by a lower-case
                    // one, e.g. "Sales.JASPER" gives "Sales.jrxml".
                    String jrxmlFileName = compiledFileName.substring(0,
                            compiledFileName.length() - "jasper".length())
                            + "jrxml";
                    IFile file = resource.getParent().getFile(
                            new Path(jrxmlFileName));
                    if (file.exists()) {
                        // The list is not deduplicated, so a report design that changed in the
                        // same delta can appear twice.
                        changedResources.add(file);
                    }
                }
                break;
        }
        // Returning true for every kind means children of removed folders are visited too.
        return true; // visit the children
    }

}
