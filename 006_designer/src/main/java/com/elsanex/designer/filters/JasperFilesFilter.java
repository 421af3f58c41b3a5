package com.elsanex.designer.filters;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A ViewerFilter to filter out .jasper files (compiled reports) from a view.  
 */
public class JasperFilesFilter extends ViewerFilter {
	
	/**
	 * @see ViewerFilter#select
	 * 
	 * @return <code>false</code> if the element is a compiled .jasper file, <code>true</code> otherwise.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IResource){
			IResource res = (IResource)element;
			// Only files are filtered out; a folder ending in .jasper stays visible.
			if ((res.getType() == IResource.FILE) && ((res.getName().endsWith(".jasper"))))
				return false;
		}
		return true;
	}
}
