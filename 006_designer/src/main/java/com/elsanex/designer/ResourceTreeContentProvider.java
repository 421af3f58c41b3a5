/*
 * Supplies a tree viewer with workspace content. The children of the workspace are its projects.
 * The children of each accessible container are its non-file members plus files ending in .jasper
 * or .jrxml, sorted by the comparator. hasChildren calls getChildren, so each expansion check
 * lists a container's members. Inaccessible containers, a failure to list members, and any other
 * kind of object all yield an empty array.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for workspace resources.
 * <br>
 * Lists only folders and report files, optionally
 * hides closed projects, and sorts folder contents.
 */
public final class ResourceTreeContentProvider
  implements ITreeContentProvider
{

  private Viewer viewer;
  /**
   * When true, every project is returned, open or closed, in the order getProjects gives. When
   * false, closed projects are dropped and the rest are sorted.
   */
  private boolean showAll = true;
  private Comparator comparator = new ResourceComparator(this);

  public final void dispose() {
  }

  public final Object[] getChildren(Object parent) {

    if (parent instanceof IWorkspace) {
      IWorkspace workspace = (IWorkspace) parent;
      IProject[] projects = workspace.getRoot().getProjects();
      if (showAll) {
        return projects;
      } else {
        ArrayList list = new ArrayList();
        for (int i = 0; i < projects.length; i++) {
          if (projects[i].isOpen()) {
            list.add(projects[i]);
          }
        }
        Collections.sort(list, comparator);
        return list.toArray();
      }
    }

    if (parent instanceof IContainer) {
      IContainer container = (IContainer) parent;
      if (container.isAccessible()) {
        try {
          ArrayList list = new ArrayList();
          IResource[] members = container.members();
          for (int i = 0; i < members.length; i++) {
            // The instanceof test holds for any non-null member. The real filter is the name
            // suffix or a non-file type, so folders are listed even when they hold no reports.
            if (members[i] instanceof IResource 
                && (
                    members[i].getName().endsWith(".jasper")
                    || members[i].getName().endsWith(".jrxml")
                    || members[i].getType() != IResource.FILE)) {
              list.add(members[i]);
            }
          }
          Collections.sort(list, comparator);
          return list.toArray();
        } catch (CoreException e) {
        }
      }
    }

    return new Object[0];

  }

  public final Object[] getElements(Object parent) {
    return getChildren(parent);
  }

  public final Object getParent(Object child) {
    if (child instanceof IResource) {
      return ((IResource) child).getParent();
    }
    return null;
  }

  /**
   * Lists and filters the members only to test for emptiness. A folder that holds only other file
   * types reports no children.
   */
  public final boolean hasChildren(Object element) {
    if (getChildren(element).length > 0) {
      return true;
    } else {
      return false;
    }
  }

  public final void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
  }

  /**
   * Returns true only for an IResource that no longer exists; any other object counts as present.
   */
  private static boolean isMissing(Object element) {
    if (element instanceof IResource) {
      IResource resource = (IResource) element;
      if (!resource.exists()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Takes effect on the next getChildren call. The viewer has to be refreshed before the change
   * shows.
   */
  public final void setShowAll(boolean showAll) {
    this.showAll = showAll;
  }
  
}
