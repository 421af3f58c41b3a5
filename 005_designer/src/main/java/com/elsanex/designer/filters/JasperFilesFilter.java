/*
 * Hides compiled Jasper report files from a JFace viewer: any element that is not a workspace
 * resource passes, and a resource is dropped only when it is a file whose name ends in ".jasper".
 */
package com.elsanex.designer.filters;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A viewer filter filtering out Jasper report files.
 *
 */
public class JasperFilesFilter extends ViewerFilter {

    public boolean select(Viewer viewer, Object parentElement, Object element) {
        if (!(element instanceof IResource)) {
            return true;
        }
        IResource resource = (IResource)element;
        return !(resource.getType() == IResource.FILE && 
                resource.getName().endsWith(".jasper"));
    }
}
